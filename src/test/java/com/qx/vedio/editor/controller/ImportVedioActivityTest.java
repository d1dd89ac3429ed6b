/*
 * Drives the media picker under Robolectric against the host's media store. Each test adds files
 * with Host.video or Host.addMedia, then opens the picker with type extras and a selection limit
 * and waits for its refresh to end. It taps through views that Host finds in the top-most window.
 * Assertions count shown thumbnails and headers, read the texts on screen, and check the result
 * code and AppApplication.selectPath after a pick. assertProgressed is a static check on the
 * newest ProgressVedioDialog that was shown.
 */
package com.qx.vedio.editor.controller;

import android.app.Dialog;
import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.dialog.PlayVedioDialog;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImportVedioActivityTest extends AppTest {
    private static final File VIDEO = new File("stubs/backend/data/media/video.mp4");

    /** The last progress dialog showed the title and moved. */
    static void assertProgressed(String title) {
        // Keeps the last ProgressVedioDialog in shown order, so earlier progress dialogs are
        // passed over.
        Dialog progress = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            progress = dialog instanceof ProgressVedioDialog ? dialog : progress;
        }
        assertEquals(title, ((TextView) progress.findViewById(R.id.title)).getText().toString());
        // Only checks that the percentage has left its 0% start, not which value it reached.
        assertNotEquals("0%", ((TextView) progress.findViewById(R.id.progress_tv)).getText().toString());
    }

    /**
     * Permissions are granted before the activity is set up. The wait for the swipe layout to stop
     * refreshing, plus an idle, lets the loaded list be laid out before anything is counted.
     */
    private ImportVedioActivity open(int vedioType, int picType, int max) {
        Host.allowPermissions();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportVedioActivity.class)
                .putExtra("vedio_type", vedioType).putExtra("pic_type", picType).putExtra("MaxSlectedNum", max);
        ImportVedioActivity picker = Robolectric.buildActivity(ImportVedioActivity.class, intent).setup().get();
        Host.waitFor(() -> !picker.swipeLayout.isRefreshing());
        Host.idle();
        return picker;
    }

    /**
     * Counts only shown views in the top-most window that has the id.
     */
    private static int shown(int id) {
        return Host.all(id).size();
    }

    @Test
    public void listsTheStoreByDayAndFolderWithImageAndDraftTabs() throws Exception {
        File old = Host.video("a.mp4");
        // Moves a.mp4 two days back, so the list gets two day headers: one for a, one for b and c.
        assertTrue(old.setLastModified(old.lastModified() - 2 * 86400000L));
        Host.video("b.mp4");
        Host.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/Clips", "c.mp4", "video/mp4", 2000, VIDEO);
        Host.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", "p.png", "image/png", 0,
                new File("stubs/backend/data/media/image1.png"));
        new File(FileUtil.draftPath).mkdirs();
        Files.copy(VIDEO.toPath(), new File(FileUtil.draftPath, "draft_picker.mp4").toPath());
        String[] drafts = new File(FileUtil.draftPath).list();

        open(0, 0, 8);
        // Newest day first, each day under its own header (after the screen's own title).
        assertEquals(3, shown(R.id.vedio_iv));
        assertEquals(1 + 2, shown(R.id.title));
        // flag_lay2 is the image tab, which holds only p.png.
        Host.tap(R.id.flag_lay2);
        assertEquals(1, shown(R.id.vedio_iv));
        // The draft tab is compared with what the draft folder holds on disk.
        Host.tap(R.id.flag_lay3);
        assertEquals(drafts.length, shown(R.id.vedio_iv));
        Host.tap(R.id.flag_lay1);

        // Tapping the title opens the folder list; its rows fill in after a scan, hence the wait
        // for the Clips row.
        Host.tap(R.id.title);
        Host.waitFor(() -> Host.texts().contains("Clips（1）"));
        // The first row counts all four store items, the image included; Camera holds a and b.
        assertTrue(Host.texts().containsAll(Arrays.asList("相机胶卷（4）", "Camera（2）", "Pictures（1）")));
        ViewGroup folders = (ViewGroup) Host.find(R.id.top_title_recView);
        // A row's second child holds its label; clicking the Clips row filters the list to that
        // folder.
        for (int i = 0; i < folders.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) folders.getChildAt(i);
            if (((TextView) row.getChildAt(1)).getText().toString().equals("Clips（1）")) {
                row.performClick();
            }
        }
        // The folder list closes once the choice is applied, and the title then names the folder.
        Host.waitFor(() -> Host.find(R.id.top_title_recView) == null);
        assertEquals("Clips", ((TextView) Host.find(R.id.title)).getText().toString());
        assertEquals(1, shown(R.id.vedio_iv));

        // Videos and drafts only; images only.
        ImportVedioActivity videos = open(0, 1, 8);
        assertEquals(View.GONE, videos.flagLay2.getVisibility());
        ImportVedioActivity images = open(0, 2, 8);
        // Visibilities are ANDed: GONE (8) & GONE gives 8, while 8 & VISIBLE (0) or 8 & INVISIBLE
        // (4) gives 0, so this holds only when both tabs are gone.
        assertEquals(View.GONE, images.flagLay1.getVisibility() & images.flagLay3.getVisibility());
        assertEquals(1, shown(R.id.vedio_iv));
    }

    @Test
    public void multiSelectStopsAtTheLimitAndImportsThePicks() throws Exception {
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            Host.video(name);
        }
        ImportVedioActivity picker = open(1, 1, 2);
        // Taps all three thumbnails; the third is refused at the limit of 2, so two paths are
        // selected and numbered 1 and 2.
        for (View thumbnail : Host.all(R.id.vedio_iv)) {
            thumbnail.performClick();
            Host.idle();
        }
        assertEquals(2, AppApplication.selectPath.size());
        assertTrue(Host.texts().containsAll(Arrays.asList("1", "2", "2/2（最多选择2个素材）")));
        String first = AppApplication.selectPath.get(0);
        // A second tap on the first thumbnail deselects it, leaving one path, and the path removed
        // is the one picked first.
        Host.all(R.id.vedio_iv).get(0).performClick();
        Host.idle();
        assertEquals(1, AppApplication.selectPath.size());
        assertFalse(AppApplication.selectPath.contains(first));

        Host.tap(R.id.daoru_btn);
        // The import button finishes the picker with Constant.RESULT_CODE.
        assertTrue(picker.isFinishing());
        assertEquals(Constant.RESULT_CODE, shadowOf(picker).getResultCode());
    }

    @Test
    public void thePlayIconPreviewsAndItsButtonPicks() throws Exception {
        File video = Host.video("a.mp4");
        ImportVedioActivity picker = open(0, 1, 8);
        // play_iv opens a PlayVedioDialog preview instead of selecting; its bottom_btn closes the
        // preview and picks that video alone, finishing the picker.
        Host.tap(R.id.play_iv);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PlayVedioDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Host.tap(R.id.bottom_btn);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(picker.isFinishing());
        assertEquals(Constant.RESULT_CODE, shadowOf(picker).getResultCode());
        // The pick is the store path of the file that Host.video returned.
        assertEquals(Arrays.asList(video.getAbsolutePath()), AppApplication.selectPath);
    }
}
