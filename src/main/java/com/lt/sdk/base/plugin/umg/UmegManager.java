/*
 * Passes events, user properties, resume and pause to the analytics library. Init stores the
 * activity that every later call passes, so it must come first. JSONObject events are copied into
 * a map and take the Map path, which logs each event under its tag before sending it.
 */
package com.lt.sdk.base.plugin.umg;

import android.app.Activity;

import com.lt.sdk.base.common.log.Log;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class UmegManager {
    private static final String TAG = "LTSDK-UmegManager";
    private static final String CHANNEL = "default";

    private static UmegManager instance;
    private Activity activity;

    public static UmegManager getInstance() {
        if (instance == null) {
            instance = new UmegManager();
        }
        return instance;
    }

    public void init(Activity activity, String appKey) {
        this.activity = activity;
        UMConfigure.preInit(activity, appKey, CHANNEL);
        // preInit and init take the same key and the fixed channel name "default".
        UMConfigure.init(activity, appKey, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /** One ad event: "las" when shown, "ldd" when hidden or clicked. */
    public void report(String adType, String action) {
        // The only key is "type", holding the short ad name, for example "banner".
        onEvent(action, Collections.<String, Object>singletonMap("type", adType));
    }

    public void onEvent(String eventName, Map<String, Object> params) {
        Log.d(TAG, "event " + eventName + " " + params);
        MobclickAgent.onEventObject(activity, eventName, params);
    }

    public void onEvent(String eventName, JSONObject params) {
        Map<String, Object> map = new HashMap<>();
        // Only top-level keys are copied; a nested object stays a JSONObject value.
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, params.opt(key));
        }
        onEvent(eventName, map);
    }

    public void setUserProperty(JSONObject property) {
        MobclickAgent.registerPreProperties(activity, property);
    }

    public void onResume() {
        MobclickAgent.onResume(activity);
    }

    public void onPause() {
        MobclickAgent.onPause(activity);
    }
}
