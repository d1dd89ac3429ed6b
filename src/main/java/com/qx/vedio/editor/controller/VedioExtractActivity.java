/*
 * Previews a chosen video with ExoPlayer and extracts its audio track with the LanSo VideoEditor,
 * then opens PlayExtractAudioActivity with the new file. init reads the video path from the
 * intent, checks it with MediaInfo, prepares the player and builds the total-time text. While
 * playback runs, a runnable posted on the shared application handler refreshes the time label
 * every 100 ms and rewinds at the end. Extraction pauses playback and runs on a ThreadManager
 * thread while the dialog shows progress. The result is checked on the UI thread before the
 * activity moves on.
 */
package com.qx.vedio.editor.controller;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.base.ThreadManager;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.dialog.deleteDialog;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;
import com.qx.vedio.editor.util.VideoCache;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 视频提取音频
 */
public class VedioExtractActivity extends BaseActivity {
    TextView timeTv;
    ImageView vedioPre;
    PlayerView exoPlayView;

    /**
     * Video duration in milliseconds, from MediaInfo's duration in seconds: 12.5 s becomes 12500.
     * The polling runnable uses it as its upper bound.
     */
    public int max = 0;
    private String time_total = "";
    /**
     * init sets the zone to UTC, so a Date of 65000 ms formats as 01:05 and not shifted by the
     * device's local offset.
     */
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
    private SimpleExoPlayer exoPlayer;
    private ProgressVedioDialog dialog;
    private String path;

    /**
     * Keeps rescheduling itself only while the position is within max, playback is requested and
     * the player hasn't ended. With max 12500, a position of 12600 takes the else branch, which
     * pauses, rewinds to 0, shows the full time and brings back the preview image.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            long currentPositon = exoPlayer.getCurrentPosition();
            boolean isPlay = exoPlayer.getPlayWhenReady();
            if (currentPositon <= max && isPlay && exoPlayer.getPlaybackState() != Player.STATE_ENDED) {
                timeTv.setText(format.format(new Date(currentPositon)) + "/" + time_total);
                AppApplication.mHandler.postDelayed(this, 100);
            } else {
                // Pauses only if playback is still requested, since the player may already have
                // stopped on its own.
                if (isPlay) {
                    exoPlayer.setPlayWhenReady(false);
                }
                exoPlayer.seekTo(0);
                timeTv.setText( time_total + "/" + time_total);
                vedioPre.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_audio_extract);
        ButterKnife.bind(this);
        init();
    }

    /**
     * If the path can't be prepared or has no video track, the method returns before exoPlayer is
     * created. It stays null, which the null checks in onPause and onDestroy rely on.
     */
    private void init() {
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        path = getIntent().getStringExtra("path");
        dialog = new ProgressVedioDialog(this);
        MediaInfo info = new MediaInfo(path);
        if (!info.prepare() || !info.isHaveVideo()) {
            ToastUtils.showToast("视频源有问题，退出重试!");
            finish();
            return;
        }
        exoPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "qxvedio"));
        // Wrapping the default factory routes media reads through VideoCache.
        CacheDataSourceFactory cacheFactory = new CacheDataSourceFactory(VideoCache.getInstance(this), factory);
        Uri uri = Uri.parse(path);
        ExtractorMediaSource source = new ExtractorMediaSource.Factory(cacheFactory).createMediaSource(uri);
        exoPlayView.setPlayer(exoPlayer);
        // Preparing does not start playback; it starts only when the play button sets
        // playWhenReady.
        exoPlayer.prepare(source);//准备播放
        max = (int) (info.vDuration * 1000);
        time_total = format.format(new Date(max));
        timeTv.setText("0:00/" + time_total);
        initVideoEditor();
    }

    /**
     * Toggles playback. Pausing also removes the pending runnable so it can't rewind a paused
     * video. Starting hides the preview image and begins polling after 100 ms.
     */
    private void play() {
        if (exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(false);
            vedioPre.setVisibility(View.VISIBLE);
            AppApplication.mHandler.removeCallbacks(runnable);
        } else {
            vedioPre.setVisibility(View.GONE);
            exoPlayer.setPlayWhenReady(true);
            AppApplication.mHandler.postDelayed(runnable, 100);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                new deleteDialog(VedioExtractActivity.this, "是否退出编辑页面?").setListerner(new deleteDialog.deleteListener() {
                    @Override
                    public void onOK() {
                        finish();
                    }
                });
                break;
            // Pauses playback and stops polling before the editor runs, so the label and player
            // stay still during extraction. The temp directory is set before the task is queued,
            // so the editor writes its temporary files under the app path.
            case R.id.extract_tv:
                exoPlayer.setPlayWhenReady(false);
                vedioPre.setVisibility(View.VISIBLE);
                AppApplication.mHandler.removeCallbacks(runnable);
                LanSoEditor.setTempFileDir(FileUtil.appPath);
                ThreadManager.getInstance().execute(new VideoEditorRunnable());
                break;
            case R.id.play_btn:
                play();
                break;
        }
    }

    private VideoEditor mEditor = null;

    /**
     * Each progress callback pushes the percent into the dialog, which is how the dialog shows
     * extraction progress.
     */
    private void initVideoEditor() {
        mEditor = new VideoEditor();
        mEditor.setOnProgressListener(new onVideoEditorProgressListener() {

            @Override
            public void onProgress(VideoEditor v, int percent) {
                if (dialog != null) {
                    dialog.showViewProgress("提取音频中...", percent);
                }
            }
        });
    }

    /**
     * executeGetAudioTrack blocks the worker thread until extraction finishes. The check and the
     * navigation then run on the UI thread. Success means the output prepares and holds an audio
     * track; the next screen opens and this one finishes. Otherwise a toast appears and the user
     * stays here.
     */
    class VideoEditorRunnable implements Runnable {

        @Override
        public void run() {
            final String outPath = mEditor.executeGetAudioTrack(path);
            VedioExtractActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MediaInfo info = new MediaInfo(outPath);
                    if (info.prepare() && info.isHaveAudio()) {
                        LogUtil.show("outPath==" + outPath);
                        ActivityUtil.intentExtraActivity(VedioExtractActivity.this, PlayExtractAudioActivity.class, "path", outPath);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish();
                    } else {
                        ToastUtils.showToast("生成失败，退出重试!!");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and shows the same exit confirmation as the back button. Other
        // keys return false, so they are reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new deleteDialog(VedioExtractActivity.this, "是否退出编辑页面?").setListerner(new deleteDialog.deleteListener() {
                @Override
                public void onOK() {
                    finish();
                }
            });
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player, then nulls it so later null checks skip it. The dialog is
        // dismissed so its window doesn't outlive the activity.
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Repeats the pause half of play() when the activity leaves the foreground, but only if
        // playback was requested.
        if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(false);
            vedioPre.setVisibility(View.VISIBLE);
            AppApplication.mHandler.removeCallbacks(runnable);
        }
    }
}
