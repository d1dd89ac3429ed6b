/*
 * Tests for the cover tool. Scrolling the frame strip sets CoverBitmap, and tapping the right
 * title text exports to a preview. Saving there to drafts finishes the tool once the result is
 * passed back. A picture chosen from the gallery goes to the preview straight after the pick.
 * Saving it to drafts from the preview starts PayActivity instead, adds no draft and leaves the
 * preview open. The static preview helper is shared with CompressVideoActivityTest.
 */
package com.qx.vedio.editor.controller.activity2;

import android.app.Activity;
import android.provider.MediaStore;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.controller.PayActivity;
import com.qx.vedio.editor.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.qx.vedio.editor.controller.activity2.VideoInVideoActivityTest.files;
import static com.qx.vedio.editor.controller.activity2.VideoInVideoActivityTest.ready;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoverSettingActivityTest extends AppTest {
    /** The preview that the cover's export opens, with the exported video. */
    static ShadowActivity.IntentForResult preview(Activity tool) {
        // The start only shows up once the export is done, so it is polled for. Peeking leaves it
        // queued for the get below, which returns the same entry.
        Host.waitFor(() -> shadowOf(tool).peekNextStartedActivityForResult().intent.getComponent().getClassName()
                .equals(PreViewActivity.class.getName()));
        ShadowActivity.IntentForResult preview = shadowOf(tool).getNextStartedActivityForResult();
        // The path extra must name an existing file, so an export that wrote nothing fails here
        // rather than in the preview.
        assertTrue(new File(preview.intent.getStringExtra("path")).isFile());
        return preview;
    }

    @Test
    public void aFrameOfTheStripBecomesTheCoverAndThePreviewSavesIt() throws Exception {
        Host.video("a.mp4");
        CoverSettingActivity tool = (CoverSettingActivity) Host.openFromEditor(R.id.itme17, 1);
        ready(tool);
        // Half the scrollable distance picks a frame from the strip's middle, and the idle lets
        // the cover be taken before CoverBitmap is checked.
        tool.mFrameSelected.getmScrollview().scrollTo(tool.mFrameSelected.getCanScroDistance() / 2, 0);
        Host.idle();
        assertNotNull(tool.CoverBitmap);
        // The strip's very end picks its last frame.
        tool.mFrameSelected.getmScrollview().scrollTo(tool.mFrameSelected.getCanScroDistance(), 0);
        Host.idle();
        assertNotNull(tool.CoverBitmap);

        Host.tap(R.id.tv_bbqm_basetitle_righttxt);
        ShadowActivity.IntentForResult preview = preview(tool);
        // As with any started screen here, it is built from the recorded intent, since Robolectric
        // does not launch it.
        PreViewActivity screen = Robolectric.buildActivity(PreViewActivity.class, preview.intent).setup().get();
        Host.idle();

        Host.save(screen, R.id.save_btn, R.id.draft_lay);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Passing the preview's result back is what lets the tool see the save and finish.
        shadowOf(tool).receiveResult(preview.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(tool.isFinishing());
    }

    @Test
    public void aPictureFromTheGalleryIsExportedAtOnceAndSavingNeedsVip() throws Exception {
        Host.video("a.mp4");
        CoverSettingActivity tool = (CoverSettingActivity) Host.openFromEditor(R.id.itme17, 1);
        ready(tool);
        File picture = Host.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", "p.png", "image/png", 0,
                new File("stubs/backend/data/media/cover1.png"));
        // Dated a minute ahead so the single pick gets this picture and not an older one.
        assertTrue(picture.setLastModified(System.currentTimeMillis() + 60000));
        Host.tap(R.id.tv_selected_from_picture);
        Host.pick(tool, 1);
        // Unlike the frame path, no tap on the right title text is needed: the pick alone leads to
        // the preview.
        PreViewActivity screen = Robolectric.buildActivity(PreViewActivity.class, preview(tool).intent).setup().get();
        Host.idle();

        // The draft folder's entry count before the save attempt; files() counts a missing folder
        // as zero.
        int drafts = files(FileUtil.draftPath);
        Host.tap(R.id.save_btn);
        Host.tap(R.id.draft_lay);
        // The preview's next started screen must be PayActivity, and the draft count must stay the
        // same.
        assertEquals(PayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(drafts, files(FileUtil.draftPath));
        assertFalse(screen.isFinishing());
    }
}
