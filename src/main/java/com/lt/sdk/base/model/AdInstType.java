package com.lt.sdk.base.model;

/** The ad forms a slot in the settings can name. */
public enum AdInstType {
    Banner,
    Inters,
    Video,
    NativeBig,
    FloatIcon
}
