/*
 * Checks the speed tool. Dragging the slider to its left end gives 0.25x, turning the 2 s clip
 * into an 8 s saved video. The preset and custom-length controls refuse out-of-range and
 * unreadable input. touch sends each event at the slider's vertical middle, so only x varies.
 */
package com.qx.vedio.editor.controller;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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

public class VedioSpeedActivityTest extends AppTest {
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void aQuarterSpeedRunsAsTwoHalfSpeedPasses() throws Exception {
        Host.video("a.mp4");
        VedioSpeedActivity screen = (VedioSpeedActivity) Host.openFromEditor(R.id.itme6, 1);
        // The slider pulled to its left end: 0.25x, so the 2 s clip lasts 8 s.
        View slider = screen.speedSeek.findViewById(R.id.seekBar);
        // Pressed at the slider's middle so the move to 0 is a real drag across it.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f);
        touch(slider, MotionEvent.ACTION_MOVE, 0);
        touch(slider, MotionEvent.ACTION_UP, 0);
        // 2 s at 0.25x lasts 2 / 0.25 = 8 s, shown as 00:08.
        assertEquals("调整后时长：00:08", screen.adjustTimeTv.getText().toString());

        File out = Host.save(screen, R.id.done_btn, R.id.draft_lay);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
        assertProgressed("生成变速视频中...");
        MediaInfo info = new MediaInfo(out.getPath());
        assertTrue(info.prepare());
        // The written video's length matches the label's 8 s, within 0.01 s.
        assertEquals(8f, info.vDuration, 0.01f);
    }

    @Test
    public void presetsOutsideTheRangeAndAnEmptyCustomLengthAreRefused() throws Exception {
        Host.video("a.mp4");
        VedioSpeedActivity screen = (VedioSpeedActivity) Host.openFromEditor(R.id.itme6, 1);
        // The speed controls show once.
        assertEquals(1, Host.all(R.id.speed_flag1).size());
        // This preset asks for a speed outside the range the tool allows, so it is refused with a
        // toast.
        Host.tap(R.id.speed_flag1);
        assertEquals("超出可变速范围！", ShadowToast.getTextOfLatestToast());
        // speed_flag4 opens the custom-length dialog; ok with the field still empty is refused.
        Host.tap(R.id.speed_flag4);
        Host.tap(R.id.ok_btn);
        assertEquals("请输入秒数", ShadowToast.getTextOfLatestToast());
        // More seconds than a number holds: refused the same way, the dialog stays.
        ShadowToast.reset();
        ((TextView) Host.find(R.id.input_num)).setText("9999999999");
        // With toasts reset just above, this toast can only come from this tap.
        Host.tap(R.id.ok_btn);
        assertEquals("请输入秒数", ShadowToast.getTextOfLatestToast());
        ((TextView) Host.find(R.id.input_num)).setText("1");
        Host.tap(R.id.ok_btn);
        // A valid 1 s length sets the adjusted-length label and is shown as 1s.
        assertEquals("调整后时长：00:01", screen.adjustTimeTv.getText().toString());
        assertTrue(Host.texts().contains("1s"));
    }
}
