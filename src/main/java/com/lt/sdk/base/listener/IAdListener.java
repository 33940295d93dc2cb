/*
 * Receives each ad result as a code plus an AdParams with its details.
 */
package com.lt.sdk.base.listener;

import com.lt.sdk.base.model.AdParams;

public interface IAdListener {
    void onResult(int code, AdParams params);
}
