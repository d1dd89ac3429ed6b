/*
 * Adds music to a video on VedioMusicActivity, reached from the editor's item itme20. The audio
 * picker is driven to play a track and cut it by dragging the bar's end mark to the middle, and
 * its result is delivered back to the music screen. The test checks overlap refusal, playback of
 * the music at the playhead, muting of the original sound, and saving. drag sends a down, move and
 * up to a view and then draws it once so the bar reports its marks. A second test makes
 * MediaPlayer fail for one file and expects the playback error toast.
 */
package com.qx.vedio.editor.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.model.bean.AudioBean;
import com.qx.vedio.editor.util.Storage;
import com.qx.vedio.editor.view.SeekAudioPressure;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VedioMusicActivityTest extends AppTest {
    /** A finger drag on the view from one x to another, at its vertical middle. */
    private static void drag(View v, float fromX, float toX) {
        // The same timestamp serves as down time and event time for all three events.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        // Each step holds an action and which x it uses: 0 means fromX, otherwise toX, so the move
        // and the up land at toX.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], step[1] == 0 ? fromX : toX, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        Host.idle();
        // The bar reports its marks when it is drawn; the host draws no frames by itself.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void picksCutsAndAddsMusicMutesTheVideoAndSaves() throws Exception {
        // VIP is stored as 1 before the screen opens.
        Storage.saveInt(RuntimeEnvironment.getApplication(), "VIP", 1);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Copy-on-write lets the list be read while players are added, even from another thread.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Host.video("a.mp4");
        Activity music = Host.openFromEditor(R.id.itme20, 1);
        // Added once the video is picked: the host's media store keeps audio and video in one table.
        Host.addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", "music", "audio/mp4", 1000,
                new File("src/test/resources/media/music.m4a"));
        Host.waitFor(() -> Host.find(R.id.progress_lay) == null);

        // The record button opens the audio picker, and its intent is kept to send the result
        // back.
        Host.tap(R.id.record_btn);
        Intent pick = shadowOf(music).getNextStartedActivity();
        ActivityController<ImportAudioActivity> picker = Robolectric.buildActivity(ImportAudioActivity.class, pick).setup();
        ImportAudioActivity audio = picker.get();
        // The play button appears once the picker's list has loaded.
        Host.waitFor(() -> Host.find(R.id.play_btn) != null);
        Host.tap(R.id.play_btn);
        // The cut: the end mark is dragged from the end to the middle of the 1 s music.
        View cut = Host.find(R.id.seek_audio_bar);
        // The music's controls show once.
        assertEquals(1, Host.all(R.id.seek_audio_bar).size());
        // The end mark sits a thumb width from the right edge; dragging it to the middle of the 1
        // s track puts the end near 500 ms, checked as 400–600.
        int thumb = ((SeekAudioPressure) cut).mThumbWidth;
        drag(cut, cut.getWidth() - thumb, cut.getWidth() / 2f);
        Host.tap(R.id.done_btn);
        assertTrue(audio.isFinishing());
        // The pick is returned as an activity result with an AudioBean in "audio".
        Intent chosen = shadowOf(audio).getResultIntent();
        AudioBean bean = (AudioBean) chosen.getSerializableExtra("audio");
        assertTrue(bean.filePath.endsWith(".m4a"));
        assertTrue(bean.toString(), bean.end_time > 400 && bean.end_time < 600);

        // The picker is torn down before its result reaches the music screen.
        picker.pause().stop().destroy();
        // The result goes to the music screen under the original request intent.
        shadowOf(music).receiveResult(pick, shadowOf(audio).getResultCode(), chosen);
        Host.idle();
        // One mark shows where the music was placed.
        assertEquals(1, ((ViewGroup) music.findViewById(R.id.flag_layout)).getChildCount());
        // The playhead is still on the new music: no second one there.
        shadowOf(music).clearNextStartedActivities();
        // A second pick at the same playhead is refused by toast and starts no picker.
        Host.tap(R.id.record_btn);
        assertEquals("音乐不能重叠.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(music).getNextStartedActivity());
        // Played from the start, the video brings in the music where it was placed.
        Host.tap(R.id.play_btn);
        // The newest player must be started and must play the chosen music file.
        Host.waitFor(() -> players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED
                && DataSource.toDataSource(bean.filePath).equals(players.get(players.size() - 1).getDataSource()));
        Host.tap(R.id.play_btn);
        // After muting, the button offers to keep the original sound.
        Host.tap(R.id.delete_vedio_voice);
        assertEquals("保留原音", ((TextView) music.findViewById(R.id.delete_vedio_voice)).getText().toString());

        Host.save(music, R.id.done_btn, R.id.draft_lay);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void musicTheDeviceCannotPlayIsReported() throws Exception {
        File broken = Host.addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", "broken", "audio/mpeg", 1000,
                new File("src/test/resources/media/music.m4a"));
        // Any player given this file throws IOException, as for audio the device cannot play.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("not audio"));
        // The picker is built directly, without the music screen.
        ActivityController<ImportAudioActivity> picker = Robolectric.buildActivity(ImportAudioActivity.class).setup();
        Host.waitFor(() -> Host.find(R.id.play_btn) != null);
        Host.tap(R.id.play_btn);
        assertEquals("播放异常!", ShadowToast.getTextOfLatestToast());
        // The picker is torn down after the check.
        picker.pause().stop().destroy();
    }
}
