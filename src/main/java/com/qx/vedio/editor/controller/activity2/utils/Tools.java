package com.qx.vedio.editor.controller.activity2.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Tools {

    /**
     * Height of the navigation bar when it takes room on the screen (the full display is taller
     * than the part the app may use), else 0.
     */
    public static int getNavigationBarHeightIfRoom(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        return Math.max(real.heightPixels - usable.heightPixels, 0);
    }
}
