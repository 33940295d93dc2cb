package com.lt.sdk.base.model;

public enum AdType {
    Banner("banner"),
    Inters("inters"),
    Video("video"),
    NativeBig("native"),
    FloatIcon("icon");

    private final String adType;

    AdType(String adType) {
        this.adType = adType;
    }

    /** The short name that analytics reports take. */
    public String getAdType() {
        return adType;
    }
}
