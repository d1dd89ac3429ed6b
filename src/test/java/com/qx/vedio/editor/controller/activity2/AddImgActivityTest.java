/*
 * Robolectric tests for the add-image tool opened from the editor. The first test adds an emoji
 * from the second category, then a gallery picture. It checks that each becomes an entry in
 * ThingLits, that the picture starts no earlier than the emoji ends, and then saves to drafts. The
 * second test feeds a text file named as a PNG and expects a toast and no entry. Both call ready
 * first, because the tool is not usable until its player reports a duration.
 */
package com.qx.vedio.editor.controller.activity2;

import android.provider.MediaStore;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.qx.vedio.editor.controller.activity2.VideoInVideoActivityTest.ready;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AddImgActivityTest extends AppTest {
    @Test
    public void anEmojiAndAPictureArePlacedOverTimeRangesAndSaved() throws Exception {
        Host.video("a.mp4");
        AddImgActivity tool = (AddImgActivity) Host.openFromEditor(R.id.itme15, 1);
        ready(tool);
        // The newest picture comes first in the picker.
        File picture = Host.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", "p.png", "image/png", 0,
                new File("stubs/backend/data/media/image1.png"));
        // Dating the file a minute ahead makes it the newest image, so the single pick below takes
        // it and not some older stored picture.
        assertTrue(picture.setLastModified(System.currentTimeMillis() + 60000));

        // The second category button lists emoji, and its grid may only fill after the click,
        // hence the wait for iv_emj items.
        Host.all(R.id.iv_emj_type).get(1).performClick();
        Host.waitFor(() -> !Host.all(R.id.iv_emj).isEmpty());
        Host.all(R.id.iv_emj).get(0).performClick();
        Host.idle();
        assertEquals(1, tool.ThingLits.size());
        assertTrue(tool.ThingLits.get(0).getStickerView().isShown());

        Host.all(R.id.iv_emj_type).get(0).performClick();
        Host.pick(tool, 1);
        assertEquals(2, tool.ThingLits.size());
        // The two time ranges do not overlap: the picture's range begins at or after the emoji's
        // end.
        assertTrue(tool.ThingLits.get(1).getBeginTime() >= tool.ThingLits.get(0).getEndTime());

        Host.save(tool, R.id.tv_bbqm_basetitle_righttxt, R.id.draft_lay);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureThatCannotBeReadIsRefused() throws Exception {
        Host.video("a.mp4");
        AddImgActivity tool = (AddImgActivity) Host.openFromEditor(R.id.itme15, 1);
        ready(tool);
        File garbage = File.createTempFile("garbage", ".png");
        // Plain ASCII text under a .png name cannot be decoded as an image, which is what triggers
        // the refusal.
        Files.write(garbage.toPath(), "not a picture".getBytes("US-ASCII"));
        File picture = Host.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", "bad.png", "image/png", 0, garbage);
        assertTrue(picture.setLastModified(System.currentTimeMillis() + 60000));
        Host.all(R.id.iv_emj_type).get(0).performClick();
        Host.pick(tool, 1);
        assertEquals("暂不支持所选图片格式", ShadowToast.getTextOfLatestToast());
        // A failed decode must leave ThingLits untouched.
        assertTrue(tool.ThingLits.isEmpty());
    }
}
