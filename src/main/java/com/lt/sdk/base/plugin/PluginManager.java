/*
 * One ad slot per type sits in an EnumMap, filled from the settings' ads array. A main-thread
 * runnable ticks every slot each second and then posts itself again. Account, payment, exit and
 * lifecycle calls pass to ChannelManager, and events and user properties pass to UmegManager. Show
 * calls first write per-show fields on the slot, such as the scene, banner position, icon ratios
 * or the video-as-inters flag, and then ask it to show.
 */
package com.lt.sdk.base.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.listener.IExitListener;
import com.lt.sdk.base.model.AdInstType;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the plugins up from the settings and hands each call of SDKPlatform and SDKAdPlatform to the
 * channel, the analytics or the ad slot that serves it.
 */
public class PluginManager implements AdHandler.AdHandlerListener {
    private static final String TAG = "LTSDK-PluginManager";
    /**
     * Opened from the app's assets; if it is missing or not valid JSON, every setting falls back
     * to its empty default.
     */
    private static final String CONFIG_FILE = "lt_sdk_config.json";

    private static PluginManager instance;

    /**
     * EnumMap holds one slot per type and walks the slots in enum order, so each tick runs Banner,
     * Inters, Video, NativeBig and then FloatIcon.
     */
    private final Map<AdType, AdHandler> adHandlers = new EnumMap<>(AdType.class);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** About every second every slot ticks, so it loads and reloads by itself. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (AdHandler handler : adHandlers.values()) {
                handler.tick();
            }
            mainHandler.postDelayed(this, 1000);
        }
    };

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /** Reads the settings and starts the plugins; the channel's init answer starts the login. */
    public void initAllPlugin(Activity activity) {
        JSONObject config = readConfig(activity);
        // For a missing key, optString gives "" and optBoolean gives false. The channel goes last,
        // so every other part is set before its init answer can arrive.
        UmegManager.getInstance().init(activity, config.optString("umengKey"));
        AdControl.getInstance().init(config.optBoolean("sc"));
        PrivacyFloatHelper.getInstance().setPrivacyUrl(config.optString("privacyUrl"));
        initAds(config.optJSONArray("ads"));
        ChannelManager.getInstance().init(activity);
    }

    private JSONObject readConfig(Activity activity) {
        try (Scanner scanner = new Scanner(activity.getAssets().open(CONFIG_FILE), "UTF-8")) {
            // The \A delimiter matches only at the start of the input, so next returns the whole
            // file as one token; try-with-resources closes the scanner and its stream.
            return new JSONObject(scanner.useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            Log.d(TAG, "settings " + CONFIG_FILE + " not read: " + e);
            return new JSONObject();
        }
    }

    private void initAds(JSONArray slots) {
        for (int i = 0; slots != null && i < slots.length(); i++) {
            try {
                JSONObject slot = slots.getJSONObject(i);
                // valueOf wants the constant's name, for example "NativeBig" and not its short
                // name "native"; an unknown name throws, and the slot is skipped.
                AdType type = AdType.valueOf(slot.getString("type"));
                // The class needs a no-argument constructor and must extend AdHandler, or the cast
                // throws and the slot is skipped.
                AdHandler handler = (AdHandler) Class.forName(slot.getString("handler")).getDeclaredConstructor().newInstance();
                // Ids are split on bare commas with no trimming: "a,b,c" gives three ids, while
                // "a, b" gives "a" and " b".
                handler.init(type, AdInstType.valueOf(slot.getString("instType")), slot.getString("ids").split(","));
                handler.setListener(this);
                adHandlers.put(type, handler);
            } catch (Exception e) {
                Log.d(TAG, "ad slot " + i + " skipped: " + e);
            }
        }
        // Each call starts one more tick chain, so a second initAllPlugin would tick every slot
        // twice a second. With no slots, the chain still runs over an empty map.
        mainHandler.post(tick);
    }

    /** Every handler's listener. It allows every show: AdHandler keeps its own rules. */
    @Override
    public boolean show(AdHandler aHandler) {
        return true;
    }

    @Override
    public void onShow(AdHandler aHandler, boolean isSuccess) {
    }

    @Override
    public void onHide(AdHandler aHandler) {
    }

    @Override
    public void hide(AdHandler aHandler) {
        aHandler.hide();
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
        // Each lifecycle call passes its own method name as a string, and it reaches the channel
        // before any other step here.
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
            // The scene stays on the handler until the next show overwrites it, and every
            // flag-style show passes "".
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
            // The position is stored before show; in the tests, position 1 puts the banner at
            // Gravity.TOP. With no Banner slot, the show below does nothing.
            handler.bannerShowPos = pos;
        }
        show(AdType.Banner, "");
    }

    public void hideBanner() {
        hide(AdType.Banner);
    }

    /** With no inters ready, a ready video stands in for it. */
    public boolean getIntersFlag() {
        return isReady(AdType.Inters, "") || isReady(AdType.Video, "");
    }

    public void showInters() {
        // Example: with inters not ready and video ready, the video slot is marked and shown. When
        // inters is ready, or neither is, the inters slot is asked to show.
        if (!isReady(AdType.Inters, "") && isReady(AdType.Video, "")) {
            // The Video handler exists here, since isReady returns false for a missing slot; this
            // class only sets the flag.
            adHandlers.get(AdType.Video).isVideoAsInters = true;
            show(AdType.Video, "");
        } else {
            show(AdType.Inters, "");
        }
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
            // Ratios are of the screen size: in the tests, 0.5 and 0.25 put the icon's left margin
            // at half the width and its top margin at a quarter of the height.
            handler.floatIconRationX = xRatio;
            handler.floatIconRationY = yRatio;
        }
        show(AdType.FloatIcon, "");
    }

    public void hideFloatIcon() {
        hide(AdType.FloatIcon);
    }
}
