/*
 * Tests the video list tab and the picker's drafts tab on files put straight into the draft and
 * gallery folders. Before each test, both folders are emptied. put copies a real two-second clip
 * under a chosen name and modification time, and main builds the main screen with any VIP offer
 * closed. The list is read back through names, and pull triggers a refresh by simulated touch. The
 * tests cover opening the list after a save, ordering and broken files, playing, renaming, copying
 * and deleting a video, and durations shown in a zone with a half-hour offset.
 */
package com.qx.vedio.editor.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.controller.ImportVedioActivity;
import com.qx.vedio.editor.controller.MainActivity;
import com.qx.vedio.editor.dialog.PlayVedioDialog;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class VedioListFragmentTest extends AppTest {

    @Before
    public void emptyFolders() {
        for (String folder : new String[]{FileUtil.draftPath, FileUtil.localPath}) {
            new File(folder).mkdirs();
            // Only the files directly inside each folder are deleted, which is enough because put
            // writes no subfolders.
            for (File f : new File(folder).listFiles()) {
                f.delete();
            }
        }
    }

    private static File put(String folder, String name, long time) throws IOException {
        File f = new File(folder, name);
        Files.copy(new File("stubs/backend/data/media/video.mp4").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The modification time decides the list order and the "updated" date shown for each
        // video.
        f.setLastModified(time);
        return f;
    }

    /** MainActivity as the launcher leaves it, with the VIP offer closed. */
    private static ActivityController<MainActivity> main() {
        Host.allowPermissions();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle();
        // The VIP offer does not always appear, so it is closed only if present.
        if (Host.find(R.id.iv_closed) != null) {
            Host.tap(R.id.iv_closed);
        }
        return main;
    }

    /** The video names in the shown list, top first. */
    private static List<String> names() {
        List<String> out = new ArrayList<>();
        // Each row's time view holds the video's name without ".mp4"; the list is read in view
        // order.
        for (View v : Host.all(R.id.time)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    @Test
    public void aSaveOpensTheListOnItsFolderWithTheVideosNewestFirst() throws Exception {
        put(FileUtil.draftPath, "old.mp4", 1600000000000L);
        put(FileUtil.draftPath, "new.mp4", 1700000000000L);
        // A file that is not a video sits among the drafts; the exact list asserted later shows
        // that it is left out.
        Files.write(new File(FileUtil.draftPath, "broken.mp4").toPath(), "no video".getBytes());
        ActivityController<MainActivity> main = main();

        // A tool covers the main screen, saves into the gallery folder and says so, as the save path does.
        Host.tap(R.id.editor);
        // Pausing and stopping the main screen stands for a tool screen covering it. The save
        // event therefore arrives while the screen is in the background.
        main.pause().stop();
        put(FileUtil.localPath, "saved.mp4", System.currentTimeMillis());
        EventBusUtil.sendEvent(new TitleBusBean(Constant.SAVE_LOCAL_SUCCESS, ""));
        Host.idle();
        main.restart().resume();

        // On return, the list opens on the gallery tab and shows only the saved clip with its
        // two-second length.
        Host.waitFor(() -> names().equals(Arrays.asList("saved")));
        assertNotNull(Host.find(R.id.flag_line2));
        assertNull(Host.find(R.id.flag_line1));
        assertTrue(Host.texts().contains("时间: 00:02"));

        Host.tap(R.id.flag_lay1);
        // The drafts tab orders by modification time, newest first, so "new" comes before "old".
        Host.waitFor(() -> names().equals(Arrays.asList("new", "old")));
        // The date is formatted in the default zone, as the app shows it.
        assertTrue(Host.texts().contains("更新于" + new SimpleDateFormat("yyyy.MM.dd-HH:mm").format(new Date(1700000000000L))));

        // The picker's drafts tab lists the same drafts.
        Intent pick = new Intent().putExtra("vedio_type", 0).putExtra("pic_type", 1);
        Robolectric.buildActivity(ImportVedioActivity.class, pick).setup();
        Host.tap(R.id.flag_lay3);
        Host.waitFor(() -> Host.all(R.id.vedio_iv).size() == 2);
    }

    @Test
    public void aVideoIsPlayedRenamedCopiedAndDeleted() throws Exception {
        main();
        Host.tap(R.id.list);
        Host.tap(R.id.flag_lay2);
        Host.waitFor(() -> Host.texts().contains("没有任何视频"));

        File clip = put(FileUtil.localPath, "clip.mp4", System.currentTimeMillis());
        // Adding the clip does not update the list by itself; the pull to refresh makes it show.
        pull();
        Host.waitFor(() -> names().equals(Arrays.asList("clip")));
        assertFalse(Host.texts().contains("没有任何视频"));

        Host.tap(R.id.vedio_iv);
        PlayVedioDialog dialog = (PlayVedioDialog) ShadowDialog.getLatestDialog();
        // The window manager gives the dialog focus once it is in front.
        ((ShadowViewRootImpl) Shadow.extract(dialog.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        Field player = PlayVedioDialog.class.getDeclaredField("exoPlayer");
        player.setAccessible(true);
        SimpleExoPlayer playing = (SimpleExoPlayer) player.get(dialog);
        // A duration of 2000 ms matches the "00:02" length shown in the list.
        Host.waitFor(() -> playing.getPlayWhenReady() && playing.getDuration() == 2000);
        assertEquals("退出", ((TextView) Host.find(R.id.bottom_btn)).getText().toString());
        Host.tap(R.id.bottom_btn);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Host.tap(R.id.more_iv);
        Host.tap(R.id.rename);
        Host.tap(R.id.ok_btn);
        assertEquals("名称不能为空！", ShadowToast.getTextOfLatestToast());
        // "a/b.mp4" cannot be a file name in the folder: the video keeps its name on disk and in the list.
        ((EditText) Host.find(R.id.edit_tv)).setText("a/b");
        Host.tap(R.id.ok_btn);
        assertEquals("重命名失败", ShadowToast.getTextOfLatestToast());
        assertTrue(clip.exists());
        assertEquals(Arrays.asList("clip"), names());
        Host.tap(R.id.more_iv);
        Host.tap(R.id.rename);
        ((EditText) Host.find(R.id.edit_tv)).setText("trip");
        Host.tap(R.id.ok_btn);
        assertEquals("视频已重命名", ShadowToast.getTextOfLatestToast());
        assertFalse(clip.exists());
        assertTrue(new File(FileUtil.localPath, "trip.mp4").exists());
        assertEquals(Arrays.asList("trip"), names());

        Host.tap(R.id.more_iv);
        Host.tap(R.id.copy);
        Host.waitFor(() -> names().size() == 2);
        assertEquals("视频已复制", ShadowToast.getTextOfLatestToast());
        // The copy is a second file next to the original, and the list shows both.
        assertEquals(2, new File(FileUtil.localPath).list().length);

        Host.tap(R.id.delete_iv);
        assertTrue(Host.texts().contains("是否删除此视频!"));
        Host.tap(R.id.cancel_btn);
        assertEquals(2, new File(FileUtil.localPath).list().length);
        Host.tap(R.id.delete_iv);
        Host.tap(R.id.ok_btn);
        assertEquals("视频已删除", ShadowToast.getTextOfLatestToast());
        // Only one video is removed; the file still named "trip" stays on disk and in the list.
        assertEquals(1, new File(FileUtil.localPath).list().length);
        assertEquals(1, names().size());

        // The video is deleted outside the app while the list shows it: its copy fails, and the list gains nothing.
        new File(FileUtil.localPath, "trip.mp4").delete();
        Host.tap(R.id.more_iv);
        Host.tap(R.id.copy);
        Host.waitFor(() -> "视频复制失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("trip"), names());
        // The list is unchanged and the folder stays empty, so the failed copy left no partial
        // file behind.
        assertEquals(0, new File(FileUtil.localPath).list().length);
    }

    @Test
    public void aClipsLengthIsTheSameInEveryTimeZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Set before the list's adapter is made: its formats take the zone when they are created.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            put(FileUtil.localPath, "clip.mp4", System.currentTimeMillis());
            main();
            Host.tap(R.id.list);
            Host.tap(R.id.flag_lay2);
            Host.waitFor(() -> names().equals(Arrays.asList("clip")));
            assertTrue(Host.texts().toString(), Host.texts().contains("时间: 00:02"));
        } finally {
            // The old zone is restored even if the test fails, so later tests format dates in the
            // usual zone.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * A finger pulling the page down from its top and letting go; the spinner then settles into place and the layout
     * refreshes at the end of that animation, which Robolectric does not draw, so its end is called here.
     */
    private static void pull() throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) Host.find(R.id.swipeLayout);
        View page = (View) swipe.getParent();
        long t = SystemClock.uptimeMillis();
        // The touch starts near the top edge, at y = 10, and moves down in 40-pixel steps to 400.
        // That is far enough past the layout's trigger distance that releasing starts a refresh.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 10, 0));
        for (int y = 40; y <= 400; y += 40) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 160, y, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 160, 400, 0));
        assertTrue(swipe.isRefreshing());
        // The spinner view and the view's animation-end method are private, so both are reached
        // through reflection.
        Field spinner = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        spinner.setAccessible(true);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner.get(swipe));
    }
}
