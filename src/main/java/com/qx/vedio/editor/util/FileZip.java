/*
 * Extracts every entry of a zip archive into a target folder, reading entry names as GBK. Each
 * entry's output path is checked against the target folder before anything is written. Directories
 * are created as they are found, and for each file its parent folders are created and its bytes
 * copied in 1024-byte chunks. Any failure, including an entry that resolves outside the folder,
 * throws out of the loop and leaves already written entries on disk. finally blocks close the
 * archive and every stream.
 */
package com.qx.vedio.editor.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipException;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class FileZip {

    /**
     * 使用Apache Ant的zip进行解压缩
     *
     * @param zipFilePath 压缩文件路径
     * @param descDir     解压目录
     */
    @SuppressWarnings("rawtypes")
    public static void readByApacheZipFile(String zipFilePath, String descDir) throws IOException,
            FileNotFoundException, ZipException {
        // Entry names are decoded as GBK; the outer finally closes this archive handle.
        ZipFile zip = new ZipFile(
                zipFilePath, "GBK");// 防止中文目录，乱码
        try {
        for (Enumeration<?> entries = zip.getEntries(); entries
                .hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry) entries
                    .nextElement();
            String zipEntryName = entry.getName();

            String outPath = descDir + "/" + zipEntryName;
            // Runs before any folder or file is created, so an entry such as ../x is rejected
            // before the disk is touched.
            checkEntryPath(descDir, outPath, zipEntryName);
            // 判断路径是否存在,不存在则创建文件路径
            if (entry.isDirectory()) {
                System.out.println("正在创建解压目录 - " + zipEntryName);
                File file = new File(outPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                continue;
            }
            System.out.println("正在创建解压文件 - " + zipEntryName);

            // Cuts outPath at its last slash to get the parent folder; the "/" added after descDir
            // guarantees there is one. For descDir /data/out and entry a/b.txt, this creates
            // /data/out/a.
            File file = new File(outPath.substring(0,
                    outPath.lastIndexOf("/")));
            if (!file.exists()) {
                file.mkdirs();
            }

            // 输出文件路径信息
            String descFileName = descDir + "/" + zipEntryName;
            // Writes to the same path that checkEntryPath approved, replacing any existing file
            // there.
            BufferedOutputStream out = new BufferedOutputStream(
                    new FileOutputStream(descFileName));
            try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(zip.getInputStream(entry));
            try {
            byte[] buffer = new byte[1024];
            int readLen = 0;
            //读取输入流中的数据，保存储到buffer，并返回读取的长度
            while ((readLen = bufferedInputStream.read(buffer)) != -1) {
                out.write(buffer, 0, readLen);
            }
            } finally {
                bufferedInputStream.close();
            }
            } finally {
                out.close();
            }

        }
        } finally {
            zip.close();
        }
    }

    /**
     * Resolves both paths canonically, which removes . and .. and follows links, then requires the
     * target to equal the base or to start with the base plus a separator. The separator stops a
     * sibling such as /data/out2 from passing for the base /data/out. With entry ../x, the target
     * /data/x fails both tests, and the ZipException stops extraction.
     */
    private static void checkEntryPath(String descDir, String outPath, String zipEntryName) throws IOException {
        String basePath = new File(descDir + "/").getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        String targetPath = new File(outPath).getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new ZipException("Entry is outside of the target dir: " + zipEntryName);
        }
    }

}
