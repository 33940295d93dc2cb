/*
 * Carries one ad result to the game as plain fields: the slot's type and instance kind, the scene,
 * readiness, load time, reward, error text, whether a video stood in for an interstitial, and the
 * ad id. Fields left unset keep Java defaults such as null and false.
 */
package com.lt.sdk.base.model;

/** What an ad result reports to a game's IAdListener. Each setter returns this. */
public class AdParams {
    private AdType type;
    private AdInstType instType;
    /**
     * Holds what the game passed to show; PluginManager's flag-style calls, such as showVideo,
     * pass an empty string.
     */
    private String sceneId;
    private boolean ready;
    private long adLoadTime;
    /**
     * The tests expect false for a video shown in place of an interstitial, and true for one
     * opened by showVideo and closed.
     */
    private boolean reward;
    private String errorMsg;
    private boolean videoAsInters;
    private String adId;

    public AdParams setType(AdType type) {
        this.type = type;
        return this;
    }

    public AdParams setInstType(AdInstType instType) {
        this.instType = instType;
        return this;
    }

    public AdParams setSceneId(String sceneId) {
        this.sceneId = sceneId;
        return this;
    }

    public AdParams setReady(boolean ready) {
        this.ready = ready;
        return this;
    }

    public AdParams setAdLoadTime(long adLoadTime) {
        this.adLoadTime = adLoadTime;
        return this;
    }

    public AdParams setReward(boolean reward) {
        this.reward = reward;
        return this;
    }

    public AdParams setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public AdParams setVideoAsInters(boolean videoAsInters) {
        this.videoAsInters = videoAsInters;
        return this;
    }

    public AdParams setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdType getType() {
        return type;
    }

    public AdInstType getInstType() {
        return instType;
    }

    public String getSceneId() {
        return sceneId;
    }

    public boolean isReady() {
        return ready;
    }

    public long getAdLoadTime() {
        return adLoadTime;
    }

    public boolean isReward() {
        return reward;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isVideoAsInters() {
        return videoAsInters;
    }

    public String getAdId() {
        return adId;
    }
}
