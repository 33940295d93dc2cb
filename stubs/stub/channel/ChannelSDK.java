/*
 * STAND-IN for the store's channel SDK (sign-in and billing), which is not rebuilt here. Billing
 * answers unpaid unless a test's own call sets a purchase up; only a paid order can be consumed.
 */
package stub.channel;

import android.app.Activity;

import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.model.UserExtraData;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.verify.UToken;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class ChannelSDK {
    private static ChannelSDK instance;

    public UserExtraData lastExtraData;
    public String lastLifecycle;
    private boolean purchaseApproved = false;
    private final Set<String> paidOrders = new HashSet<>();

    public static ChannelSDK getInstance() {
        if (instance == null) {
            instance = new ChannelSDK();
        }
        return instance;
    }

    public void init(Activity activity, IApiListener<String> listener) {
        listener.onSuccess("channel ready");
    }

    public boolean isSupportLogin() {
        return true;
    }

    public boolean isSupportVisitorLogin() {
        return true;
    }

    public void login(boolean visitor, IApiListener<UserInfo> listener) {
        UserInfo user = new UserInfo();
        user.userId = UUID.randomUUID().toString();
        user.userName = (visitor ? "visitor-" : "player-") + user.userId.substring(0, 8);
        user.isVisitor = visitor;
        listener.onSuccess(user);
    }

    public void approveNextPurchase() {
        purchaseApproved = true;
    }

    public void pay(PayParams params, IApiListener<String> listener) {
        if (!purchaseApproved) {
            listener.onFailed(1, "unpaid");
            return;
        }
        purchaseApproved = false;
        paidOrders.add(params.orderId);
        listener.onSuccess(params.orderId);
    }

    public void consume(String orderId, IApiListener<Integer> listener) {
        if (paidOrders.contains(orderId)) {
            listener.onSuccess(0);
        } else {
            listener.onFailed(2, "order " + orderId + " was never paid");
        }
    }

    public void submitExtraData(UserExtraData data) {
        lastExtraData = data;
    }

    public boolean isSupportExit() {
        return true;
    }

    public void exit(Activity activity, IApiListener<Void> listener) {
        listener.onSuccess(null);
    }

    /** Knows "logout" and "switchAccount", which answers the new account's token. */
    public void invoke(String method, IApiListener<UToken> listener) {
        if ("logout".equals(method)) {
            listener.onSuccess(null);
        } else if ("switchAccount".equals(method)) {
            UToken token = new UToken();
            token.userId = UUID.randomUUID().toString();
            token.token = UUID.randomUUID().toString();
            listener.onSuccess(token);
        } else {
            listener.onFailed(3, "unknown method " + method);
        }
    }

    public void onLifecycle(String call) {
        lastLifecycle = call;
    }
}
