package com.qx.vedio.editor.controller.activity2;

import com.lansosdk.box.SubLayer;
import com.lansosdk.box.VideoLayer;
import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OppositionActivityTest extends AppTest {

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static OppositionActivity open() throws Exception {
        Host.video("clip.mp4");
        OppositionActivity screen = (OppositionActivity) Host.openFromEditor(R.id.itme11, 1);
        Host.waitFor(() -> screen.videoLayer != null);
        return screen;
    }

    @Test
    public void mirrorTogglesInThePreviewAndIsExportedToDrafts() throws Exception {
        OppositionActivity screen = open();
        List<?> preview = (List<?>) field(screen.videoLayer, VideoLayer.class, "subLayers");
        Host.tap(R.id.iv_bottom_img);
        assertEquals(1, preview.size());
        assertEquals(true, field(preview.get(0), SubLayer.class, "mirrorX"));
        Host.tap(R.id.iv_bottom_img);
        assertTrue(preview.isEmpty());

        Host.save(screen, R.id.tv_bbqm_basetitle_righttxt, R.id.draft_lay);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
    }
}
