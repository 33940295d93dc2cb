package com.lt.sdk.base.common.utils;

import android.view.View;
import android.view.Window;

public class GUtils {
    /**
     * Hides the navigation keys (and the status bar) in sticky immersive mode; a swipe from the
     * edge shows them for a moment.
     */
    public static void setHideVirtualKey(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
