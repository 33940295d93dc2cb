/*
 * Routes the SDK's calls to the channel SDK and turns each answer into a fixed result code on
 * SDKPlatform. The listeners come from answer, which logs every failure before passing it on.
 * Login and visitor login share one listener and differ only in the flag given to channel.login.
 * Consumed orders are kept in completeOrders through ConsumeOrderListener, which gets this manager
 * and the order id.
 */
package com.lt.sdk.base.plugin.channel;

import android.app.Activity;

import stub.channel.ChannelSDK;
import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.listener.IExitListener;
import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.model.UserExtraData;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.pub.SDKPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/** Hands the SDK's calls to the channel SDK, and its answers to SDKPlatform. */
public class ChannelManager {
    /**
     * The tests find these codes in the game's log lines, for example "onInitResult [10," after a
     * successful init.
     */
    public static final int CODE_INIT_SUCCESS = 10;
    public static final int CODE_INIT_FAIL = 11;
    public static final int CODE_PAY_SUCCESS = 30;
    public static final int CODE_PAY_FAIL = 31;
    public static final int CODE_METHOD_FAIL = 40;
    public static final int CODE_LOGIN_SUCCESS = 70;
    public static final int CODE_LOGIN_FAIL = 71;

    private static ChannelManager instance;

    public final List<String> completeOrders = new ArrayList<>();

    /**
     * Fetched once when this manager is built, so a fresh ChannelSDK instance also needs a fresh
     * ChannelManager, as the tests' reset provides.
     */
    private final ChannelSDK channel = ChannelSDK.getInstance();

    /**
     * A failed login drops the channel's code and message: the game gets 71 and a null UserInfo.
     */
    private final IApiListener<UserInfo> loginListener = answer(
            userInfo -> SDKPlatform.getInstance().onLoginResult(CODE_LOGIN_SUCCESS, userInfo),
            (code, msg) -> SDKPlatform.getInstance().onLoginResult(CODE_LOGIN_FAIL, null));

    public static ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    private static <T> IApiListener<T> answer(Consumer<T> success, BiConsumer<Integer, String> failure) {
        return new IApiListener<T>() {
            @Override
            public void onSuccess(T result) {
                success.accept(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.d("channel call failed, code:" + code + ", msg:" + msg);
                failure.accept(code, msg);
            }
        };
    }

    public void init(Activity activity) {
        channel.init(activity, answer(msg -> SDKPlatform.getInstance().onInitResult(CODE_INIT_SUCCESS, msg),
                (code, msg) -> SDKPlatform.getInstance().onInitResult(CODE_INIT_FAIL, msg)));
    }

    public boolean isSupportLogin() {
        return channel.isSupportLogin();
    }

    public void login() {
        channel.login(false, loginListener);
    }

    public boolean isSupportVisitorLogin() {
        return channel.isSupportVisitorLogin();
    }

    public void visitorLogin() {
        channel.login(true, loginListener);
    }

    public void pay(PayParams params) {
        // On success the channel's result goes to the game as the message, for example
        // "onPayResult [30, order-1]".
        channel.pay(params, answer(orderId -> SDKPlatform.getInstance().onPayResult(CODE_PAY_SUCCESS, orderId),
                (code, msg) -> SDKPlatform.getInstance().onPayResult(CODE_PAY_FAIL, msg)));
    }

    public void consumeOrder(String orderId) {
        channel.consume(orderId, new ConsumeOrderListener(this, orderId));
    }

    public void submitExtraData(UserExtraData data) {
        channel.submitExtraData(data);
    }

    public boolean isSupportExit() {
        return channel.isSupportExit();
    }

    public void exit(IExitListener listener) {
        // A failed exit is swallowed, so the game's listener hears only of a confirmed exit.
        channel.exit(SDKPlatform.getInstance().getMainActivity(), answer(result -> listener.onExit(), (code, msg) -> { }));
    }

    public void invokeSpecialMethod(String method) {
        channel.invoke(method, answer(token -> {
            // Any success other than logout counts as an account switch, so "switchAccount" gives
            // onSwitchAccount with the token. A failure such as "unknown method fly" gives
            // onResult with 40.
            if ("logout".equals(method)) {
                SDKPlatform.getInstance().onLogout();
            } else {
                SDKPlatform.getInstance().onSwitchAccount(token);
            }
        }, (code, msg) -> SDKPlatform.getInstance().onResult(CODE_METHOD_FAIL, msg)));
    }

    public void onLifecycle(String call) {
        channel.onLifecycle(call);
    }
}
