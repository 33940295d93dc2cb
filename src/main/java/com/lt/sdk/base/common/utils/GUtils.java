package com.lt.sdk.base.common.utils;

import android.view.View;
import android.view.Window;

public class GUtils {
    /** Hides the navigation keys in sticky immersive mode. */
    public static void setHideVirtualKey(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
