package com.qx.vedio.editor.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size of the current display, in pixels unless the name says dp.
 */
public class UIUtils {

    public static int getScreenWidth(Context context) {
        return Utils.getWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return Utils.getHeight(context);
    }

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density + 0.5f);
    }
}
