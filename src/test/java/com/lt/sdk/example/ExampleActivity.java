/*
 * Joins a host activity to the SDK and logs what the SDK sends back. On creation it registers an
 * ad listener that logs each ad result with its type, scene, reward and video-as-interstitial
 * flags. It then initializes the SDK with an ISDKListener that logs every callback. Each lifecycle
 * callback, and onActivityResult, calls the superclass first and then passes the same event to the
 * SDK singleton.
 */
package com.lt.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/** The example game: the host's part of joining the SDK. It logs every answer. */
public class ExampleActivity extends Activity {
    public static final String TAG = "Example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKAdPlatform.getInstance().addAdListener((code, params) -> Log.d(TAG, "onAdResult " + code + " " + params.getType()
                + " scene:" + params.getSceneId() + " reward:" + params.isReward() + " asInters:" + params.isVideoAsInters()));
        // A dynamic proxy implements every ISDKListener method through one handler, so any
        // callback is logged without writing each method out.
        SDKPlatform.getInstance().initSDK(this, (ISDKListener) Proxy.newProxyInstance(getClassLoader(),
                new Class<?>[] {ISDKListener.class}, (proxy, method, args) -> {
                    // Args is null for a method with no parameters, so only the name is logged; a
                    // call with arguments 1 and "x" logs the name followed by " [1, x]".
                    Log.d(TAG, method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                    // Null is returned for every call, which fits listener methods that return
                    // void.
                    return null;
                }));
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKPlatform.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKPlatform.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKPlatform.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKPlatform.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKPlatform.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKPlatform.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same request code, result code and intent are handed to the SDK, which lets it
        // receive results that come back to this activity.
        SDKPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
