/*
 * Walks the effects screen from the Hot tab. The main screen asks the import picker for a video,
 * and the picker's result is handed back to it by hand. The effects screen is then built from the
 * intent the main screen starts. Picking an MV effect adds an overlay layer to the draw pad and
 * writes a clip into FileUtil.appPath. Picking the grid effect leaves one pad layer whose video
 * layer carries the other tiles as sub-layers.
 */
package com.qx.vedio.editor.controller;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansosdk.box.VideoLayer;
import com.lansosdk.videoeditor.DrawPadView;
import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VedioSpecialActivityTest extends AppTest {

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField looks only in the class given, which is why the declaring class is
        // passed apart from the owner.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Taps the shown effect of that name in the list. */
    private static void pick(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Items are matched by the text of their time view, which holds the effect's name in
            // this list.
            if (name.contentEquals(((TextView) item.findViewById(R.id.time)).getText())) {
                item.performClick();
                Host.idle();
                return;
            }
        }
        // Only children currently laid out are searched, so an effect off screen must be scrolled
        // in first; the failure lists the texts shown.
        throw new AssertionError(name + " not shown: " + Host.texts());
    }

    @Test
    public void fromHotEffectsMvLayerAndGridSaved() throws Exception {
        Host.video("clip.mp4");
        MainActivity main = Host.main();
        Host.tap(R.id.hot_iv1);
        // The picker is started for a result, so its result code and intent are read from the
        // picker and passed to receiveResult below.
        ShadowActivity.IntentForResult toPicker = shadowOf(main).getNextStartedActivityForResult();
        ImportVedioActivity picker = Robolectric.buildActivity(ImportVedioActivity.class, toPicker.intent).setup().get();
        Host.waitFor(() -> Host.find(R.id.vedio_iv) != null);
        Host.find(R.id.vedio_iv).performClick();
        Host.idle();
        shadowOf(main).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Delivering the result makes the main screen start the effects screen, built here from
        // that intent.
        Activity screen = Robolectric.buildActivity(VedioSpecialActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        RecyclerView list = screen.findViewById(R.id.filter_rycview);
        // Sixteen listed effects and a created video layer together mark the screen as ready.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 16 && field(screen, VedioSpecialActivity.class, "videoLayer") != null);
        Host.idle();
        DrawPadView pad = screen.findViewById(R.id.id_drawpad_drawpadview);
        pick(list, "水溅");
        assertNotNull(field(screen, VedioSpecialActivity.class, "mvLayer"));
        // Two layers: the video and the MV overlay.
        assertEquals(2, pad.getLayerSize());
        // The MV clip has been written to the app folder and is not empty.
        assertTrue(new File(FileUtil.appPath, "mv_01b.mp4").length() > 0);

        // The grid effect is the last item, position 15, so the list is scrolled there first or
        // pick would not find it.
        list.scrollToPosition(15);
        Host.idle();
        pick(list, "9宫格");
        // Grid tiles are sub-layers of the video layer, not pad layers, so with the MV gone the
        // pad is back to one layer.
        assertEquals(1, pad.getLayerSize());
        VideoLayer layer = (VideoLayer) field(screen, VedioSpecialActivity.class, "videoLayer");
        assertTrue(((List<?>) field(layer, VideoLayer.class, "subLayers")).size() >= 8);
        // The other eight tiles of the 3x3 grid, no more.
        assertEquals(8, ((List<?>) field(layer, VideoLayer.class, "subLayers")).size());

        // The grids render through a paused draw pad, which must be resumed to get written.
        Host.save(screen, R.id.done_btn, R.id.local_lay);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
    }
}
