/*
 * Checks the trim tool and two rules shared by the editor's tools. The trim test drags the range
 * bar's right end to the clip's end and draws the window so the bar reports its range. It then
 * saves and measures the output. The VIP test taps both save destinations, expects PayActivity
 * each time, and finds the draft and gallery folders unchanged. The last test registers a text
 * file as a video and opens each tool on it.
 */
package com.qx.vedio.editor.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lansosdk.videoeditor.MediaInfo;
import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.FileUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static com.qx.vedio.editor.controller.ImportVedioActivityTest.assertProgressed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VedioTimeActivityTest extends AppTest {
    /** The screen drawn as the device draws each frame (the range bar reports its range when drawn). */
    private static void draw(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Drawing into an offscreen bitmap the size of the decor view runs every view's drawing,
        // which the host does not do by itself.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void trimsTheChosenRangeIntoTheDrafts() throws Exception {
        Host.video("a.mp4");
        Activity screen = Host.openFromEditor(R.id.itme1, 1);
        Host.waitFor(() -> Host.find(R.id.seek_bar) != null);
        // The strip shows once: no second spinner is left turning beside it.
        assertEquals(0, Host.all(R.id.progress_bar).size());
        // Eight thumbnails fill the strip under the range bar.
        assertEquals(8, ((ViewGroup) Host.find(R.id.image_layout)).getChildCount());
        // The range starts at 15 %-85 % of the 2 s clip; the user drags its right end to the end.
        draw(screen);
        View range = Host.find(R.id.seek_bar);
        // Every event uses this same y, two thirds down the bar, so only x moves.
        float y = range.getHeight() * 2 / 3f;
        // Pressed at 85 % of the width, the right end of the starting range.
        touch(range, MotionEvent.ACTION_DOWN, range.getWidth() * 0.85f, y);
        touch(range, MotionEvent.ACTION_MOVE, range.getWidth(), y);
        touch(range, MotionEvent.ACTION_UP, range.getWidth(), y);
        // Drawn again so the new range is reported to the screen.
        draw(screen);
        Field field = VedioTimeActivity.class.getDeclaredField("exoPlayer");
        field.setAccessible(true);
        SimpleExoPlayer preview = (SimpleExoPlayer) field.get(screen);
        // The preview has been moved to the new right end, 2000 ms, and paused.
        assertEquals(2000, preview.getCurrentPosition());
        assertFalse(preview.getPlayWhenReady());

        File out = Host.save(screen, R.id.done_btn, R.id.draft_lay);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
        assertProgressed("保存视频中...");
        // 0.3 s to the end: the frames from 0.4 s on (5 frames a second).
        MediaInfo info = new MediaInfo(out.getPath());
        assertTrue(info.prepare());
        // 2.0 s minus 0.4 s, where the first frame is kept, gives 1.6 s.
        assertEquals(1.6f, info.vDuration, 0.01f);
    }

    @Test
    public void withoutVipSavingOpensThePurchaseScreenAndWritesNothing() throws Exception {
        Host.video("a.mp4");
        Activity screen = Host.openFromEditor(R.id.itme1, 1);
        // Both folder listings are joined into one string before the taps and compared after, so a
        // file written to either folder shows as a difference; Arrays.toString prints null for a
        // missing folder.
        String files = Arrays.toString(new File(FileUtil.draftPath).list()) + Arrays.toString(new File(FileUtil.localPath).list());
        for (int button : new int[]{R.id.draft_lay, R.id.local_lay}) {
            Host.tap(R.id.done_btn);
            // Each destination is tried in turn, reopening the save choice with done first.
            Host.tap(button);
            assertEquals(PayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        // The screen stays open after sending the user to purchase.
        assertFalse(screen.isFinishing());
        assertEquals(files, Arrays.toString(new File(FileUtil.draftPath).list()) + Arrays.toString(new File(FileUtil.localPath).list()));
    }

    @Test
    public void aFileThatIsNoVideoIsRefusedByEachTool() throws Exception {
        // A temporary text file holding a few bytes, not a video.
        File text = File.createTempFile("note", ".txt");
        Files.write(text.toPath(), "no video".getBytes());
        // Registered in the media store as video/mp4 under the name broken.mp4, so the editor
        // offers it as a clip.
        Host.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "broken.mp4", "video/mp4", 2000, text);
        // Reverse, Speed, ExactSpeed and Extract also close at once.
        List<Integer> closing = Arrays.asList(R.id.itme4, R.id.itme6, R.id.itme7, R.id.itme21);
        for (int item : new int[]{R.id.itme1, R.id.itme2, R.id.itme4, R.id.itme5, R.id.itme6, R.id.itme7, R.id.itme21}) {
            // Reset for each tool so its own toast is read, not the previous tool's.
            ShadowToast.reset();
            Activity screen = Host.openFromEditor(item, 1);
            assertEquals("视频源有问题，退出重试!", ShadowToast.getTextOfLatestToast());
            // Only these four are checked for finishing; for the others only the toast is checked.
            if (closing.contains(item)) {
                assertTrue(screen.isFinishing());
            }
        }
    }
}
