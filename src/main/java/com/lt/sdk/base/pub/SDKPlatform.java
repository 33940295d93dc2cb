/*
 * Central SDK facade bound to the host Activity. initSDK stores the activity, installs an internal
 * listener and starts all plugins through PluginManager. Later calls forward login, payment,
 * event, exit and lifecycle requests to PluginManager or ChannelManager. Results from plugins
 * enter through the on*Result methods, which pass them to every ISDKListener in registration
 * order. Lifecycle events reach PluginManager first and then each IActivityListener. The internal
 * listener starts login after a successful init and the privacy float after a successful login.
 */
package com.lt.sdk.base.pub;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.GUtils;
import com.lt.sdk.base.listener.IActivityListener;
import com.lt.sdk.base.listener.IExitListener;
import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.model.UserExtraData;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.plugin.PluginManager;
import com.lt.sdk.base.plugin.channel.ChannelManager;
import com.lt.sdk.base.privacy.PrivacyFloatHelper;
import com.lt.sdk.base.verify.UToken;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class SDKPlatform {
    private static final String TAG = "LTSDK-SDKPlatform";

    /**
     * Created lazily on the first getInstance call.
     */
    private static SDKPlatform instance;
    /**
     * Null until initSDK runs, so getMainActivity returns null before then and onResume skips the
     * virtual-key step.
     */
    private Activity mActivity;

    /**
     * The caller's listener, added first in initSDK, is notified before the internal one.
     */
    private ArrayList<ISDKListener> sdkListeners;
    private ArrayList<IActivityListener> activityListeners;

    private boolean isInit = false;

    private final String VERSION = "1.3.1";

    /**
     * Bound to the main looper at construction, so posted work runs on the UI thread whatever
     * thread calls runOnMainThread.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public static SDKPlatform getInstance() {
        if (instance == null) {
            instance = new SDKPlatform();
        }
        return instance;
    }

    public SDKPlatform() {
        sdkListeners = new ArrayList<>();
        activityListeners = new ArrayList<>();
    }

    /**
     * 初始化SDK
     * activity: 当前Activity引用
     * listener: SDK初始化回调接口,用于处理SDK对登录支付等接口的回调
     *      以及分发通用回调(不需要调用PluginManager对应方法)
     */
    public void initSDK(Activity activity, ISDKListener listener) {
        Log.d(TAG, "initSDK version:" + VERSION);
        // A second call returns before changing anything, so a listener passed to it is never
        // registered.
        if (isInit) {
            return;
        }

        // Set before plugin init, so an initSDK call made while plugins initialise returns
        // immediately.
        isInit = true;
        if (listener != null) {
            addSDKListener(listener);
        }

        setSelfSDKListener();

        // Stored before initAllPlugin so plugins can read getMainActivity while they initialise.
        mActivity = activity;
        PluginManager.getInstance().initAllPlugin(activity);
    }

    public Activity getMainActivity()
    {
        return mActivity;
    }

    public void runOnMainThread(Runnable fun) {
        if (mainThreadHandler != null) {
            // post always queues the task, even from the UI thread, so it runs after the current
            // message finishes rather than inline.
            mainThreadHandler.post(fun);
        } else if (mActivity != null) {
            mActivity.runOnUiThread(fun);
        }
    }

    /** [sdklistener] 添加平台消息监听接口 */
    public void addSDKListener(ISDKListener listener) {
        // Unlike addAdListener there is no null check, and duplicates are kept.
        sdkListeners.add(listener);
    }

    /** [activity] 添加activity监听接口 */
    public void addActivityListener(IActivityListener listener) {
        activityListeners.add(listener);
    }

    /**设置自定义回调*/
    private void setSelfSDKListener()
    {
        sdkListeners.add(new ISDKListener() {
            @Override
            public void onInitResult(int code, String msg) {
                Log.d(TAG, "onInitResult, code:" + code + ";msg:" + msg);
                // After a successful init (or code 20) it logs in, preferring normal login over
                // visitor login; if neither is supported nothing happens.
                if (code == ChannelManager.CODE_INIT_SUCCESS || code == 20) {
                    if (PluginManager.getInstance().isSupportLogin()) {
                        PluginManager.getInstance().login();
                    } else if (PluginManager.getInstance().isSupportVisitorLogin()) {
                        PluginManager.getInstance().visitorLogin();
                    }
                }
            }

            @Override
            public void onLoginResult(int code, UserInfo userInfo) {
                if (code == ChannelManager.CODE_LOGIN_SUCCESS){
                    // The privacy float is only set up after a successful login.
                    PrivacyFloatHelper.getInstance().initPrivacyFloat();
                }
            }

            @Override
            public void onSwitchAccount(UToken token) {

            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onPayResult(int code, String msg) {

            }

            @Override
            public void onRedeemResult(String msg) {

            }

            @Override
            public void onResult(int code, String msg) {

            }
        });
    }

    public void reportEvent(int type, String eventName, JSONObject params) {
        PluginManager.getInstance().reportEvent(type, eventName, params);
    }

    public void reportEvent(int type, String eventName, Map<String, Object> params) {
        PluginManager.getInstance().reportEvent(type, eventName, params);
    }

    public void setUserProperty(JSONObject property) {
        PluginManager.getInstance().setUserProperty(property);
    }

    public void setUserProperty(Map<String, Object> property) {
        PluginManager.getInstance().setUserProperty(property);
    }

    public JSONObject getAllRemoteConfig() {
        return null;
    }

    public void onInitResult(int code, String msg) {
        // Each result fan-out walks sdkListeners in order, so the caller's listener sees it before
        // the internal listener reacts.
        for (ISDKListener listener : sdkListeners) {
            listener.onInitResult(code, msg);
        }
    }

    public void onLoginResult(int code, UserInfo userInfo) {
        for (ISDKListener listener : sdkListeners) {
            listener.onLoginResult(code, userInfo);
        }
    }

    public void onSwitchAccount(UToken token) {
        for (ISDKListener listener : sdkListeners) {
            listener.onSwitchAccount(token);
        }
    }

    public void onLogout() {
        for (ISDKListener listener : sdkListeners) {
            listener.onLogout();
        }
    }

    public void onPayResult(int code, String msg) {
        for (ISDKListener listener : sdkListeners) {
            listener.onPayResult(code, msg);
        }
    }

    public void onRedeemResult(String msg) {
        for (ISDKListener listener : sdkListeners) {
            listener.onRedeemResult(msg);
        }
    }

    public void onResult(int code, String msg) {
        for (ISDKListener listener : sdkListeners) {
            listener.onResult(code, msg);
        }
    }

    public boolean isSupportExit() {
        return PluginManager.getInstance().isSupportExit();
    }

    public void exit(IExitListener iExitListener) {
        Log.d(TAG, "exit");
        PluginManager.getInstance().exit(iExitListener);
    }

    public void invokeSpecialMethod(String method) {
        Log.d(TAG, "invokeSpecialMethod " + method);
        PluginManager.getInstance().invokeSpecialMethod(method);
    }

    public void pay(PayParams params) {
        Log.d(TAG, "pay");
        PluginManager.getInstance().pay(params);
    }

    public void consumeOrder(String orderId) {
        PluginManager.getInstance().consumeOrder(orderId);
    }

    /**
     * activity生命周期
     */
    public void onStart() {
        Log.d(TAG, "activity onStart");
        // Plugins handle each lifecycle event before the registered activity listeners do.
        PluginManager.getInstance().onStart();
        for (IActivityListener listener : activityListeners) {
            listener.onStart();
        }
    }

    public void onRestart() {
        Log.d(TAG, "activity onRestart");
        PluginManager.getInstance().onRestart();
        for (IActivityListener listener : activityListeners) {
            listener.onRestart();
        }
    }

    public void onResume() {
        Log.d(TAG, "activity onResume");
        if (mActivity != null) {
            // Reapplied on every resume, and only once initSDK has stored an activity.
            GUtils.setHideVirtualKey(mActivity.getWindow());
        }
        PluginManager.getInstance().onResume();
        for (IActivityListener listener : activityListeners) {
            listener.onResume();
        }
    }

    public void onPause() {
        Log.d(TAG, "activity onPause");
        PluginManager.getInstance().onPause();
        for (IActivityListener listener : activityListeners) {
            listener.onPause();
        }
    }

    public void onStop() {
        Log.d(TAG, "activity onStop");
        PluginManager.getInstance().onStop();
        for (IActivityListener listener : activityListeners) {
            listener.onStop();
        }
    }

    public void onDestroy() {
        Log.d(TAG, "activity onDestroy");
        PluginManager.getInstance().onDestroy();
        for (IActivityListener listener : activityListeners) {
            listener.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "activity onActivityResult");
        PluginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        for (IActivityListener listener : activityListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void submitExtraData(UserExtraData data) {
        // Goes to ChannelManager directly rather than through PluginManager.
        ChannelManager.getInstance().submitExtraData(data);
    }
}
