/*
 * Tests for the multi-box tool, reached from the editor tab without the video picker. The first
 * test sets a two-box 16:9 layout and picks two videos. It cuts the selected clip to half with the
 * cut bar, mutes it, swaps it with the other box through an overlay window, adds music from
 * ImportAudioActivity and saves to the gallery. The second test fills one box of the default three
 * and expects saving to open nothing and keep the screen. The @Before hook makes every MediaPlayer
 * source report a fixed length so clips and song have durations under Robolectric.
 */
package com.qx.vedio.editor.controller.activity2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.controller.ImportAudioActivity;
import com.qx.vedio.editor.controller.MainActivity;
import com.qx.vedio.editor.controller.activity2.view.VideoInOneViewTopView;
import com.qx.vedio.editor.view.WyhSeekBarPressure;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoInOneViewActivityTest extends AppTest {

    /** The device plays the 2 s clips (and the song) the tests add. */
    @Before
    public void player() {
        // Every source gets a 2000 ms duration and a preparation delay of 0, so players prepare
        // immediately.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** Editor tab -> 多屏同框, which opens without the picker. */
    private static VideoInOneViewActivity open() {
        // The started intent is read from MainActivity's shadow, because that is the activity the
        // editor taps go through.
        MainActivity main = Host.main();
        Host.tap(R.id.editor);
        Host.tap(R.id.itme12);
        // Built from the intent MainActivity recorded, since Robolectric does not launch it.
        VideoInOneViewActivity screen = Robolectric.buildActivity(VideoInOneViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Host.idle();
        return screen;
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now, with one pointer and no meta state. Callers send down
        // then move or up in order so the view sees a whole gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void twoBoxesVideosCutMuteSwapMusicAndExport() throws Exception {
        Host.video("a.mp4");
        Host.video("b.mp4");
        VideoInOneViewActivity screen = open();
        // Layout: left and right halves; ratio 16:9.
        ((RecyclerView) screen.findViewById(R.id.rv_box_type_selected)).getChildAt(3).performClick();
        Host.tap(R.id.rb_box_percent_selected);
        ((RecyclerView) screen.findViewById(R.id.rv_box_percent_selected)).getChildAt(2).performClick();
        Host.idle();
        // With two boxes the third box view is hidden.
        assertEquals(View.GONE, screen.Video_3.getVisibility());
        ViewGroup.LayoutParams top = screen.mTopContent.getLayoutParams();
        // 16/9f is about 1.778; the 0.02 tolerance covers rounding of the pixel width and height.
        assertEquals(16 / 9f, top.width / (float) top.height, 0.02f);
        // Each box gets the integer half of the top area's width, e.g. 1080 gives 540.
        assertEquals(top.width / 2, screen.Video_1.getLayoutParams().width);

        Host.tap(R.id.tv_bbqm_basetitle_righttxt);
        // The picker is asked to allow exactly two videos, one per visible box.
        assertEquals(2, shadowOf(screen).peekNextStartedActivityForResult().intent.getIntExtra("MaxSlectedNum", 0));
        Host.pick(screen, 2);
        // Each box's loader selects its box once all are ready, so the last to finish ends selected.
        Host.waitFor(() -> screen.Video_1.isSelected() || screen.Video_2.isSelected());
        // The short sleep and idle let any remaining loader finish, so the selection read next
        // stays fixed.
        Thread.sleep(100);
        Host.idle();
        // Which box ends up selected varies from run to run, so chosen and other are decided here
        // and used for every later check.
        VideoInOneViewTopView chosen = screen.Video_1.isSelected() ? screen.Video_1 : screen.Video_2;
        VideoInOneViewTopView other = chosen == screen.Video_1 ? screen.Video_2 : screen.Video_1;
        assertNotNull(other.getPath());
        assertEquals("完成", screen.getRightTxt().getText().toString());

        // Cut the selected clip to its first half, then mute it.
        WyhSeekBarPressure cut = screen.findViewById(R.id.sbp_video_operate_cut_video);
        // All touches are at the bar's vertical middle.
        float y = cut.getHeight() / 2f;
        // The press lands one pixel inside the end thumb's span at the right edge, and the drag to
        // mid-width halves the range: 2000 ms / 2 = 1000, checked with 150 ms of slack.
        touch(cut, MotionEvent.ACTION_DOWN, cut.getWidth() - cut.mThumbWidth - 1, y);
        touch(cut, MotionEvent.ACTION_MOVE, cut.getWidth() / 2f, y);
        touch(cut, MotionEvent.ACTION_UP, cut.getWidth() / 2f, y);
        // Robolectric runs no draw pass on its own, so the bar is drawn by hand onto a bitmap of
        // its own size before the times are read.
        cut.draw(new Canvas(Bitmap.createBitmap(cut.getWidth(), cut.getHeight(), Bitmap.Config.ARGB_8888)));
        Host.idle();
        assertEquals(1000, chosen.getEndTime(), 150);
        // The other box keeps its full 2000 ms, so the cut touched only the selected clip.
        // Likewise the mute below must leave the other box's volume at 1.
        assertEquals(2000, other.getEndTime());
        Host.tap(R.id.tv_video_operate_no_voice);
        assertEquals(0f, chosen.getVolume(), 0f);
        assertEquals(1f, other.getVolume(), 0f);

        // Swap: the selected box trades places with the one touched on the overlay.
        int[] at = new int[2];
        // The other box's screen position is read before the overlay opens, so the touch can land
        // 5 px inside its top-left corner.
        other.getLocationOnScreen(at);
        // Both left edges are kept to confirm that the boxes exchange places rather than just
        // moving.
        int chosenLeft = chosen.getLeft(), otherLeft = other.getLeft();
        Host.tap(R.id.tv_video_operate_change_position);
        // The overlay is taken as the most recently added window.
        View overlay = Host.windows().get(Host.windows().size() - 1);
        touch(overlay, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
        touch(overlay, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5);
        Host.idle();
        assertEquals(otherLeft, chosen.getLeft());
        assertEquals(chosenLeft, other.getLeft());

        // Music from the audio picker.
        Host.addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", "song.m4a", "audio/mp4", 2000,
                new File("stubs/backend/data/media/video.mp4"));
        // The song added above is an audio entry whose bytes are the test video, with the same
        // 2000 ms length the player shadow reports.
        Host.tap(R.id.rb_operate_music_selected);
        Host.tap(R.id.ctv_add_bg_music);
        ShadowActivity.IntentForResult toSongs = shadowOf(screen).getNextStartedActivityForResult();
        // The type extra defaults to true here, so a missing extra fails as well as a true one.
        assertFalse(toSongs.intent.getBooleanExtra("type", true));
        ImportAudioActivity songs = Robolectric.buildActivity(ImportAudioActivity.class, toSongs.intent).setup().get();
        // The song list fills in the background, so its play button is awaited before tapping.
        Host.waitFor(() -> Host.find(R.id.play_btn) != null);
        Host.tap(R.id.play_btn);
        Host.tap(R.id.done_btn);
        // The picker's result is handed back by hand; the music view's path must then name the
        // song.
        shadowOf(screen).receiveResult(toSongs.intent, shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
        Host.idle();
        assertTrue(screen.operateView.getMusicView().getPath().contains("song"));

        // This test saves to local_lay, the gallery choice, where most others pick drafts.
        Host.save(screen, R.id.tv_bbqm_basetitle_righttxt, R.id.local_lay);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingWithAnEmptyBoxDoesNothing() throws Exception {
        Host.video("a.mp4");
        VideoInOneViewActivity screen = open();
        // Default layout: three strips. A tap on box 1 picks one video for it alone.
        touch(screen.Video_1.getCustomTextView(), MotionEvent.ACTION_DOWN, 5, 5);
        touch(screen.Video_1.getCustomTextView(), MotionEvent.ACTION_UP, 5, 5);
        // Request code 1 ties the pick to box 1.
        assertEquals(1, shadowOf(screen).peekNextStartedActivityForResult().requestCode);
        Host.pick(screen, 1);
        // Box 1 must be both prepared and given its path, so saving is tried with one filled box
        // and two empty ones.
        Host.waitFor(() -> screen.Video_1.isPrepared && screen.Video_1.getPath() != null);
        // The window count before and after the save tap must match, so the tap opened no dialog
        // or overlay.
        int windows = Host.windows().size();
        Host.tap(R.id.tv_bbqm_basetitle_righttxt);
        assertEquals(windows, Host.windows().size());
        assertFalse(screen.isFinishing());
    }
}
