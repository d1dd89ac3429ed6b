/*
 * Checks the rotate tool. Saving before any rotation is refused with a toast and no dialog. One
 * tap of the rotate button gives a saved gallery file whose rotation reads 90 degrees.
 */
package com.qx.vedio.editor.controller;

import com.lansosdk.videoeditor.MediaInfo;
import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.Storage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.qx.vedio.editor.controller.ImportVedioActivityTest.assertProgressed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VedioRotateActivityTest extends AppTest {
    @Test
    public void turnsTheVideoAQuarterIntoTheGallery() throws Exception {
        Host.video("a.mp4");
        VedioRotateActivity screen = (VedioRotateActivity) Host.openFromEditor(R.id.itme5, 1);
        // Waits until playback has started, which the screen flags through its isPlay field.
        Host.waitFor(() -> screen.isPlay);
        Storage.saveInt(screen, "VIP", 1);
        Host.tap(R.id.done_btn);
        assertEquals("视频未旋转！", ShadowToast.getTextOfLatestToast());
        // Passes when either no dialog was ever made or the latest one is not showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Host.tap(R.id.rorate_btn);
        // Saved through local_lay, the gallery destination, rather than the drafts used by several
        // other tools.
        File out = Host.save(screen, R.id.done_btn, R.id.local_lay);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
        assertProgressed("保存视频中...");
        MediaInfo info = new MediaInfo(out.getPath());
        assertTrue(info.prepare());
        // One tap turns a quarter: exactly 90 degrees, with zero tolerance.
        assertEquals(90f, info.vRotateAngle, 0f);
    }
}
