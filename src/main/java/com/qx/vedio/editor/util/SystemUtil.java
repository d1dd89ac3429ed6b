/*
 * Each getter returns an android.os.Build field unchanged: the brand, the model and the
 * user-visible Android version string.
 */
package com.qx.vedio.editor.util;

import android.os.Build;

public class SystemUtil {

    //手机厂商
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    //手机型号
    public static String getSystemModel() {
        return Build.MODEL;
    }

    //系统版本号
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
