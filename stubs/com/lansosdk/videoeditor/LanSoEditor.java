// Stand-in for the LanSong engine's LanSoEditor (not served): keeps the folder the exports write to; no licence key is read or made.
package com.lansosdk.videoeditor;

import android.content.Context;

public class LanSoEditor {

    /**
     * The stand-in loads no native code and checks no key; the given key name is not used.
     */
    public static void initSDK(Context context, String keyName) {
        if (LanSongFileUtil.tempDir == null) {
            LanSongFileUtil.tempDir = context.getCacheDir().getAbsolutePath();
        }
    }

    public static void setTempFileDir(String dir) {
        LanSongFileUtil.tempDir = dir;
    }
}
