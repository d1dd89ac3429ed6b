/*
 * Checks FileZip.readByApacheZipFile against zips built in a temporary folder. One zip holds
 * nested template files, which must land under the target with their contents intact. The other
 * has an entry whose name climbs out of the target; it must raise ZipException and leave no file
 * beside the target.
 */
package com.qx.vedio.editor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileZipTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Arguments come in pairs of entry name then text, written as UTF-8; for example ("a/b.txt",
     * "x") gives one entry holding a single byte.
     */
    private File zip(String... namesAndTexts) throws Exception {
        File zip = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void unzipsTemplateFolderWithNestedFiles() throws Exception {
        File dest = tmp.newFolder("kadian");
        FileZip.readByApacheZipFile(zip("t1/anim_json/data.json", "{}", "t1/bg_music/bg_music.mp3", "m").getPath(), dest.getPath());
        assertEquals("{}", new String(Files.readAllBytes(new File(dest, "t1/anim_json/data.json").toPath()), "UTF-8"));
        assertEquals("m", new String(Files.readAllBytes(new File(dest, "t1/bg_music/bg_music.mp3").toPath()), "UTF-8"));
    }

    @Test
    public void refusesEntryOutsideTarget() throws Exception {
        File dest = tmp.newFolder("out");
        try {
            // "../evil.txt" resolves to the temporary root, the parent of "out", which is exactly
            // where the check below looks.
            FileZip.readByApacheZipFile(zip("../evil.txt", "x").getPath(), dest.getPath());
            fail("zip slip accepted");
        } catch (ZipException expected) {
        }
        assertFalse(new File(dest.getParentFile(), "evil.txt").exists());
    }
}
