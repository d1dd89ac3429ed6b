// Stand-in for the LanSong engine's internal FileUtil (not served): temp paths and file checks, through LanSongFileUtil.
package com.lansosdk.box;

import com.lansosdk.videoeditor.LanSongFileUtil;

public class FileUtil {

    public static String createTempPath() {
        return LanSongFileUtil.createFileInBox("tmp");
    }

    public static boolean fileExist(String path) {
        return LanSongFileUtil.fileExist(path);
    }

    public static void deleteFile(String path) {
        LanSongFileUtil.deleteFile(path);
    }
}
