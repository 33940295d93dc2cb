/*
 * Receives the answers to the SDK's calls: init, login, account switch, logout, payment, redeem
 * and other results.
 */
package com.lt.sdk.base.listener;

import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.verify.UToken;

public interface ISDKListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, UserInfo userInfo);

    void onSwitchAccount(UToken token);

    void onLogout();

    void onPayResult(int code, String msg);

    void onRedeemResult(String msg);

    void onResult(int code, String msg);
}
