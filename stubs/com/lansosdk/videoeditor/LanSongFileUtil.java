// Stand-in for the LanSong engine's LanSongFileUtil (not served): file helpers working in the temp folder set through LanSoEditor.
package com.lansosdk.videoeditor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LanSongFileUtil {

    static String tempDir;
    private static int counter = 0;

    /**
     * 在临时目录中生成一个新的mp4文件名(文件本身不创建).
     */
    public static String createMp4FileInBox() {
        return createFileInBox("mp4");
    }

    public static synchronized String createFileInBox(String suffix) {
        File dir = new File(tempDir != null ? tempDir : System.getProperty("java.io.tmpdir"));
        dir.mkdirs();
        File file;
        do {
            file = new File(dir, System.currentTimeMillis() + "_" + (counter++) + "." + suffix);
        } while (file.exists());
        return file.getAbsolutePath();
    }

    public static boolean fileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /**
     * 复制文件, 成功返回true.
     */
    public static boolean copyFile(String src, String dst) {
        if (!fileExist(src) || dst == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            new File(dst).delete();
            return false;
        }
    }
}
