/*
 * Lets the user lay background audio clips over a video and export the result. The video plays in
 * ExoPlayer. A Runnable reposted every 100 ms on the app handler moves the time label and
 * scroller, and when no clip is sounding it asks a worker thread to find the clip covering the
 * current position and play it on a MediaPlayer. Clips come back from ImportAudioActivity and are
 * trimmed so they stop before the next clip or the video end. They are kept in audioMap, keyed by
 * the position where they were added, which the scroll view also draws. Export gives the video,
 * its volume and every clip to VideoOneDo2, then finishes and posts a save event. ButterKnife.bind
 * must run before init, since init already uses the bound views.
 */
package com.qx.vedio.editor.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lansosdk.box.ExtractVideoFrame;
import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKErrorListener;
import com.lansosdk.box.OnLanSongSDKProgressListener;
import com.lansosdk.box.onExtractVideoFrameCompletedListener;
import com.lansosdk.box.onExtractVideoFrameErrorListener;
import com.lansosdk.box.onExtractVideoFrameProgressListener;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoOneDo2;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.base.ThreadManager;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.dialog.SaveVedioDialog;
import com.qx.vedio.editor.dialog.deleteDialog;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.AudioBean;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;
import com.qx.vedio.editor.util.VideoCache;
import com.qx.vedio.editor.view.VedioMusicScrollView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 *  视频背景乐页面
 */
public class VedioMusicActivity extends BaseActivity {
    /**
     * These are filled by the generated ViewBinder during onCreate.
     */
    VedioMusicScrollView videoScroll;
    TextView timeTv;
    ImageView vedioPre;
    RelativeLayout mergeLay;
    ImageView recordBtn;
    TextView deleteVedioVoice;
    PlayerView exoPlayView;
    RelativeLayout progressLay;

    private ProgressVedioDialog dialog;
    private String path;
    private VideoOneDo2 videoOneDo;

    private SimpleExoPlayer exoPlayer;

    /**
     * Video length in milliseconds. It stays 0 until initSetting reads the media info, then it is
     * the timeline end and the divisor for scroll percentages.
     */
    public int max = 0;
    private String time_total = "";
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");

    /**
     * A single audio player. playVoice replaces it whenever a clip from a different file has to
     * sound.
     */
    private MediaPlayer voicePlayer = new MediaPlayer();

    //每100ms刷新播放进度,并在对应位置播放配乐
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick reads the video position in ms and whether playback is still wanted. Both
            // decide whether the loop continues.
            long i = exoPlayer.getCurrentPosition();
            boolean playWhenReady = exoPlayer.getPlayWhenReady();

            // Stops the sounding clip once the video passes that clip's end. This uses the clip
            // last started by playVoice, not a lookup in the map.
            if (voicePlayer != null && voicePlayer.isPlaying() && i > audioBean.vedio_end_time){
                voicePlayer.pause();
            }

            // Past the video length, paused from elsewhere, or ended: rewind to 0, show the full
            // time as "total/total" and do not repost, which ends the loop.
            if (i > max || !playWhenReady || exoPlayer.getPlaybackState() == Player.STATE_ENDED){
                if (playWhenReady)
                    exoPlayer.setPlayWhenReady(false);

                videoScroll.setCurrent(1f, max);
                exoPlayer.seekTo(0);
                timeTv.setText(time_total+"/"+time_total);

                vedioPre.setVisibility(View.VISIBLE);
            } else {

                // The clip is looked up only when nothing is sounding, so a clip already playing
                // is not restarted on every tick. The search runs off the UI thread.
                if (audioMap.size() > 0){
                    if (voicePlayer == null || !voicePlayer.isPlaying())
                        ThreadManager.getInstance().execute(new mapRunnable(i));
                }


                timeTv.setText(format.format(new Date(i)) + "/" + time_total);

                // The scroller gets a fraction and the position, for example 3000 ms of 12000
                // gives 0.25.
                videoScroll.setCurrent((float) i/max, (int)i);

                // Reposting keeps the 100 ms loop alive. play, pause and changeProgress remove it.
                AppApplication.mHandler.postDelayed(this, 100);
            }

        }
    };

    /**
     * The clip most recently started by playVoice. Its file path decides whether the current
     * player can be reused, and its video end time is checked each tick. It starts as an empty
     * bean.
     */
    private AudioBean audioBean = new AudioBean();
    private boolean isDeleteVedioVoice = false;

    /**
     * The key is the video position in ms where the clip was added (flag_ttime). Deleting uses the
     * same key through select_time.
     */
    private Map<Long, AudioBean> audioMap = new HashMap<>();

    /**
     * -1 means no clip is selected. A long press in the scroll view sets it to that clip's key.
     */
    private long select_time = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_vedio_bg_music);
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        // UTC makes a millisecond count format as elapsed time without the local offset, so 75000
        // ms shows as 01:15.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        path = getIntent().getStringExtra("path");

        // path must be read from the intent first, because both the player setup and initSetting
        // use it.
        intExoPlayer();

        initSetting(path);

        dialog = new ProgressVedioDialog(this);
    }

    private void intExoPlayer(){
        TrackSelector trackSelector = new DefaultTrackSelector();
        LoadControl loadControl = new DefaultLoadControl();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        exoPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);

        // The media source reads through VideoCache, wrapping the default data source.
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(VideoCache.getInstance(this),
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "qxvedio")));

        Uri uri = Uri.parse(path);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri);

        exoPlayView.setPlayer(exoPlayer);
        exoPlayer.prepare(mediaSource);
    }

    public void initSetting(String path) {

        final MediaInfo mInfo = new MediaInfo(path);
        if (mInfo.prepare()) {
            if (!mInfo.isHaveVideo()) {
                ToastUtils.showToast("视频源有问题，退出重试!");
                return;
            }

            final List<Bitmap> bitmaps = new ArrayList<>();
            // vDuration is in seconds, so 12.5 s becomes 12500 ms.
            final int i = (int)(mInfo.vDuration * 1000);
            max = i;
            time_total = format.format(new Date(i));
            timeTv.setText("0:00/"+time_total);

            ExtractVideoFrame extractVideoFrame=new ExtractVideoFrame(this, path);
            // Large videos get quarter-size thumbnails, others half-size. For example 1920x1080 is
            // 2,073,600 pixels, above 518,400, so frames are 480x270.
            if( (mInfo.vWidth*mInfo.vHeight) > (720*720) ){ //用于压缩一下内存.
                extractVideoFrame.setBitmapWH(mInfo.vWidth/4, mInfo.vHeight/4);
            }else{
                extractVideoFrame.setBitmapWH(mInfo.vWidth/2, mInfo.vHeight/2);
            }
            extractVideoFrame.setExtractSomeFrame(8);
            extractVideoFrame.setOnExtractProgressListener(new onExtractVideoFrameProgressListener() {
                @Override
                public void onExtractBitmap(Bitmap bitmap, long pts) {
                    // Frames collect in callback order and go to the scroll view only once
                    // extraction completes.
                    bitmaps.add(bitmap);
                }
            });

            extractVideoFrame.setOnExtractCompletedListener(new onExtractVideoFrameCompletedListener() {
                @Override
                public void onCompleted(ExtractVideoFrame e) {

                    // The scroll view gets the same audioMap instance. A drag reports a fraction,
                    // converted to ms (0.5 of 12000 gives 6000). A long press reports the key of
                    // the clip it hit.
                    videoScroll.initSetting(bitmaps, max, audioMap, new VedioMusicScrollView.FloatListener() {
                        @Override
                        public void onFloat(float percent) {
                            int current = (int)(percent * max);
                            changeProgress(current);
                        }

                        @Override
                        public void onLong(long flag_time) {
                            select_time = flag_time;
                        }

                    });

                    // The loading overlay is hidden only here. The error listener below does
                    // nothing, so after a failed extraction the overlay stays.
                    progressLay.setVisibility(View.GONE);
                }
            });

            extractVideoFrame.setOnExtractVideoFrameErrorListener(new onExtractVideoFrameErrorListener() {
                @Override
                public void onError(ExtractVideoFrame v) {

                }
            });

            extractVideoFrame.start();



            voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil.show("onCompletion= 播放结束");
                }
            });


            voicePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.show("onError= 播放出错");
                    return false;
                }
            });

        } else {
                ToastUtils.showToast("视频源有问题，退出重试!");
        }
    }

    /**
     * Dragging while playing first stops the video, the tick loop and any clip, then seeks. The
     * label is set here because the loop no longer updates it.
     */
    private void changeProgress(int i){
        if (exoPlayer.getPlayWhenReady()){
            exoPlayer.setPlayWhenReady(false);
            vedioPre.setVisibility(View.VISIBLE);
            AppApplication.mHandler.removeCallbacks(runnable);

            if (voicePlayer != null && voicePlayer.isPlaying()){
                voicePlayer.pause();

            }
        }
        exoPlayer.seekTo(i);

        String time = format.format(new Date(i));
        timeTv.setText(time + "/" + time_total);
    }

    /**
     * Toggles playback. On start, the original-sound choice is applied to the volume again, and
     * the first tick comes 100 ms later.
     */
    private void play(){
        if (exoPlayer.getPlayWhenReady()){
            exoPlayer.setPlayWhenReady(false);
            vedioPre.setVisibility(View.VISIBLE);
            AppApplication.mHandler.removeCallbacks(runnable);
            if (voicePlayer != null && voicePlayer.isPlaying()){
                voicePlayer.pause();

            }
        }else {
            vedioPre.setVisibility(View.GONE);
            exoPlayer.setPlayWhenReady(true);

            if (isDeleteVedioVoice){
                exoPlayer.setVolume(0);
            } else {
                exoPlayer.setVolume(1);
            }

            AppApplication.mHandler.postDelayed(runnable, 100);
        }
    }

    /**
     * Runs on a ThreadManager worker thread with the position captured when the tick fired.
     */
    class mapRunnable implements Runnable{
        private long current;
        public mapRunnable(long current){
            this.current = current;
        }
        @Override
        public void run() {
            for (AudioBean audioBean : audioMap.values()){
                // Both range ends are inclusive. The file offset is the time into the clip plus
                // the clip's trim start: a clip placed at 2000 ms and trimmed from 5000 ms,
                // reached at 3500 ms, plays from 6500 ms.
                if (current <= audioBean.vedio_end_time && current >= audioBean.vedio_start_time){
                    long offsetMs = (current - audioBean.vedio_start_time);
                    playVoice(audioBean, (int)(offsetMs + audioBean.start_time));
                    break;
                }
            }
        }
    }

    /**
     * For the same file, it seeks and resumes the existing player. For another file, it records
     * the new bean, stops and resets the old player, creates a new one, releases the old one, then
     * starts and seeks.
     */
    private void playVoice(final AudioBean audioBean, int positionMs){
        try {
            if (TextUtils.equals(this.audioBean.filePath, audioBean.filePath)){
                voicePlayer.seekTo(positionMs);
                voicePlayer.start();
            } else {
                this.audioBean = audioBean;
                MediaPlayer old = voicePlayer;
                if (old != null) {
                    old.stop();
                    old.reset();
                }

                // MediaPlayer.create returns null if the file cannot be opened. The start call
                // that follows then throws and lands in the catch below.
                voicePlayer = MediaPlayer.create(this, Uri.parse(audioBean.filePath));
                if (old != null) {
                    old.release();
                }
                voicePlayer.start();

                voicePlayer.seekTo(positionMs);
            }

        } catch (Exception e){
            e.printStackTrace();
            // The toast is posted to the UI thread, since this method is usually reached from the
            // worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast("播放音乐异常!");
                }
            });
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn://返回
                // The activity finishes only when the user confirms in the dialog.
                deleteDialog dialog = new deleteDialog(this, "是否退出编辑页面?");
                dialog.setListerner(new deleteDialog.deleteListener() {
                    @Override
                    public void onOK() {
                        finish();
                    }
                });
                break;
            case R.id.done_btn://完成
                SaveVedioDialog save = new SaveVedioDialog(this);
                save.setListerner(new SaveVedioDialog.SaveListener() {
                    @Override
                    public void onType(int i) {
                        // Choice 1 exports into the draft folder and 2 into the local folder.
                        // Choice 3 leaves without exporting, and any other value does nothing.
                        if (i == 1){
                            exportVideo(FileUtil.draftPath,1);//存草稿
                        } else if (i == 2){
                            exportVideo(FileUtil.localPath,2);//不存草稿
                        }else if (i == 3){
                            finish();
                        }
                    }
                });
                break;
            case R.id.play_btn://播放
                play();
                break;
            case R.id.record_btn://添加音乐
                ToImportActivity();
                break;
            case R.id.delete_record_voice://删除录音
                // This acts only when a clip has been selected. Playback is paused before asking,
                // and on confirmation the map entry and its view are removed by the same key, then
                // the selection is reset.
                if (select_time != -1){
                    pause();
                    new deleteDialog(this, "是否删除选中录音?")
                            .setListerner(new deleteDialog.deleteListener() {
                                @Override
                                public void onOK() {
                                    audioMap.remove(select_time);
                                    videoScroll.DelteFlagView(select_time);
                                    select_time = -1;
                                }
                            });
                }
                break;
            case R.id.delete_vedio_voice://消除原音
                // Toggles the original sound track. The volume changes at once and is applied
                // again on each play and during export.
                if (isDeleteVedioVoice){
                    deleteVedioVoice.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.record_water,0,0,0);
                    deleteVedioVoice.setTextColor(getResources().getColor(R.color.white));
                    isDeleteVedioVoice = false;
                    deleteVedioVoice.setText("消除原音");
                    exoPlayer.setVolume(1);
                } else {
                    deleteVedioVoice.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.record_water_pre,0,0,0);
                    deleteVedioVoice.setTextColor(getResources().getColor(R.color.red_water));
                    isDeleteVedioVoice = true;
                    deleteVedioVoice.setText("保留原音");
                    exoPlayer.setVolume(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refuses to add a clip when the current position already lies inside an existing clip's
     * inclusive range, so a new clip never starts inside another one.
     */
    private void ToImportActivity(){
        long current = exoPlayer.getCurrentPosition();
        boolean is_recus = false;

        for (AudioBean audioBean : audioMap.values()){
            if (current <= audioBean.vedio_end_time && current >= audioBean.vedio_start_time){
                is_recus = true;
                break;
            }
        }

        if (is_recus){
            ToastUtils.showToast("音乐不能重叠.");
        } else {
            Intent intent = new Intent(this, ImportAudioActivity.class);
            // Request code 1 is the one matched in onActivityResult.
            startActivityForResult(intent, 1);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImportAudioActivity answers with RESULT_AUDIO_CODE and the chosen clip in "audio".
        if (requestCode == 1 && resultCode == Constant.RESULT_AUDIO_CODE){

            AudioBean v = (AudioBean) data.getSerializableExtra("audio");
            // The new clip starts at the current video position, and that position also becomes
            // its map key.
            v.vedio_start_time = exoPlayer.getCurrentPosition();
            v.flag_ttime = exoPlayer.getCurrentPosition();

            CheckAudioBean(v);
        }
    }

    /**
     * Trims the new clip so it ends before the next clip starts, or at the video end if no clip
     * follows. Only clips that start strictly later than it are considered.
     */
    private void CheckAudioBean(AudioBean v){

        long minTime = max;
        for (AudioBean audioBean : audioMap.values()){
            if (minTime > audioBean.vedio_start_time && audioBean.vedio_start_time > v.vedio_start_time){
                minTime = audioBean.vedio_start_time;
            }
        }

        // Example: a clip added at 2000 ms, with audio from 5000 to 15000 (10000 ms), and a next
        // clip at 8000 leaves 6000 ms. So end_time becomes 11000 and vedio_end_time becomes 7999.
        // A clip that fits keeps its length and ends at its start plus that length.
        long audio_time = (v.end_time - v.start_time);//音乐时长
        long video_time = minTime - v.vedio_start_time;
        if (audio_time > video_time){
            long end = v.start_time + video_time;
            v.end_time = end;
            v.vedio_end_time = minTime - 1;
        } else {
            long end = v.vedio_start_time + audio_time;
            v.vedio_end_time = end;
        }


        // Putting a clip under an existing key replaces the old entry.
        audioMap.put(v.flag_ttime, v);

        videoScroll.addView(v);
    }

    String outPath = "";

    /**
     * 导出视频
     */
    private void exportVideo(String path, final int type) {
        // Playback is paused before the export starts. The guard below then returns early if an
        // export is still running, so a second tap starts nothing new.
        pause();

        LanSoEditor.setTempFileDir(path);

        if (videoOneDo != null && videoOneDo.isRunning()) {
            return;
        }

        try {

            videoOneDo = new VideoOneDo2(this, this.path);
            float volume = 1f;
            if (isDeleteVedioVoice){
                volume = 0f;
            }
            videoOneDo.setVideoVolume(volume);
            for (AudioBean audioBean : audioMap.values()){
                // Clip times are multiplied by 1000, turning the millisecond values into
                // microseconds.
                videoOneDo.addAudioLayer(audioBean.filePath, audioBean.vedio_start_time * 1000, audioBean.start_time * 1000, audioBean.end_time * 1000);
            }

            // On error, the progress dialog closes and the exporter is released and cleared, so a
            // later export can start.
            videoOneDo.setOnVideoOneDoErrorListener(new OnLanSongSDKErrorListener() {
                @Override
                public void onLanSongSDKError(int what) {
                    if (dialog != null)
                        dialog.dismiss();
                    videoOneDo.release();
                    videoOneDo = null;
                    ToastUtils.showToast("解析视频出错");
                }


            });
            videoOneDo.setOnVideoOneDoProgressListener(new OnLanSongSDKProgressListener() {
                @Override
                public void onLanSongSDKProgress(long ptsUs, int percent) {
                    if (dialog != null)
                        dialog.showViewProgress("保存视频中...",percent);
                }
            });


            // On success the exporter is released, the activity finishes, and a draft or local
            // save event is posted depending on the chosen type.
            videoOneDo.setOnVideoOneDoCompletedListener(new OnLanSongSDKCompletedListener() {
                @Override
                public void onLanSongSDKCompleted(String dstVideo) {
                    if (dialog != null)
                        dialog.dismiss();

                    videoOneDo.release();
                    videoOneDo = null;

                    LogUtil.show("onLanSongSDKCompleted==" + dstVideo);
                    ToastUtils.showToast("保存视频成功");



                    finish();
                    if (type == 1){
                        EventBusUtil.sendEvent(new TitleBusBean(Constant.SAVE_DRAFT_SUCCESS,""));
                    } else {
                        EventBusUtil.sendEvent(new TitleBusBean(Constant.SAVE_LOCAL_SUCCESS,""));
                    }

                }
            });

            videoOneDo.start();
        } catch (Exception e) {
            ToastUtils.showToast("创建对象异常,可能不支持当前视频");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key asks for confirmation and consumes the event. Every other key returns false
        // without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            deleteDialog deleteDialog = new deleteDialog(this, "是否退出编辑页面?");
            deleteDialog.setListerner(new deleteDialog.deleteListener() {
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
        EventBusUtil.unregister(this);
        // Both players are released and nulled here. pause checks exoPlayer for null for that
        // reason.
        if (exoPlayer != null){
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }
        if (voicePlayer != null){
            voicePlayer.stop();
            voicePlayer.release();
            voicePlayer = null;
        }
        if (dialog != null)
            dialog.dismiss();

    }

    /**
     * This acts only while the video is playing. It stops the video, the tick loop and any clip
     * that is sounding.
     */
    private void pause(){
        if (exoPlayer != null && exoPlayer.getPlayWhenReady()){
            exoPlayer.setPlayWhenReady(false);
            vedioPre.setVisibility(View.VISIBLE);
            AppApplication.mHandler.removeCallbacks(runnable);
            if (voicePlayer != null && voicePlayer.isPlaying()){
                voicePlayer.pause();
            }
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses playback so the tick loop stops.
        super.onPause();
        pause();
    }

}
