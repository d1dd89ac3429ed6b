/*
 * Checks VedioFilterActivity, reached from the editor's item itme8. It lists 21 filters with
 * thumbnails, applies the tapped one to the preview layer, and shows the original while the
 * compare button is held. It then saves with the chosen filter. The preview's filter is read by
 * reflection from the activity's videoLayer and that layer's filter field. A text file named .mp4
 * is refused, and the list stays empty.
 */
package com.qx.vedio.editor.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansosdk.LanSongFilter.LanSongFilter;
import com.lansosdk.box.Layer;
import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class VedioFilterActivityTest extends AppTest {

    /**
     * getDeclaredField searches only the given class, so the declaring class is passed in, even
     * when the owner is a subclass of it.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The name of the filter the preview's video layer draws with. */
    private static String previewFilter(Activity screen) throws Exception {
        // The layer comes from the activity, and its filter from the field that Layer itself
        // declares.
        Object layer = field(screen, VedioFilterActivity.class, "videoLayer");
        return ((LanSongFilter) field(layer, Layer.class, "filter")).getFilterName();
    }

    @Test
    public void picksAFilterPreviewsItAndSavesWithIt() throws Exception {
        Host.video("clip.mp4");
        Activity screen = Host.openFromEditor(R.id.itme8, 1);
        RecyclerView list = screen.findViewById(R.id.filter_rycview);
        // Both conditions are needed: all 21 filters bound, and a preview layer to read.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 21 && field(screen, VedioFilterActivity.class, "videoLayer") != null);
        Host.idle();
        List<View> names = Host.all(R.id.time);
        // The first entry is the unfiltered original.
        assertEquals("原始", ((TextView) names.get(0)).getText().toString());
        // The first row's thumbnail has been drawn.
        assertNotNull(((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.vedio_iv)).getDrawable());

        // The label's parent is the clickable row.
        View girl = (View) names.get(2).getParent();
        assertEquals("少女", ((TextView) names.get(2)).getText().toString());
        girl.performClick();
        Host.idle();
        // The selected row shows its flag mark.
        assertTrue(girl.findViewById(R.id.flag_view).isShown());
        assertEquals("少女", previewFilter(screen));
        // Holding the compare button shows the original, letting go the chosen filter again.
        Host.find(R.id.filter_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("原始", previewFilter(screen));
        Host.find(R.id.filter_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("少女", previewFilter(screen));

        Host.save(screen, R.id.done_btn, R.id.draft_lay);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileThatIsNoVideoIsRefused() throws Exception {
        // A text file under a video name.
        File notVideo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.mp4");
        Files.write(notVideo.toPath(), "no video".getBytes());
        Activity screen = Robolectric.buildActivity(VedioFilterActivity.class,
                new Intent().putExtra("path", notVideo.getPath())).setup().get();
        Host.idle();
        assertEquals("视频源有问题，退出重试!", ShadowToast.getTextOfLatestToast());
        // The filter list stays empty after the refusal.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.filter_rycview)).getAdapter().getItemCount());
    }
}
