/*
 * Holds ad counters and hide times in one shared instance, built on the first getInstance call.
 * PluginManager sets sc from the settings, and a missing key gives false.
 */
package com.lt.sdk.base.control;

/** Keeps what the ad slots report; sc turns the ad analytics reports on. */
public class AdControl {
    private static AdControl instance;

    private boolean sc;
    private long bannerLastHideTime;
    private int bannerCloseTimes;
    private int intersShowTimes;
    private long intersLastHideTime;

    public static AdControl getInstance() {
        if (instance == null) {
            instance = new AdControl();
        }
        return instance;
    }

    public void init(boolean sc) {
        this.sc = sc;
    }

    public boolean isSc() {
        return sc;
    }

    /**
     * Takes the caller's time, unlike setIntersLastHideTime, which reads System.currentTimeMillis
     * itself.
     */
    public void setBannerLastHideTime(long time) {
        bannerLastHideTime = time;
    }

    public void bannerCloseTimesIncrement() {
        bannerCloseTimes++;
    }

    public void intersShowTimesIncrement() {
        intersShowTimes++;
    }

    public void setIntersLastHideTime() {
        intersLastHideTime = System.currentTimeMillis();
    }
}
