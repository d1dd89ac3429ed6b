/*
 * Checks the crop tool. Each of the six preset buttons sets a crop frame of known proportions.
 * After the 9:16 frame is dragged, the saved crop values match that frame mapped into the video's
 * own pixels. touch sends a single event whose down and event times are equal.
 */
package com.qx.vedio.editor.controller;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lansosdk.videoeditor.MediaInfo;
import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.qx.vedio.editor.controller.ImportVedioActivityTest.assertProgressed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VedioSizeActivityTest extends AppTest {
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void cropsThePresetFrameIntoTheGallery() throws Exception {
        Host.video("a.mp4");
        VedioSizeActivity screen = (VedioSizeActivity) Host.openFromEditor(R.id.itme2, 1);
        // Presets are tapped only once the crop panel is visible, which marks the screen as ready.
        Host.waitFor(() -> screen.cropPanel.getVisibility() == View.VISIBLE);
        // The frame of each preset, as parts of the shorter side of the shown video.
        int[] presets = {R.id.size_tv1, R.id.size_tv2, R.id.size_tv3, R.id.size_tv4, R.id.size_tv5, R.id.size_tv6};
        float[][] sides = {{0.8f, 0.8f}, {0.45f, 0.8f}, {0.8f, 0.45f}, {0.8f, 0.8f}, {0.6f, 0.8f}, {0.8f, 0.6f}};
        // The presets scale from the shorter side of the video view: for a 300 x 400 view side is
        // 300, and the first preset is 0.8 * 300 = 240 px square.
        float side = Math.min(screen.videoView.getWidth(), screen.videoView.getHeight());
        for (int i = 0; i < presets.length; i++) {
            Host.tap(presets[i]);
            RectF frame = screen.cropPanel.getCropRect();
            // Half a pixel of tolerance absorbs float rounding.
            assertEquals(sides[i][0] * side, frame.width(), 0.5f);
            assertEquals(sides[i][1] * side, frame.height(), 0.5f);
        }
        // 9:16, dragged 20 px to the right.
        Host.tap(R.id.size_tv2);
        // Copied so the values from before the drag stay fixed while the panel moves its frame.
        RectF frame = new RectF(screen.cropPanel.getCropRect());
        // The press lands on the frame's centre, and the checks below expect the whole frame to
        // move, with its size unchanged.
        touch(screen.cropPanel, MotionEvent.ACTION_DOWN, frame.centerX(), frame.centerY());
        touch(screen.cropPanel, MotionEvent.ACTION_MOVE, frame.centerX() + 20, frame.centerY());
        touch(screen.cropPanel, MotionEvent.ACTION_UP, frame.centerX() + 20, frame.centerY());

        File out = Host.save(screen, R.id.done_btn, R.id.local_lay);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
        assertProgressed("保存视频中...");
        assertTrue(new MediaInfo(out.getPath()).prepare());
        // The frame in the video's own pixels (240 wide, shown across the view's width).
        float scale = 240f / screen.videoView.getWidth();
        // Only x carries the 20 px drag; each int cast truncates toward zero, the same on both
        // sides of the comparison.
        assertEquals((int) ((frame.left + 20) * scale), screen.x);
        assertEquals((int) (frame.top * scale), screen.y);
        assertEquals((int) (frame.width() * scale), screen.with);
        assertEquals((int) (frame.height() * scale), screen.height);
    }
}
