// Stand-in for Tencent X5's QbSdk (not served): there is no X5 core here, so init reports the system WebView in use.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class QbSdk {

    private static final String TAG = "QbSdk";

    public static void initTbsSettings(Map<String, Object> settings) {
        Log.d(TAG, "initTbsSettings " + settings);
    }

    /**
     * Calls back on the main thread: the core is done, and the view is not the X5 one (false),
     * since WebView hands on to android.webkit.WebView.
     */
    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }

    public interface PreInitCallback {

        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
