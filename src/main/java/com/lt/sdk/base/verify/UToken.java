package com.lt.sdk.base.verify;

/** The user id and token of a switched account. */
public class UToken {
    public String userId;
    public String token;
}
