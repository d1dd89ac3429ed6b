// Stand-in for the LanSong engine's AssetUtil (not served): copies a raw resource to a file in the temp folder.
package com.lansosdk.LanSongAe.utils;

import android.content.Context;

import com.lansosdk.videoeditor.LanSongFileUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtil {

    /**
     * @return 复制出的文件路径, 失败时为null
     */
    public static String copyResourceToFile(Context context, int resId) {
        String path = LanSongFileUtil.createFileInBox("tmp");
        try (InputStream in = context.getResources().openRawResource(resId); OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return path;
        } catch (IOException e) {
            LanSongFileUtil.deleteFile(path);
            return null;
        }
    }
}
