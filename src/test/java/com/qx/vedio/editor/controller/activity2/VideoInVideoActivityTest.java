/*
 * Tests for the picture-in-picture tool. The file also holds the helpers that the other tool tests
 * import: ready, camera, files and drag. An overlay video picked from the gallery gets its own
 * ExoPlayer and a StickHelpBox. Dragging the box moves and resizes the overlay's video layer, and
 * a tap on its top-left corner removes it and leaves its player idle. A sixth add is refused
 * without opening the picker. A 400 ms clip saves to drafts once VIP is stored as 1.
 */
package com.qx.vedio.editor.controller.activity2;

import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.controller.activity2.bean.OnAddVideoInVideoModel;
import com.qx.vedio.editor.util.Storage;
import com.qx.vedio.editor.view.StickHelpBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoInVideoActivityTest extends AppTest {
    /** Waits until the tool's player has read the video and its draw pad holds the video layer. */
    static void ready(VideoControlActivity tool) {
        // ExoPlayer reports an unset, negative duration until it has read the file, so a positive
        // value shows loading finished.
        Host.waitFor(() -> tool.videoLayer != null && tool.exoPlayer != null && tool.exoPlayer.getDuration() > 0);
    }

    /**
     * A camera video made from the small test video, with its picture size and length set as given and its file
     * made {@code padding} bytes longer by a free box at its end.
     */
    static void camera(String name, int width, int height, int ms, int padding) throws Exception {
        // The stock test video is used as a template, and its bytes are patched in place.
        byte[] mp4 = Files.readAllBytes(new File("stubs/backend/data/media/video.mp4").toPath());
        // ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets when
        // searching for box type tags.
        String boxes = new String(mp4, "ISO-8859-1");
        // In a standard avc1 sample entry, width and height sit 28 bytes after the type tag as two
        // 16-bit big-endian values, which is ByteBuffer's default order. lastIndexOf takes the
        // last avc1 match.
        ByteBuffer.wrap(mp4, boxes.lastIndexOf("avc1") + 28, 4).putShort((short) width).putShort((short) height);
        // For version-0 mvhd and mdhd boxes, the 32-bit timescale sits 16 bytes after the tag
        // (tag, version/flags, creation, modification), followed by the duration.
        for (String header : new String[]{"mvhd", "mdhd"}) {
            ByteBuffer times = ByteBuffer.wrap(mp4, boxes.indexOf(header) + 16, 8);
            // getInt reads the timescale and moves the position onto the duration, which putInt
            // overwrites with timescale × ms / 1000. For example, timescale 90000 and 400 ms give
            // 36000. The long cast keeps the product from overflowing int.
            times.putInt((int) ((long) times.getInt() * ms / 1000));
        }
        // Arrays.copyOf zero-fills the added bytes.
        byte[] file = Arrays.copyOf(mp4, mp4.length + padding);
        if (padding > 0) {
            // The tail becomes a free box whose size field covers all the padding, header
            // included, and readers skip it. Padding from 1 to 7 leaves no room for the 8-byte
            // header.
            ByteBuffer.wrap(file, mp4.length, 8).putInt(padding).put("free".getBytes("ISO-8859-1"));
        }
        File made = File.createTempFile("camera", ".mp4");
        Files.write(made.toPath(), file);
        // Registered under DCIM/Camera with ms as its stored duration.
        Host.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", name, "video/mp4", ms, made);
    }

    static int files(String dir) {
        String[] names = new File(dir).list();
        // File.list returns null for a missing folder or a read error, which counts as zero here.
        return names == null ? 0 : names.length;
    }

    /** A finger drag on a view from (x, y) in it by (dx, dy). */
    static void drag(View v, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // Down, move and up are spaced 50 ms apart in event time, and the idle afterwards lets
        // posted work run.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        Host.idle();
    }

    /** The tool, opened on a video, with one overlay picked. */
    private static VideoInVideoActivity withAnOverlay() throws Exception {
        Host.video("a.mp4");
        VideoInVideoActivity tool = (VideoInVideoActivity) Host.openFromEditor(R.id.itme13, 1);
        ready(tool);
        Host.tap(R.id.tv_video_in_video_add);
        Host.pick(tool, 1);
        // The overlay entry reaches mPlayList after the pick, so its size is awaited.
        Host.waitFor(() -> tool.mPlayList.size() == 1);
        return tool;
    }

    @Test
    public void overlayWithItsOwnPlayerIsMovedAndSavedToDrafts() throws Exception {
        VideoInVideoActivity tool = withAnOverlay();
        OnAddVideoInVideoModel overlay = tool.mPlayList.get(0);
        assertTrue(overlay.getStickHelpBox().isShown());

        Host.tap(R.id.iv_video_play);
        // The overlay must play on a player separate from the main one.
        assertTrue(overlay.getExoPlayer() != tool.exoPlayer && overlay.getExoPlayer().getPlayWhenReady());
        Host.tap(R.id.id_videomosic_drawpadview);
        float x = overlay.getVideoLayer().getPositionX(), y = overlay.getVideoLayer().getPositionY();
        StickHelpBox box = overlay.getStickHelpBox();
        // A drag from the box's center by (20, 10) must move the layer by the same amount, within
        // 1 px.
        drag(box, box.getWidth() / 2f, box.getHeight() / 2f, 20, 10);
        assertEquals(x + 20, overlay.getVideoLayer().getPositionX(), 1);
        assertEquals(y + 10, overlay.getVideoLayer().getPositionY(), 1);
        float width = overlay.getVideoLayer().getScaleWidth();
        // Starting 5 px inside the bottom-right corner and dragging out by 30 enlarges the box.
        drag(box, box.getWidth() - 5, box.getHeight() - 5, 30, 30);
        // The layer takes the box's new size.
        assertTrue(overlay.getVideoLayer().getScaleWidth() > width);
        // The layer's width must match the overlay's right minus left, within 1 px.
        assertEquals(overlay.getRight() - overlay.getLeft(), overlay.getVideoLayer().getScaleWidth(), 1);

        Host.save(tool, R.id.tv_bbqm_basetitle_righttxt, R.id.draft_lay);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingAPlayingOverlayStopsItsPlayer() throws Exception {
        VideoInVideoActivity tool = withAnOverlay();
        OnAddVideoInVideoModel overlay = tool.mPlayList.get(0);
        Host.tap(R.id.iv_video_play);
        assertTrue(overlay.getExoPlayer().getPlayWhenReady());
        // A tap on the box's top-left corner, its delete handle.
        drag(overlay.getStickHelpBox(), 5, 5, 0, 0);
        // Deleting must remove the entry and leave its player in STATE_IDLE.
        assertTrue(tool.mPlayList.isEmpty());
        assertEquals(Player.STATE_IDLE, overlay.getExoPlayer().getPlaybackState());
    }

    @Test
    public void aSixthOverlayIsRefused() throws Exception {
        Host.video("a.mp4");
        VideoInVideoActivity tool = (VideoInVideoActivity) Host.openFromEditor(R.id.itme13, 1);
        ready(tool);
        for (int i = 1; i <= 5; i++) {
            Host.tap(R.id.tv_video_in_video_add);
            Host.pick(tool, 1);
            // The loop variable is copied into an effectively final n for the lambda.
            int n = i;
            Host.waitFor(() -> tool.mPlayList.size() == n);
        }
        // Earlier picker starts are cleared, so a null next start shows the sixth tap opened
        // nothing.
        shadowOf(tool).clearNextStartedActivities();
        Host.tap(R.id.tv_video_in_video_add);
        assertEquals("一次最多添加5个视频布局", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tool).getNextStartedActivity());
    }

    @Test
    public void aClipShorterThanASecondIsSaved() throws Exception {
        // A 240x320 clip of 400 ms with no padding, shorter than one second.
        camera("short.mp4", 240, 320, 400, 0);
        VideoInVideoActivity tool = (VideoInVideoActivity) Host.openFromEditor(R.id.itme13, 1);
        ready(tool);
        // VIP is stored as 1 before saving. The two save taps are then made directly, and the tool
        // finishing marks the save's end.
        Storage.saveInt(tool, "VIP", 1);
        Host.tap(R.id.tv_bbqm_basetitle_righttxt);
        Host.tap(R.id.draft_lay);
        Host.waitFor(tool::isFinishing);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
    }
}
