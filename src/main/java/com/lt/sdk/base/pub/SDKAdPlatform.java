/*
 * Process-wide entry point for ad calls. Show and hide requests are posted to the main thread
 * through SDKPlatform and then forwarded to PluginManager. Readiness and flag queries call
 * PluginManager directly on the caller's thread. Ad handlers report results back through onResult,
 * which passes each code and its AdParams to every registered IAdListener in registration order.
 */
package com.lt.sdk.base.pub;

import com.lt.sdk.base.listener.IAdListener;
import com.lt.sdk.base.model.AdParams;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;

public class SDKAdPlatform {
    /**
     * Created lazily on the first getInstance call.
     */
    private static SDKAdPlatform instance;

    /**
     * Null listeners are rejected in addAdListener, but duplicates are kept, so a listener added
     * twice receives each result twice.
     */
    private List<IAdListener> adListeners = new ArrayList<>();

    public static SDKAdPlatform getInstance() {
        if (instance == null) {
            instance = new SDKAdPlatform();
        }
        return instance;
    }

    /**
     * Synchronous, unlike show, so it reflects plugin state at the moment of the call.
     */
    public boolean isReady(AdType aType, String sceneId) {
        return PluginManager.getInstance().isReady(aType, sceneId);
    }

    public void show(AdType type, String sceneId) {
        // Returns before the plugin acts; the outcome arrives later through onResult.
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().show(type, sceneId));
    }

    public void hide(AdType type) {
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().hide(type));
    }

    public void addAdListener(IAdListener adListener) {
        if (adListener != null) {
            adListeners.add(adListener);
        }
    }

    /**
     * Every listener receives the same AdParams instance that the ad handler reuses for its next
     * report.
     */
    public void onResult(int nCode, AdParams params) {
        for (IAdListener adListener: adListeners) {
            adListener.onResult(nCode, params);
        }
    }

    public void showBanner(int pos) {
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().showBanner(pos));
    }

    public void hideBanner() {
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().hideBanner());
    }

    public boolean getIntersFlag() {
        return PluginManager.getInstance().getIntersFlag();
    }

    public void showInters() {
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().showInters());
    }

    public boolean getVideoFlag() {
        return PluginManager.getInstance().getVideoFlag();
    }

    public void showVideo() {
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().showVideo());
    }

    public boolean getNativeBigFlag() {
        return PluginManager.getInstance().getNativeBigFlag();
    }

    public void showNativeBig() {
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().showNativeBig());
    }

    public void hideNativeBig() {
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().hideNativeBig());
    }

    public boolean getFloatIconFlag() {
        return PluginManager.getInstance().getFloatIconFlag();
    }

    public void showFloatIcon(double xRatio, double yRatio) {
        // The ratios are passed through unchanged and interpreted by the plugin.
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().showFloatIcon(xRatio, yRatio));
    }

    public void hideFloatIcon() {
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().hideFloatIcon());
    }
}
