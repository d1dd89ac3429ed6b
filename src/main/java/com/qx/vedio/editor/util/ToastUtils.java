package com.qx.vedio.editor.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.qx.vedio.editor.base.AppApplication;

/**
 * Toasts that may be asked for from any thread; off the main thread they are posted to it.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        show(AppApplication.mContext, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(AppApplication.mContext, msg, Toast.LENGTH_LONG);
    }

    /**
     * Always goes through the app handler, so it is shown after the current main-thread work.
     */
    public static void showHandlerToast(String msg) {
        post(AppApplication.mContext, msg, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String msg, int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            post(context, msg, duration);
        }
    }

    private static void post(final Context context, final String msg, final int duration) {
        AppApplication.mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        });
    }
}
