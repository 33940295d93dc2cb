package com.lt.sdk.base.model;

/** Role data a game submits to the channel. */
public class UserExtraData {
    public int dataType;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
}
