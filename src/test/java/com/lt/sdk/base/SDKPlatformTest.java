package com.lt.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.channel.stub.ChannelSDK;
import com.lt.sdk.base.listener.IActivityListener;
import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.model.UserExtraData;
import com.lt.sdk.base.plugin.channel.ChannelManager;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.example.ExampleActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class SDKPlatformTest extends SDKTestBase {
    @Test
    public void initAnswersTenAndLogsIn() {
        assertEquals(1, answered("onInitResult [10,"));
        assertEquals(1, answered("onLoginResult [70,"));
    }

    @Test
    public void initSdkActsOnlyOnce() {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        assertEquals(1, answered("onInitResult"));
        assertSame(activity, SDKPlatform.getInstance().getMainActivity());
    }

    @Test
    public void loginPutsUpOnePrivacyFloatThatOpensThePolicy() {
        SDKPlatform.getInstance().onLoginResult(ChannelManager.CODE_LOGIN_SUCCESS, null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        content.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/privacy", intent.getDataString());
    }

    @Test
    public void payAnswersUnpaidUnlessAPurchaseIsSetUp() {
        SDKPlatform.getInstance().pay(payParams("order-1"));
        ChannelSDK.getInstance().approveNextPurchase();
        SDKPlatform.getInstance().pay(payParams("order-2"));
        assertEquals(Arrays.asList("onPayResult [31, unpaid]", "onPayResult [30, order-2]"), answers().subList(2, 4));
    }

    @Test
    public void consumedOrderIsRecordedOnceAndAFailedOneNot() {
        ChannelSDK.getInstance().approveNextPurchase();
        SDKPlatform.getInstance().pay(payParams("order-1"));
        SDKPlatform.getInstance().consumeOrder("order-1");
        SDKPlatform.getInstance().consumeOrder("order-1");
        SDKPlatform.getInstance().consumeOrder("never-paid");
        assertEquals(Collections.singletonList("order-1"), ChannelManager.getInstance().completeOrders);
    }

    @Test
    public void roleDataReachesTheChannel() {
        UserExtraData data = new UserExtraData();
        SDKPlatform.getInstance().submitExtraData(data);
        assertSame(data, ChannelSDK.getInstance().lastExtraData);
    }

    @Test
    public void exitTellsTheGame() {
        List<String> exits = new ArrayList<>();
        assertTrue(SDKPlatform.getInstance().isSupportExit());
        SDKPlatform.getInstance().exit(() -> exits.add("exit"));
        assertEquals(1, exits.size());
    }

    @Test
    public void specialMethodsAnswerTheirCallbacksAndAnUnknownOneFails() {
        SDKPlatform.getInstance().invokeSpecialMethod("logout");
        SDKPlatform.getInstance().invokeSpecialMethod("switchAccount");
        SDKPlatform.getInstance().invokeSpecialMethod("fly");
        List<String> answers = answers();
        assertEquals("onLogout", answers.get(2));
        assertTrue(answers.get(3).startsWith("onSwitchAccount [com.lt.sdk.base.verify.UToken"));
        assertEquals("onResult [40, unknown method fly]", answers.get(4));
    }

    @Test
    public void eventsAndUserPropertiesReachAnalytics() throws Exception {
        SDKPlatform.getInstance().reportEvent(0, "level", new JSONObject("{\"id\":3}"));
        SDKPlatform.getInstance().reportEvent(0, "shop", Collections.singletonMap("item", "sword"));
        SDKPlatform.getInstance().setUserProperty(new JSONObject("{\"vip\":1}"));
        SDKPlatform.getInstance().setUserProperty(Collections.singletonMap("guild", "red"));
        List<String> events = new ArrayList<>();
        ShadowLog.getLogsForTag("LTSDK-UmegManager").forEach(item -> events.add(item.msg));
        assertEquals(Arrays.asList("event level {id=3}", "event shop {item=sword}"), events);
        JSONObject properties = MobclickAgent.getPreProperties(activity);
        assertEquals(1, properties.getInt("vip"));
        assertEquals("red", properties.getString("guild"));
    }

    @Test
    public void lifecycleReachesTheChannelBeforeActivityListeners() {
        List<String> calls = new ArrayList<>();
        SDKPlatform.getInstance().addActivityListener((IActivityListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IActivityListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + ":" + ChannelSDK.getInstance().lastLifecycle);
                    return null;
                }));
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        controller.pause().stop().restart().resume();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        SDKPlatform.getInstance().onActivityResult(1, 0, null);
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("onPause:onPause", "onStop:onStop", "onRestart:onRestart", "onStart:onStart",
                "onResume:onResume", "onActivityResult:onActivityResult", "onPause:onPause", "onStop:onStop",
                "onDestroy:onDestroy"), calls);
    }

    private static PayParams payParams(String orderId) {
        PayParams params = new PayParams();
        params.orderId = orderId;
        return params;
    }
}
