/*
 * Pulls the audio track out of a video. extracted adds a video with sound to the media store,
 * opens the extract screen from the editor's item itme21, and returns the intent of the preview
 * screen it starts. The tests play and save that temporary audio, refuse a video without sound,
 * and delete the temporary file when the preview is left with back.
 */
package com.qx.vedio.editor.controller;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VedioExtractActivityTest extends AppTest {
    /** Extracts the audio of a video with sound from the editor; gives the intent of the preview it opens. */
    private static Intent extracted() throws Exception {
        // The clip is put into the media store under DCIM/Camera so the editor's picker lists it.
        Host.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "voice.mp4", "video/mp4", 1000,
                new File("src/test/resources/media/voice.mp4"));
        Activity extract = Host.openFromEditor(R.id.itme21, 1);
        Host.tap(R.id.extract_tv);
        // The extract screen finishes once the audio is written and the preview is started.
        Host.waitFor(() -> extract.isFinishing());
        return shadowOf(extract).getNextStartedActivity();
    }

    @Test
    public void extractsPlaysAndSavesTheAudioTrack() throws Exception {
        // The device plays any audio file it is given, 1 s long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Every MediaPlayer created records its shadow here so the test can see what it plays.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent next = extracted();
        // The "path" extra is the temporary audio file the preview plays.
        String temp = next.getStringExtra("path");
        assertTrue(new File(temp).isFile());

        PlayExtractAudioActivity play = Robolectric.buildActivity(PlayExtractAudioActivity.class, next).setup().get();
        // The first player created plays that temporary file and is already started after setup.
        assertEquals(DataSource.toDataSource(temp), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // The 1000 ms from the media info provider appear as a total of 00:01.
        Host.waitFor(() -> Host.texts().contains("音频时长：00:00/00:01"));
        // Counts the .m4a files in the local folder before saving, with the helper from
        // VedioRecordActivityTest.
        int saved = VedioRecordActivityTest.count(FileUtil.localPath, ".m4a");
        Host.tap(R.id.done_btn);
        Host.waitFor(() -> play.isFinishing());
        assertEquals("音频保存成功", ShadowToast.getTextOfLatestToast());
        // Saving removes the temporary file and adds exactly one .m4a.
        assertFalse(new File(temp).exists());
        assertEquals(saved + 1, VedioRecordActivityTest.count(FileUtil.localPath, ".m4a"));
    }

    @Test
    public void aVideoWithoutSoundGivesNoAudio() throws Exception {
        // This clip has no audio track.
        File silent = Host.video("a.mp4");
        // The screen is built directly with the clip's path as its "path" extra.
        VedioExtractActivity extract = Robolectric.buildActivity(VedioExtractActivity.class,
                new Intent().putExtra("path", silent.getPath())).setup().get();
        Host.tap(R.id.extract_tv);
        Host.waitFor(() -> "生成失败，退出重试!!".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the screen stays open and starts no preview.
        assertFalse(extract.isFinishing());
        assertNull(shadowOf(extract).getNextStartedActivity());
    }

    @Test
    public void leavingThePreviewByTheBackKeyDeletesTheExtractedAudio() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent next = extracted();
        PlayExtractAudioActivity play = Robolectric.buildActivity(PlayExtractAudioActivity.class, next).setup().get();
        // Back opens a confirmation, and ok_btn confirms leaving.
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle();
        Host.tap(R.id.ok_btn);
        assertTrue(play.isFinishing());
        // Leaving this way deletes the temporary audio.
        assertFalse(new File(next.getStringExtra("path")).exists());
    }
}
