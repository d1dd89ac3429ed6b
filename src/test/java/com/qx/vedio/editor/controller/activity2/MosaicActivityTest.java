/*
 * Tests for the mosaic tool. A tap on the bottom image adds one shown box with a non-empty time
 * range, and it saves to the gallery. With nothing added, saving gives a toast and no destination
 * choice. With the strip scrolled to its very end, a new box is refused with a toast.
 */
package com.qx.vedio.editor.controller.activity2;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.qx.vedio.editor.controller.activity2.VideoInVideoActivityTest.ready;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MosaicActivityTest extends AppTest {
    @Test
    public void mosaicBoxOverATimeRangeIsSavedToTheGallery() throws Exception {
        Host.video("a.mp4");
        MosaicActivity tool = (MosaicActivity) Host.openFromEditor(R.id.itme14, 1);
        ready(tool);
        Host.tap(R.id.iv_bottom_img);
        assertEquals(1, tool.ThingLits.size());
        assertTrue(tool.ThingLits.get(0).getEndTime() > tool.ThingLits.get(0).getBeginTime());
        assertTrue(tool.ThingLits.get(0).getStickerView().isShown());

        Host.save(tool, R.id.tv_bbqm_basetitle_righttxt, R.id.local_lay);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingAddedIsNotSavedAndTheVideoEndHasNoRoom() throws Exception {
        Host.video("a.mp4");
        MosaicActivity tool = (MosaicActivity) Host.openFromEditor(R.id.itme14, 1);
        ready(tool);
        Host.tap(R.id.tv_bbqm_basetitle_righttxt);
        assertEquals("视频未改动", ShadowToast.getTextOfLatestToast());
        // The draft choice view is absent, showing that no save destination was offered.
        assertNull(Host.find(R.id.draft_lay));

        // Scrolling the full distance puts the position at the video's end, leaving no room after
        // it for a time range.
        tool.mFrameSelected.getmScrollview().scrollTo(tool.mFrameSelected.getCanScroDistance(), 0);
        Host.idle();
        Host.tap(R.id.iv_bottom_img);
        assertEquals("没有多余位置可添加马赛克的时间段选择", ShadowToast.getTextOfLatestToast());
        assertTrue(tool.ThingLits.isEmpty());
    }
}

