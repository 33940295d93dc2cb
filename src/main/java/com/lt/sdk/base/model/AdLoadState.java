/*
 * A slot's load progress, from not loaded through loading to loaded.
 */
package com.lt.sdk.base.model;

public enum AdLoadState {
    UNLOAD,
    LOADING,
    LOADED
}
