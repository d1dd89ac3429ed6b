/*
 * Tests for the GIF tool. At the 320 tier, the stock 240x320 clip and a 480x240 camera clip both
 * give GIFs whose shorter side is 320, checked by reading the header bytes. The preview's save
 * puts a GIF of the same length into the gallery folder, and both screens finish. A video deleted
 * after the tool opens gives a failure toast and no preview. next() finds a started screen among
 * the queued intents.
 */
package com.qx.vedio.editor.controller.activity2;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoToGifActivityTest extends AppTest {
    /** Waits for the screen to start the given one, and returns how it was started. */
    static Intent next(Activity from, Class<?> screen) {
        // A one-element array lets the lambda store the match, since captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        Host.waitFor(() -> {
            // Each poll drains started intents until one names the wanted class; the others are
            // discarded and no longer available to later checks.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // A non-matching intent leaves found[0] null, so the loop goes on to the next one.
                found[0] = i.getComponent().getClassName().equals(screen.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void makesA320GifAndSavesItToTheGallery() throws Exception {
        Host.video("a.mp4");
        Activity gif = Host.openFromEditor(R.id.itme19, 1);
        Host.tap(R.id.ctv_type_selected_320p);
        Host.tap(R.id.tv_bbqm_basetitle_righttxt);
        Intent preview = next(gif, PreGIFViewActivity.class);
        File made = new File(preview.getStringExtra("path"));
        try (RandomAccessFile in = new RandomAccessFile(made, "r")) {
            // In a GIF file the first 6 bytes are the signature, and bytes 6 and 7 hold the
            // logical screen width, low byte first.
            byte[] head = new byte[8];
            in.readFully(head);
            // The 240x320 video's shorter side becomes 320.
            assertEquals("GIF89a", new String(head, 0, 6, "US-ASCII"));
            // Low byte first: bytes 0x40 0x01 give 0x0140 = 320.
            assertEquals(320, (head[6] & 0xFF) | (head[7] & 0xFF) << 8);
        }

        PreGIFViewActivity pre = Robolectric.buildActivity(PreGIFViewActivity.class, preview).setup().get();
        Host.waitFor(() -> ((ImageView) Host.find(R.id.vedio_iv)).getDrawable() instanceof GifDrawable);
        // Listing the folder before the save lets the new file be found by difference.
        File[] before = new File(FileUtil.localPath).listFiles();
        Host.tap(R.id.save_btn);
        Host.waitFor(pre::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<File> saved = new ArrayList<>(Arrays.asList(new File(FileUtil.localPath).listFiles()));
        saved.removeAll(Arrays.asList(before));
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getName().endsWith(".gif"));
        // The saved GIF has the same byte count as the one the export made.
        assertEquals(made.length(), saved.get(0).length());
        // Only the result code is passed back, with a null intent, and the tool must then finish.
        shadowOf(gif).receiveResult(preview, shadowOf(pre).getResultCode(), null);
        assertTrue(gif.isFinishing());
    }

    @Test
    public void aLandscapeVideoAt320GivesAGif320High() throws Exception {
        VideoInVideoActivityTest.camera("wide.mp4", 480, 240, 2000, 0);
        Activity gif = Host.openFromEditor(R.id.itme19, 1);
        Host.tap(R.id.ctv_type_selected_320p);
        Host.tap(R.id.tv_bbqm_basetitle_righttxt);
        File made = new File(next(gif, PreGIFViewActivity.class).getStringExtra("path"));
        try (RandomAccessFile in = new RandomAccessFile(made, "r")) {
            // Ten bytes cover the signature, the width and the height.
            byte[] head = new byte[10];
            in.readFully(head);
            // The shorter side, the height, becomes 320 and the width keeps the 2:1 shape.
            assertEquals(640, (head[6] & 0xFF) | (head[7] & 0xFF) << 8);
            // Height at bytes 8 and 9 is 320, and the width is 480 × 320 / 240 = 640.
            assertEquals(320, (head[8] & 0xFF) | (head[9] & 0xFF) << 8);
        }
    }

    @Test
    public void aVideoGoneBeforeTheExportGivesNoGif() throws Exception {
        // This tool is built directly from an intent holding the path extra, without going through
        // the editor.
        Host.allowPermissions();
        File video = Host.video("a.mp4");
        VideoToGifActivity gif = Robolectric.buildActivity(VideoToGifActivity.class,
                new Intent().putExtra("path", video.getPath())).setup().get();
        // The file is removed after setup, so the screen opened normally but the export has
        // nothing to read.
        assertTrue(video.delete());
        Host.tap(R.id.tv_bbqm_basetitle_righttxt);
        Host.waitFor(() -> "生成失败！！！".equals(ShadowToast.getTextOfLatestToast()));
        // Once the failure toast shows, the progress view must be gone and no preview may have
        // been started.
        assertNull(Host.find(R.id.progress_v));
        assertNull(shadowOf(gif).getNextStartedActivity());
    }
}
