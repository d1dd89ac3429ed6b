package com.qx.vedio.editor.controller.activity2.utils;

import com.qx.vedio.editor.base.AppApplication;

import java.io.File;

/**
 * The app's cache folders for GIF work and for video work; each path ends with "/" and exists.
 */
public class FilePathUtils {

    public static String getCacheGifPath() {
        return getCachePath("gif");
    }

    public static String getCacheVideoPath() {
        return getCachePath("video");
    }

    private static String getCachePath(String name) {
        File dir = new File(AppApplication.mContext.getCacheDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
