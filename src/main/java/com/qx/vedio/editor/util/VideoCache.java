package com.qx.vedio.editor.util;

import android.content.Context;

import java.io.File;

/**
 * The players' one cache folder (under the app cache), handed to CacheDataSourceFactory.
 */
public class VideoCache {
    private static File cacheDir;

    public static synchronized File getInstance(Context context) {
        if (cacheDir == null) {
            cacheDir = new File(context.getApplicationContext().getCacheDir(), "exo_video");
            cacheDir.mkdirs();
        }
        return cacheDir;
    }
}
