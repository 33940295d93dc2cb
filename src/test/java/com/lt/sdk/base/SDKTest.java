/*
 * Drives the SDK end to end through ExampleActivity under Robolectric, and checks results from the
 * log lines the example writes under its tag rather than from return values. Each test starts from
 * fresh singletons, a set-up activity and an idled main looper. Ad tests compare the codes of one
 * type's onAdResult lines in order. The last three tests build a slot with ids a, b and c that
 * records its loads, shows and hides in loads, to check id rotation, the load limit and the order
 * of show and hide results.
 */
package com.lt.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import stub.channel.ChannelSDK;
import com.lt.sdk.base.listener.IActivityListener;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.model.UserExtraData;
import com.lt.sdk.base.plugin.PluginManager;
import com.lt.sdk.base.plugin.ad.AdHandler;
import com.lt.sdk.base.plugin.channel.ChannelManager;
import com.lt.sdk.base.privacy.PrivacyFloatHelper;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.example.ExampleActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SDKTest {
    private ActivityController<ExampleActivity> controller;
    private ExampleActivity activity;
    private final List<String> loads = new ArrayList<>();

    /** Starts the example afresh: the singletons outlive a test in the sandbox. */
    @Before
    public void startExample() throws Exception {
        for (Class<?> type : new Class<?>[] {SDKPlatform.class, SDKAdPlatform.class, PluginManager.class,
                ChannelManager.class, PrivacyFloatHelper.class, ChannelSDK.class}) {
            // Each listed class must have a static field named instance; setting it to null makes
            // the next getInstance build a fresh object.
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        activity = controller.get();
        // idle runs only the work that is due now, such as the first slot tick; work delayed by a
        // second waits for idleFor.
        idle();
    }

    @Test
    public void initAnswersTenAndLogsInOnce() {
        // A second activity set up in the same test must not bring a second init answer or a
        // second login.
        Robolectric.buildActivity(ExampleActivity.class).setup();
        assertEquals(1, answered("onInitResult [10,"));
        assertEquals(1, answered("onLoginResult [70,"));
    }

    @Test
    public void loginPutsUpOnePrivacyFloatThatOpensThePolicy() {
        // A successful login result alone must put up the privacy button as the content's only
        // child.
        sdk().onLoginResult(ChannelManager.CODE_LOGIN_SUCCESS, null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        content.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/privacy", intent.getDataString());
    }

    @Test
    public void payAnswersUnpaidUnlessAPurchaseIsSetUp() {
        // With no purchase approved, the pay fails with 31 and the message "unpaid".
        sdk().pay(new PayParams());
        assertEquals(1, answered("onPayResult [31, unpaid]"));
        pay("order-1");
        assertEquals(1, answered("onPayResult [30, order-1]"));
    }

    @Test
    public void consumedOrderIsRecordedOnceAndAFailedOneNot() {
        pay("order-1");
        // The same order twice and one never paid: only the first consumption of the paid order
        // may be recorded.
        sdk().consumeOrder("order-1");
        sdk().consumeOrder("order-1");
        sdk().consumeOrder("never-paid");
        assertEquals(Collections.singletonList("order-1"), ChannelManager.getInstance().completeOrders);
    }

    @Test
    public void roleDataReachesTheChannel() {
        UserExtraData data = new UserExtraData();
        sdk().submitExtraData(data);
        assertSame(data, ChannelSDK.getInstance().lastExtraData);
    }

    @Test
    public void exitTellsTheGame() {
        List<String> exits = new ArrayList<>();
        assertTrue(sdk().isSupportExit());
        sdk().exit(() -> exits.add("exit"));
        // Counted with no idle, so the channel stub must answer the exit within the call.
        assertEquals(1, exits.size());
    }

    @Test
    public void specialMethodsAnswerTheirCallbacksAndAnUnknownOneFails() {
        sdk().invokeSpecialMethod("logout");
        sdk().invokeSpecialMethod("switchAccount");
        // An unknown name must fail with 40 rather than count as an account switch.
        sdk().invokeSpecialMethod("fly");
        assertEquals(1, answered("onLogout"));
        assertEquals(1, answered("onSwitchAccount [com.lt.sdk.base.verify.UToken"));
        assertEquals(1, answered("onResult [40, unknown method fly]"));
    }

    @Test
    public void eventsAndUserPropertiesReachAnalytics() throws Exception {
        sdk().reportEvent(0, "level", new JSONObject("{\"id\":3}"));
        sdk().reportEvent(0, "shop", Collections.singletonMap("item", "sword"));
        sdk().setUserProperty(new JSONObject("{\"vip\":1}"));
        sdk().setUserProperty(Collections.singletonMap("guild", "red"));
        List<String> events = new ArrayList<>();
        ShadowLog.getLogsForTag("LTSDK-UmegManager").forEach(item -> events.add(item.msg));
        // Both overloads log in call order, and the JSON event is logged as a map.
        assertEquals("[event level {id=3}, event shop {item=sword}]", events.toString());
        assertEquals("{\"vip\":1,\"guild\":\"red\"}", MobclickAgent.getPreProperties(activity).toString());
    }

    @Test
    public void lifecycleReachesTheChannelBeforeActivityListeners() {
        List<String> calls = new ArrayList<>();
        sdk().addActivityListener((IActivityListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IActivityListener.class}, (proxy, method, args) -> {
                    // Records each callback's name beside the last lifecycle call the channel saw
                    // at that moment.
                    calls.add(method.getName() + ":" + ChannelSDK.getInstance().lastLifecycle);
                    return null;
                }));
        View decor = activity.getWindow().getDecorView();
        // Clearing the flags first lets the check below prove that the restart and resume hid the
        // navigation keys again.
        decor.setSystemUiVisibility(0);
        controller.pause().stop().restart().resume();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        sdk().onActivityResult(1, 0, null);
        controller.pause().stop().destroy();
        // Nine calls: pause, stop, restart, start and resume, then the activity result, then
        // pause, stop and destroy.
        assertEquals(9, calls.size());
        // The back-reference demands equal halves, as in "onPause:onPause", so the channel heard
        // each call before the listener did.
        calls.forEach(call -> assertTrue(call, call.matches("(\\w+):\\1")));
    }

    @Test
    public void adsLoadByThemselvesShowAndHideByTypeAndScene() {
        // Ready right after setup, with no tick or idle beyond the ones in startExample.
        assertTrue(ads().isReady(AdType.Inters, "level-end"));
        ads().show(AdType.Inters, "level-end");
        idle();
        ((ViewGroup) adView()).getChildAt(0).performClick();
        ads().hide(AdType.Inters);
        idle();
        // All four answers for Inters must come in exactly this order.
        assertEquals("1007 1001 1003 1002", adCodes(AdType.Inters));
        assertEquals(1, answered("onAdResult 1001 Inters scene:level-end"));
    }

    @Test
    public void bannerShowsAtItsPositionAndHides() {
        ads().showBanner(1);
        idle();
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) adView().getLayoutParams()).gravity);
        ads().hideBanner();
        idle();
        assertEquals("1007 1001 1002", adCodes(AdType.Banner));
    }

    @Test
    public void intersFallsBackToAReadyVideoThatGivesNoReward() throws Exception {
        ads().showInters();
        idle();
        Thread.sleep(5);
        ads().hide(AdType.Inters);
        idle();
        // After hiding, no tick has run, so the inters is not ready, yet getIntersFlag still holds
        // through the ready video.
        assertFalse(ads().isReady(AdType.Inters, ""));
        assertTrue(ads().getIntersFlag());
        ads().showInters();
        idle();
        closeAd();
        assertEquals("1007 1001 1010 1002", adCodes(AdType.Video));
        // The video shown for inters must report no reward and carry the asInters mark.
        assertEquals(1, answered("onAdResult 1002 Video scene: reward:false asInters:true"));
        ads().showVideo();
        // Moves the clock one second, so delayed main-thread work, such as the next tick, runs
        // before the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        closeAd();
        assertEquals(1, answered("onAdResult 1004 Video scene: reward:true"));
    }

    @Test
    public void videoRewardsWhenClosed() {
        assertTrue(ads().getVideoFlag());
        ads().showVideo();
        idle();
        closeAd();
        assertEquals("1007 1001 1004 1010 1002", adCodes(AdType.Video));
    }

    @Test
    public void nativeBigShowsAndHides() {
        assertTrue(ads().getNativeBigFlag());
        ads().showNativeBig();
        idle();
        ads().hideNativeBig();
        idle();
        assertEquals("1007 1001 1002", adCodes(AdType.NativeBig));
    }

    @Test
    public void floatIconShowsAtItsRatiosAndHides() {
        assertTrue(ads().getFloatIconFlag());
        ads().showFloatIcon(0.5, 0.25);
        idle();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView().getLayoutParams();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // Worked numbers: an x ratio of 0.5 gives half the screen width as the left margin, and a
        // y ratio of 0.25 gives a quarter of the height as the top margin.
        assertEquals(screen.widthPixels / 2, params.leftMargin);
        assertEquals(screen.heightPixels / 4, params.topMargin);
        ads().hideFloatIcon();
        idle();
        assertEquals("1007 1001 1002", adCodes(AdType.FloatIcon));
    }

    @Test
    public void idsRotateAndLoadingStopsAfterTwiceAsManyFailuresUntilReset() {
        AdHandler handler = handler(true);
        // Every load fails: ticks 1 to 6 load a, b, c, a, b, c, twice the three ids, and tick 7
        // loads nothing.
        tick(handler, 7);
        assertEquals("[a, b, c, a, b, c]", loads.toString());
        handler.isReady();
        tick(handler, 7);
        handler.show();
        tick(handler, 1);
        // The total must reach 13: six loads before isReady, then seven more from the ticks after
        // isReady and after show.
        assertEquals(13, loads.size());
    }

    @Test
    public void showAskedWhileLoadingGoesAheadWhenTheLoadEnds() {
        AdHandler handler = handler(false);
        handler.load();
        handler.show();
        assertEquals("[a]", loads.toString());
        // Until this idle the load result is still queued, so the show waits; idling delivers the
        // load, and the waiting show then runs.
        idle();
        assertEquals("[a, shown]", loads.toString());
    }

    @Test
    public void adHiddenBeforeItsShowResultIsHiddenAgain() {
        AdHandler handler = handler(false);
        handler.load();
        idle();
        handler.show();
        handler.hide();
        idle();
        // hide runs at once, and when the delayed show result arrives the slot is hidden a second
        // time.
        assertEquals("[a, shown, hidden, hidden]", loads.toString());
    }

    /** A slot with ids a, b, c whose results come on the main thread. */
    private AdHandler handler(boolean loadsFail) {
        AdHandler handler = new AdHandler() {
            @Override
            protected void doLoad(String id) {
                loads.add(id);
                // Results are posted to the main thread, so they arrive only on idle, which lets a
                // test call show or hide in between.
                sdk().runOnMainThread(() -> onLoad(!loadsFail, null));
            }

            @Override
            protected void doShow() {
                loads.add("shown");
                sdk().runOnMainThread(() -> onShow(true, null));
            }

            @Override
            protected void doHide() {
                loads.add("hidden");
                onHide();
            }
        };
        handler.init(AdType.Video, AdInstType.Video, new String[] {"a", "b", "c"});
        handler.setListener(PluginManager.getInstance());
        return handler;
    }

    private static void tick(AdHandler handler, int times) {
        for (int i = 0; i < times; i++) {
            handler.tick();
            idle();
        }
    }

    private View adView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    private void closeAd() {
        ((ViewGroup) adView()).getChildAt(1).performClick();
    }

    private static void pay(String orderId) {
        PayParams params = new PayParams();
        params.orderId = orderId;
        // The stub approves only the purchase that follows, as the unpaid check in the pay test
        // shows.
        ChannelSDK.getInstance().approveNextPurchase();
        sdk().pay(params);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SDKPlatform sdk() {
        return SDKPlatform.getInstance();
    }

    private static SDKAdPlatform ads() {
        return SDKAdPlatform.getInstance();
    }

    private static Stream<String> answers() {
        return ShadowLog.getLogsForTag(ExampleActivity.TAG).stream().map(item -> item.msg);
    }

    private static long answered(String prefix) {
        return answers().filter(answer -> answer.startsWith(prefix)).count();
    }

    private static String adCodes(AdType type) {
        // Example: "onAdResult 1001 Inters scene:level-end" contains " Inters ", and its second
        // word gives 1001; the spaces make the type match as a whole word.
        return answers().filter(answer -> answer.startsWith("onAdResult") && answer.contains(" " + type + " "))
                .map(answer -> answer.split(" ")[1]).collect(Collectors.joining(" "));
    }
}
