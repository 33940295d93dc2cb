package com.lt.sdk.base;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.channel.stub.ChannelSDK;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.plugin.PluginManager;
import com.lt.sdk.base.plugin.channel.ChannelManager;
import com.lt.sdk.base.plugin.umg.UmegManager;
import com.lt.sdk.base.privacy.PrivacyFloatHelper;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.example.ExampleActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the example game afresh for every test: the singletons outlive a test in the sandbox. */
@RunWith(RobolectricTestRunner.class)
public abstract class SDKTestBase {
    protected ActivityController<ExampleActivity> controller;
    protected ExampleActivity activity;

    @Before
    public void startExample() throws Exception {
        for (Class<?> type : new Class<?>[] {SDKPlatform.class, SDKAdPlatform.class, PluginManager.class,
                ChannelManager.class, AdControl.class, UmegManager.class, PrivacyFloatHelper.class, ChannelSDK.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SDK's answers as the example game logged them. */
    protected static List<String> answers() {
        return ShadowLog.getLogsForTag(ExampleActivity.TAG).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    protected static long answered(String prefix) {
        return answers().stream().filter(answer -> answer.startsWith(prefix)).count();
    }
}
