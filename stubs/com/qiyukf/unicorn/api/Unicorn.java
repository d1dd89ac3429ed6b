// Stand-in for the qiyukf (Qiyu) customer-service SDK's Unicorn (not served): keeps what it is given in static fields and logs it; no chat, no network.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {

    private static final String TAG = "Unicorn";

    public static String appKey;
    public static YSFOptions options;
    public static UnicornImageLoader imageLoader;
    public static YSFUserInfo userInfo;
    public static String openedTitle;
    public static ConsultSource openedSource;

    public static void init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        Unicorn.appKey = appKey;
        Unicorn.options = options;
        Unicorn.imageLoader = imageLoader;
        Log.d(TAG, "init appKey=" + appKey);
    }

    public static void setUserInfo(YSFUserInfo userInfo) {
        Unicorn.userInfo = userInfo;
        Log.d(TAG, "setUserInfo userId=" + (userInfo == null ? null : userInfo.userId));
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        openedTitle = title;
        openedSource = source;
        Log.d(TAG, "openServiceActivity " + title + " from " + source.uri + " (" + source.custom + ")");
    }
}
