/*
 * Checks the reverse tool opened from the editor. The done button appears only once reversing has
 * finished, and the saved draft is a 2 s video. The preview's play button comes back after
 * playback ends.
 */
package com.qx.vedio.editor.controller;

import android.app.Activity;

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

public class VedioReverseActivityTest extends AppTest {
    @Test
    public void reversesThenSavesTheReversedVideoToTheDrafts() throws Exception {
        Host.video("a.mp4");
        Activity screen = Host.openFromEditor(R.id.itme4, 1);
        // Before reversing there is nothing to save, so done is not yet in the view tree.
        assertEquals(null, Host.find(R.id.done_btn));
        Host.tap(R.id.reverse_btn);
        Host.waitFor(() -> Host.find(R.id.done_btn) != null);
        assertProgressed("生成倒放视频中...");

        File out = Host.save(screen, R.id.done_btn, R.id.draft_lay);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
        MediaInfo info = new MediaInfo(out.getPath());
        assertTrue(info.prepare() && info.isHaveVideo());
        // Reversing keeps the generated clip's 2 s length, within 0.01 s.
        assertEquals(2f, info.vDuration, 0.01f);
    }

    @Test
    public void theVideoPlayedToItsEndShowsThePlayButtonAgain() throws Exception {
        Host.video("a.mp4");
        Host.openFromEditor(R.id.itme4, 1);
        Host.waitFor(() -> Host.find(R.id.progress_layout) == null);
        Host.tap(R.id.play_btn);
        // Tapping play hides the preview overlay; the wait then holds until playback reaches its
        // end and the overlay is shown again.
        assertEquals(null, Host.find(R.id.vedio_pre));
        Host.waitFor(() -> Host.find(R.id.vedio_pre) != null);
    }
}
