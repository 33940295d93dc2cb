/*
 * A slot's instance kind; the settings must spell a constant's exact name.
 */
package com.lt.sdk.base.model;

public enum AdInstType {
    Banner,
    Inters,
    Video,
    NativeBig,
    FloatIcon
}
