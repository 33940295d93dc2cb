package com.lt.sdk.base.api;

/** The callback of every channel call. */
public interface IApiListener<T> {
    void onSuccess(T result);

    void onFailed(int code, String msg);
}
