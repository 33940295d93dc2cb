package com.lt.sdk.base.model;

/** A login result. */
public class UserInfo {
    public String userId;
    public String userName;
    public boolean isVisitor;
}
