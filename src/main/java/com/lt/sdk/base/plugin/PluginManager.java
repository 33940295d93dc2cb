package com.lt.sdk.base.plugin;

import android.app.Activity;
import android.content.Intent;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.listener.IExitListener;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.plugin.ad.AdHandler;
import com.lt.sdk.base.plugin.channel.ChannelManager;
import com.lt.sdk.base.plugin.umg.UmegManager;
import com.lt.sdk.base.privacy.PrivacyFloatHelper;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the plugins up from the settings file and hands every call of SDKPlatform and
 * SDKAdPlatform to the channel, the analytics or the ad slot that serves it.
 */
public class PluginManager {
    private static final String TAG = "LTSDK-PluginManager";
    private static final String CONFIG_FILE = "lt_sdk_config.json";

    private static PluginManager instance;

    /** One handler per ad slot named in the settings. */
    private final Map<AdType, AdHandler> adHandlers = new EnumMap<>(AdType.class);

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /** Reads the settings and starts the plugins; the channel's init result starts the login. */
    public void initAllPlugin(Activity activity) {
        JSONObject config = readConfig(activity);
        UmegManager.getInstance().init(activity, config.optString("umengKey"));
        AdControl.getInstance().init(config.optBoolean("sc"));
        PrivacyFloatHelper.getInstance().setPrivacyUrl(config.optString("privacyUrl"));
        ChannelManager.getInstance().init(activity);
    }

    private JSONObject readConfig(Activity activity) {
        try (Scanner scanner = new Scanner(activity.getAssets().open(CONFIG_FILE), "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            Log.d(TAG, "settings " + CONFIG_FILE + " not read: " + e);
            return new JSONObject();
        }
    }

    public boolean isSupportLogin() {
        return ChannelManager.getInstance().isSupportLogin();
    }

    public void login() {
        ChannelManager.getInstance().login();
    }

    public boolean isSupportVisitorLogin() {
        return ChannelManager.getInstance().isSupportVisitorLogin();
    }

    public void visitorLogin() {
        ChannelManager.getInstance().visitorLogin();
    }

    public void pay(PayParams params) {
        ChannelManager.getInstance().pay(params);
    }

    public void consumeOrder(String orderId) {
        ChannelManager.getInstance().consumeOrder(orderId);
    }

    public boolean isSupportExit() {
        return ChannelManager.getInstance().isSupportExit();
    }

    public void exit(IExitListener listener) {
        ChannelManager.getInstance().exit(listener);
    }

    public void invokeSpecialMethod(String method) {
        ChannelManager.getInstance().invokeSpecialMethod(method);
    }

    /** The analytics take no event type, so type is not passed on. */
    public void reportEvent(int type, String eventName, JSONObject params) {
        UmegManager.getInstance().onEvent(eventName, params);
    }

    public void reportEvent(int type, String eventName, Map<String, Object> params) {
        UmegManager.getInstance().onEvent(eventName, params);
    }

    public void setUserProperty(JSONObject property) {
        UmegManager.getInstance().setUserProperty(property);
    }

    public void setUserProperty(Map<String, Object> property) {
        UmegManager.getInstance().setUserProperty(new JSONObject(property));
    }

    public void onStart() {
        ChannelManager.getInstance().onLifecycle("onStart");
    }

    public void onRestart() {
        ChannelManager.getInstance().onLifecycle("onRestart");
    }

    public void onResume() {
        ChannelManager.getInstance().onLifecycle("onResume");
        UmegManager.getInstance().onResume();
    }

    public void onPause() {
        ChannelManager.getInstance().onLifecycle("onPause");
        UmegManager.getInstance().onPause();
    }

    public void onStop() {
        ChannelManager.getInstance().onLifecycle("onStop");
    }

    public void onDestroy() {
        ChannelManager.getInstance().onLifecycle("onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChannelManager.getInstance().onLifecycle("onActivityResult");
    }

    /** A type with no slot in the settings is never ready. */
    public boolean isReady(AdType type, String sceneId) {
        AdHandler handler = adHandlers.get(type);
        return handler != null && handler.isReady();
    }

    public void show(AdType type, String sceneId) {
        AdHandler handler = adHandlers.get(type);
        if (handler != null) {
            handler.sceneId = sceneId;
            handler.show();
        }
    }

    public void hide(AdType type) {
        AdHandler handler = adHandlers.get(type);
        if (handler != null) {
            handler.hide();
        }
    }

    public void showBanner(int pos) {
        AdHandler handler = adHandlers.get(AdType.Banner);
        if (handler != null) {
            handler.bannerShowPos = pos;
        }
        show(AdType.Banner, "");
    }

    public void hideBanner() {
        hide(AdType.Banner);
    }

    public boolean getIntersFlag() {
        return isReady(AdType.Inters, "");
    }

    public void showInters() {
        show(AdType.Inters, "");
    }

    public boolean getVideoFlag() {
        return isReady(AdType.Video, "");
    }

    public void showVideo() {
        show(AdType.Video, "");
    }

    public boolean getNativeBigFlag() {
        return isReady(AdType.NativeBig, "");
    }

    public void showNativeBig() {
        show(AdType.NativeBig, "");
    }

    public void hideNativeBig() {
        hide(AdType.NativeBig);
    }

    public boolean getFloatIconFlag() {
        return isReady(AdType.FloatIcon, "");
    }

    public void showFloatIcon(double xRatio, double yRatio) {
        AdHandler handler = adHandlers.get(AdType.FloatIcon);
        if (handler != null) {
            handler.floatIconRationX = xRatio;
            handler.floatIconRationY = yRatio;
        }
        show(AdType.FloatIcon, "");
    }

    public void hideFloatIcon() {
        hide(AdType.FloatIcon);
    }
}
