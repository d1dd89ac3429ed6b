/*
 * Tests for the compress tool. A synthetic 720x960 camera clip padded to a large file shows the
 * original, 480P and 720P tiers but not 1080P. It exports at 480P to a preview screen, and saving
 * there to the gallery makes the tool finish once the result is handed back. The stock small clip
 * instead raises a toast on open and hides the right title text. The preview helper from
 * CoverSettingActivityTest checks that the export wrote a file.
 */
package com.qx.vedio.editor.controller.activity2;

import android.view.View;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.qx.vedio.editor.controller.activity2.CoverSettingActivityTest.preview;
import static com.qx.vedio.editor.controller.activity2.VideoInVideoActivityTest.camera;
import static com.qx.vedio.editor.controller.activity2.VideoInVideoActivityTest.ready;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompressVideoActivityTest extends AppTest {
    @Test
    public void aSmallerSizeIsChosenPreviewedAndSavedToTheGallery() throws Exception {
        // 2 s of 720x960 at about 3.2 Mbit/s.
        camera("big.mp4", 720, 960, 2000, 800000);
        CompressVideoActivity tool = (CompressVideoActivity) Host.openFromEditor(R.id.itme18, 1);
        ready(tool);
        assertEquals(View.VISIBLE, tool.mOriginalSize.getVisibility());
        assertEquals(View.VISIBLE, tool.m480P.getVisibility());
        assertEquals(View.VISIBLE, tool.m720P.getVisibility());
        assertEquals(View.GONE, tool.m1080P.getVisibility());
        // The original tier's label is the width x height that camera() patched into the clip.
        assertEquals("720x960", tool.mOriginalSize.getText().toString());

        // Worked size: taking a Mbit as 1024×1024 bits and K as 1024 bytes, 1.5 × 1048576 × 2 s /
        // 8 / 1024 = 384.
        Host.tap(R.id.ctv_type_selected_480p);
        // 2 s at the 480P tier's 1.5 Mbit/s.
        assertEquals("导出大小：384.00K", tool.OutPutFileSize.getText().toString());
        Host.tap(R.id.tv_bbqm_basetitle_righttxt);
        ShadowActivity.IntentForResult preview = preview(tool);
        // Robolectric records the start but does not launch it, so the preview screen is built by
        // hand from the recorded intent.
        PreViewActivity screen = Robolectric.buildActivity(PreViewActivity.class, preview.intent).setup().get();
        Host.idle();

        Host.save(screen, R.id.save_btn, R.id.local_lay);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The preview's result code and intent are delivered back by hand so the tool's result
        // handling runs; the tool is then expected to be finishing.
        shadowOf(tool).receiveResult(preview.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(tool.isFinishing());
    }

    @Test
    public void aVideoAlreadyAtItsSmallestOffersNothing() throws Exception {
        Host.video("a.mp4");
        CompressVideoActivity tool = (CompressVideoActivity) Host.openFromEditor(R.id.itme18, 1);
        ready(tool);
        // The toast appears on open alone, with no tap.
        assertEquals("当前视频已压缩到最小，不能再进行压缩", ShadowToast.getTextOfLatestToast());
        // With the right title text gone there is no control left to start an export.
        assertEquals(View.GONE, tool.getRightTxt().getVisibility());
    }
}
