/*
 * All output goes to Logcat under one tag, at info, debug or error level. Each call checks the
 * global AppApplication.isLog flag at the moment it is made.
 */
package com.qx.vedio.editor.util;

import android.util.Log;

import com.qx.vedio.editor.base.AppApplication;

/**
 * Log output that only appears while AppApplication.isLog is on.
 */
public class LogUtil {
    private static final String TAG = "qxvedio";

    public static void show(String msg) {
        if (AppApplication.isLog) {
            // String.valueOf turns a null message into the text "null" before it is logged.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (AppApplication.isLog) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg, Throwable e) {
        if (AppApplication.isLog) {
            Log.e(TAG, String.valueOf(msg), e);
        }
    }
}
