package com.qx.vedio.editor.controller.activity2;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.Storage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.qx.vedio.editor.controller.activity2.VideoInVideoActivityTest.files;
import static com.qx.vedio.editor.controller.activity2.VideoInVideoActivityTest.listTabShown;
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

        int local = files(FileUtil.localPath);
        Storage.saveInt(tool, "VIP", 1);
        Host.tap(R.id.tv_bbqm_basetitle_righttxt);
        Host.tap(R.id.local_lay);
        Host.waitFor(tool::isFinishing);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
        assertEquals(local + 1, files(FileUtil.localPath));
        assertTrue(listTabShown());
    }

    @Test
    public void nothingAddedIsNotSavedAndTheVideoEndHasNoRoom() throws Exception {
        Host.video("a.mp4");
        MosaicActivity tool = (MosaicActivity) Host.openFromEditor(R.id.itme14, 1);
        ready(tool);
        Host.tap(R.id.tv_bbqm_basetitle_righttxt);
        assertEquals("视频未改动", ShadowToast.getTextOfLatestToast());
        assertNull(Host.find(R.id.draft_lay));

        tool.mFrameSelected.getmScrollview().scrollTo(tool.mFrameSelected.getCanScroDistance(), 0);
        Host.idle();
        Host.tap(R.id.iv_bottom_img);
        assertEquals("没有多余位置可添加马赛克的时间段选择", ShadowToast.getTextOfLatestToast());
        assertTrue(tool.ThingLits.isEmpty());
    }
}

