// Stand-in for the LanSong engine's LSOLog (not served): engine log lines through android.util.Log.
package com.lansosdk.box;

import android.util.Log;

public class LSOLog {

    private static final String TAG = "LanSongSDK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Exception e) {
        Log.e(TAG, msg, e);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
