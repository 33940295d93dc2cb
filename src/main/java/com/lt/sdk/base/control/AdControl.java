package com.lt.sdk.base.control;

/**
 * Keeps what the ad slots report, and answers the settings' sc switch, which turns on the ad
 * analytics reports.
 */
public class AdControl {
    private static AdControl instance;

    private boolean sc = false;
    private long bannerLastHideTime = 0;
    private int bannerCloseTimes = 0;
    private int intersShowTimes = 0;
    private long intersLastHideTime = 0;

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
