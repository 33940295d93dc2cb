/*
 * Writes debug lines to the Android log, under the fixed tag LTSDK unless the caller passes its
 * own tag.
 */
package com.lt.sdk.base.common.log;

public class Log {
    private static final String TAG = "LTSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
