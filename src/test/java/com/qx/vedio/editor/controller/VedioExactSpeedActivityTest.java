/*
 * Marks speed segments on VedioExactSpeedActivity, reached from the editor's item itme7. hold
 * presses the speed button and advances the main looper by the given time while the video plays,
 * then releases it. Two holds give two marks, and undo removes the last. Saving then ends in the
 * failure toast, the screen stays open, and no draft file is added.
 */
package com.qx.vedio.editor.controller;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.Storage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class VedioExactSpeedActivityTest extends AppTest {

    /** Holds the speed button down for the given time while the video plays. */
    private static void hold(long ms) {
        // The event times are 0; the hold length comes from advancing the looper, not from the
        // events.
        Host.find(R.id.exact_speed_tv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // idleFor moves the main looper's clock forward, so playback ticks posted during the hold
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Host.find(R.id.exact_speed_tv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Host.idle();
    }

    @Test
    public void marksSegmentsUndoesTheLastAndSaveGetsTheEnginesRefusal() throws Exception {
        Host.video("clip.mp4");
        Activity screen = Host.openFromEditor(R.id.itme7, 1);
        // The progress layer goes away once the video is prepared.
        Host.waitFor(() -> Host.find(R.id.progress_lay) == null);
        // The thumbnail strip holds 8 frames.
        assertEquals(8, ((ViewGroup) screen.findViewById(R.id.image_layout)).getChildCount());

        ViewGroup marks = screen.findViewById(R.id.flag_layout);
        Host.tap(R.id.vedio_pre);
        // 300 ms of playback before the first hold keeps the first mark away from the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Two holds of 400 ms and 300 ms leave one mark each.
        hold(400);
        hold(300);
        assertEquals(2, marks.getChildCount());
        // Undo removes only the latest mark.
        Host.tap(R.id.exact_cancel);
        assertEquals(1, marks.getChildCount());

        // The draft folder is listed before saving to prove afterwards that nothing was added.
        String[] before = new File(FileUtil.draftPath).list();
        // Nothing in the screen sets the speed it exports with (0), which the engine refuses.
        Storage.saveInt(screen, "VIP", 1);
        Host.tap(R.id.done_btn);
        Host.tap(R.id.draft_lay);
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("生成失败，退出重试!!", ShadowToast.getTextOfLatestToast());
        // The failed save keeps the screen open and leaves the draft folder's listing unchanged.
        assertFalse(screen.isFinishing());
        assertArrayEquals(before, new File(FileUtil.draftPath).list());
    }
}
