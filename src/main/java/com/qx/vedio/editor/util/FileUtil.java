/*
 * Holds the app's storage folder paths and helpers that create those folders, format byte counts,
 * sum folder sizes, report storage capacity and copy files. The path constants are fixed when the
 * class loads. rootPath and localPath are on external storage, localPath being the Qvedio folder
 * under DCIM; the other four are in the app's private files directory. Every path ends with a
 * slash, so callers only append a file name. None of the methods keeps any state.
 */
package com.qx.vedio.editor.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.qx.vedio.editor.base.AppApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtil {

    public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";//根目录
    public static final String localPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Qvedio/";
    /**
     * The four private paths read AppApplication.mContext while the class initializes, so it must
     * already be set when FileUtil is first touched; otherwise the NullPointerException turns into
     * an initialization error.
     */
    public static final String draftPath = AppApplication.mContext.getFilesDir().getAbsolutePath() + "/vedio/";
    public static final String recordPath = AppApplication.mContext.getFilesDir().getAbsolutePath() + "/record/";
    public static final String appPath = AppApplication.mContext.getFilesDir().getAbsolutePath() + "/";
    public static final String kadianPath = AppApplication.mContext.getFilesDir().getAbsolutePath() + "/kadian/";

    /**
     * Creates each missing folder, parents included, with mkdirs; rootPath and appPath are not
     * created here, and a failed mkdirs result is ignored.
     */
    public static void createAllDir() {
        File file = new File(localPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(draftPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(recordPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(kadianPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    //文件大小转成B K M G
    public static String FormetFileSize(long fileS) {
        // Picks the largest unit whose threshold the size reaches and prints two decimals: 1536
        // bytes gives 1.50K, and 3145728 gives 3.00M.
        DecimalFormat df = new DecimalFormat("#.00");        //保留两位小数点--0.00
        String fileSizeString;
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        // The #.00 pattern prints no integer digit for zero, so 0 bytes reads .00B; this check
        // puts the leading zero back.
        if (fileSizeString.equals(".00B")) {
            return "0.00B";
        }
        return fileSizeString;
    }

    //获取目录大小
    public static long getFolderSize(File file) {

        // Sums file lengths recursively. listFiles returns null for a plain file or an unreadable
        // folder, and the caught NullPointerException makes that level add nothing while keeping
        // sizes already counted.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    //获取手机内部总的存储空间
    public static String getInternalToatalSpace(Context context) {
        //得到内部存储卡总的存储空间大小
        String dir = Environment.getExternalStorageDirectory().getPath();
        // Measures the volume holding external storage. The int block values are widened to long
        // before they are multiplied, so the products for large volumes don't overflow.
        StatFs statFs = new StatFs(dir);
        //每个区块占字节数
        long blockSize = statFs.getBlockSize();
        //区块总数
        long blockCount = statFs.getBlockCount();
        //可用区块数
        long availableCount = statFs.getAvailableBlocks();

        // Only the total capacity is returned; available and used space are just logged.
        LogUtil.show("availableBlocks size" + Formatter.formatFileSize(context, blockSize * availableCount));
        LogUtil.show("useBlocks size" + Formatter.formatFileSize(context, blockSize * (blockCount - availableCount)));

        return Formatter.formatFileSize(context, blockCount * blockSize);
    }


    /**
     * Opens the source before the target, so a missing source returns false without creating an
     * empty target file; try-with-resources closes both streams on every path.
     */
    public static boolean copy(String fromFile, String toFile) {//要复制的文件目录
        try (InputStream fosfrom = new FileInputStream(fromFile);
             OutputStream fosto = new FileOutputStream(toFile)) {
            byte bt[] = new byte[1024];
            int c;
            // Copies in 1024-byte chunks until read returns -1; an existing target file is
            // overwritten. Returns false when the source can't be read or the target written.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

    }
}
