/*
 * Lets the user record voice clips over a video: ExoPlayer plays the file from the "path" extra, a
 * VedioRecordScrollView thumbnail strip tracks and seeks the position, and the recorder saves MP3
 * clips kept in recordMap keyed by start ms. While playing, a runnable polls every 100 ms on the
 * main handler to move the strip and timer, and passes each position to mapRunnable on a worker
 * pool, which plays any stored clip covering it. Export hands the video and all clips to
 * VideoOneDo2. init runs only after permissions pass and creates the player and sets max, so other
 * methods depend on it.
 */
package com.qx.vedio.editor.controller;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.qx.vedio.editor.model.bean.BaseBusBean;
import com.qx.vedio.editor.model.bean.RecordBean;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;
import com.qx.vedio.editor.util.VideoCache;
import com.qx.vedio.editor.view.PermissionDialog;
import com.qx.vedio.editor.view.VedioRecordScrollView;
import com.qxqsdk.PermissionListener;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VedioRecordActivity extends BaseActivity {

    /**
     * Filled by the view binder in ButterKnife.bind and set back to null on unbind; the handlers
     * below read them.
     */
    VedioRecordScrollView videoScroll;
    TextView timeTv;
    ImageView vedioPre;
    RelativeLayout mergeLay;
    ImageView recordBtn;
    TextView deleteVedioVoice;
    PlayerView exoPlayView;
    RelativeLayout progressLay;


    /**
     * Created in init; shows export progress and is dismissed when an export ends or in onDestroy.
     */
    private ProgressVedioDialog dialog;
    private String path;

    private SimpleExoPlayer exoPlayer;

    /**
     * Held while an export runs so exportVideo can refuse a second start; the SDK callbacks
     * release it and set it back to null.
     */
    private VideoOneDo2 videoOneDo;

    private List<Bitmap> bitmaps =new ArrayList<>();

    /**
     * Video length in milliseconds, set by initSetting. It stays 0 if MediaInfo cannot read the
     * file, and then the polling runnable treats any position above 0 as past the end.
     */
    public int max = 0;


    private String time_total = "";
    /**
     * Formats millisecond positions as minutes:seconds. The UTC zone keeps a local offset from
     * being added, so 65000 ms prints 01:05; minutes wrap at 60, so 3700000 ms prints 01:40.
     */
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
    {
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }


    /**
     * Polls the player while it is playing. It reposts itself only in the else branch, so the
     * first check that finds playback stopped or past max ends the loop.
     */
    Runnable runnable =new Runnable() {
        @Override
        public void run() {
            long endTime = exoPlayer.getCurrentPosition();//获取当前播放位置
            boolean isPlaying = exoPlayer.getPlayWhenReady();
            // max is the video length in ms from MediaInfo. A position past it counts as finished
            // even if the player has not stopped yet, and so does a player that has ended.
            boolean isPlayerNormal = endTime > max || exoPlayer.getPlaybackState() == Player.STATE_ENDED ? false : true; //判断是否未超过视频总时长
            // Playback has passed the end or is no longer set to play. This closes any open
            // recording flag, pauses, seeks the player to 0 and shows the full length in the
            // timer.
            if (!isPlayerNormal || !isPlaying) {
                //播放全部结束，恢复初始状态
                if(isRecording) {
                    videoScroll.EndFlagView();
                    isRecording = false;
                }
                if(isPlaying){
                    exoPlayer.setPlayWhenReady(false);
                }
                videoScroll.setCurrent(1);
                exoPlayer.seekTo(0);
                timeTv.setText(time_total+"/"+time_total);
                vedioPre.setVisibility(View.VISIBLE);
            }else {
                // The clip lookup walks recordMap on a worker thread and gets this tick's
                // position, not a live reading.
                ThreadManager.getInstance().execute(new mapRunnable(endTime));
                // Grows the flag of the recording in progress from start_record_Time to the
                // current position.
                videoScroll.playFlagView(start_record_Time, endTime);
                timeTv.setText(format.format(new Date(endTime)) + "/" + time_total);
                // The strip position is a fraction of the length, e.g. 2500 of 10000 ms gives
                // 0.25.
                videoScroll.setCurrent((float) endTime / max);
                AppApplication.mHandler.postDelayed(this, 100);

                // In the last 200 ms (past 9800 for a 10000 ms video) the recorder is stopped and
                // its end fixed here. isRecording stays set and is cleared later by the stop
                // branch.
                if (endTime > max-200){
                    end_record_Time = endTime;
                    recordBtn.setImageResource(R.mipmap.record_water_start);
                    recordManager.stop();
                }
            }
        }
    };

    /**
     * Plays back stored clips; replaced for each new clip and released in onDestroy.
     */
    private MediaPlayer voicePlayer = null;

    /**
     * True when the original soundtrack is muted; sets the player volume in play and the video
     * volume in exportVideo.
     */
    private boolean isDeleteVedioVoice = false;

    private final RecordManager recordManager = RecordManager.getInstance();
    private boolean isRecording = false;

    /**
     * Stored clips keyed by their start in ms. It is a concurrent map because mapRunnable iterates
     * it on a worker thread while the main thread adds and removes entries; a new clip starting at
     * the same ms replaces the older entry.
     */
    private Map<Long, RecordBean> recordMap = new ConcurrentHashMap<>();

    /**
     * Span of the clip being recorded, in video ms; the result listener reads both when the
     * recorder reports a file.
     */
    private long start_record_Time;
    private long end_record_Time;
    /**
     * Start key of the clip long-pressed on the strip, or -1 when none is selected.
     */
    private long select_time = -1;

    String outPath = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_vedio_record);
        ButterKnife.bind(this);
        EventBusUtil.register(this);
        // Player and recorder setup waits for permissions; init runs only from a granted result.
        PermissionsChecker();
    }

    protected void PermissionsChecker() {
        PermissionsChecker(new PermissionListener() {
            @Override
            public void onOk() {
                init();
            }

            @Override
            public void onFail() {
                new PermissionDialog(VedioRecordActivity.this, new PermissionDialog.PermissionListener() {
                    @Override
                    public void onFail() {
                        finish();
                    }
                });
            }
        }, true);
    }

    private void init() {
        // Must be read before intExoPlayer, which parses this path into the player's media source.
        path = getIntent().getStringExtra("path");
        intExoPlayer();
        initSetting(path);
        dialog = new ProgressVedioDialog(this);
        //初始化音频配置
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(44100));
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT));
        recordManager.init(AppApplication.getInstance(), false);
        recordManager.changeRecordDir(FileUtil.recordPath);
        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                // Clips shorter than one second of video time are deleted; e.g. 3200 to 3900 ms
                // gives 700 and is dropped. The span comes from whatever start and end the fields
                // hold when this callback runs.
                if (end_record_Time - start_record_Time < 1000) {
                    result.delete();
                    LogUtil.show("recordManager is result 录音小于1秒-" + start_record_Time + "+-" + end_record_Time);
                }else {
                    RecordBean bean = new RecordBean(start_record_Time, end_record_Time, result.getPath());
                    recordMap.put(start_record_Time, bean);
                    LogUtil.show("recordManager is result" + bean.toString());
                }
            }
        });
    }

    private void intExoPlayer() {
        // Media is read through a cache-backed data source. The player is prepared here but only
        // starts when play sets playWhenReady.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this),
                new DefaultTrackSelector(), new DefaultLoadControl());
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(VideoCache.getInstance(this),
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "qxvedio")));
        Uri uri = Uri.parse(path);
        ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri);
        exoPlayView.setPlayer(exoPlayer);
        exoPlayer.prepare(videoSource);
    }


    public void initSetting(String videoPath) {
        final MediaInfo info = new MediaInfo(videoPath);
        // Thumbnails are only built when the file has a readable video track; otherwise max stays
        // 0 and only a toast is shown.
        if (info.prepare() && info.isHaveVideo()) {
            // Frames collect into this local list, not the bitmaps field, and the strip receives
            // the list only once extraction completes.
            final List<Bitmap> bitmaps = new ArrayList<>();
            // vDuration is in seconds, e.g. 12.5 becomes 12500 ms.
            max = (int) (info.vDuration * 1000);
            time_total = format.format(new Date(max));
            timeTv.setText("0:00/" + time_total);
            ExtractVideoFrame extractVideoFrame = new ExtractVideoFrame(this, videoPath);
            // Frames over 720*720 = 518400 pixels are cut to a quarter per side, e.g. 1920x1080 to
            // 480x270; smaller ones are halved, e.g. 640x480 to 320x240.
            if ((info.vWidth * info.vHeight) > (720 * 720)) {
                extractVideoFrame.setBitmapWH(info.vWidth / 4, info.vHeight / 4);
            } else {
                extractVideoFrame.setBitmapWH(info.vWidth / 2, info.vHeight / 2);
            }
            extractVideoFrame.setExtractSomeFrame(8);
            extractVideoFrame
                    .setOnExtractProgressListener(new onExtractVideoFrameProgressListener() {
                        @Override
                        public void onExtractBitmap(Bitmap bitmap, long ptsUs) {
                            bitmaps.add(bitmap);
                        }
                    });
            extractVideoFrame.setOnExtractCompletedListener(new onExtractVideoFrameCompletedListener() {
                @Override
                public void onCompleted(ExtractVideoFrame video) {
                    videoScroll.initSetting(bitmaps, max, new VedioRecordScrollView.FloatListener() {
                        @Override
                        public void onFloat(float ratio) {
                            // The strip reports a position as a fraction of the length, which is
                            // turned into ms for seeking, e.g. 0.5 of 12500 gives 6250.
                            int progress = (int)(ratio * max);
                             changeProgress(progress);
                        }
                    });
                    // The loading layer is hidden only on completion. The error listener is empty,
                    // so after an extraction error the layer stays shown.
                    progressLay.setVisibility(View.GONE);
                }
            });
            extractVideoFrame.setOnExtractVideoFrameErrorListener(new onExtractVideoFrameErrorListener() {
                        @Override
                        public void onError(ExtractVideoFrame v) {
                        }
                    });
            extractVideoFrame.start();
        } else {
            ToastUtils.showToast("视频源有问题，退出重试!");
        }
    }

    /**
     * Seeks to progress ms. If the video is playing, it first pauses with the same steps as play,
     * which closes any recording at the current position and stops clip playback.
     */
    private void changeProgress(int progress){
        if (exoPlayer.getPlayWhenReady()){
            exoPlayer.setPlayWhenReady(false);
            vedioPre.setVisibility(View.VISIBLE);
            AppApplication.mHandler.removeCallbacks(runnable);
            if(isRecording) {
                recordBtn.setImageResource(R.mipmap.record_water_start);
                recordManager.stop();
                end_record_Time = exoPlayer.getCurrentPosition();
                videoScroll.EndFlagView();
                isRecording = false;
            }
            if (voicePlayer != null && voicePlayer.isPlaying()){
                voicePlayer.stop();
            }
        }
        exoPlayer.seekTo(progress);
        String time = format.format(new Date(progress));
        timeTv.setText(time+"/"+time_total);
    }

    /**
     * Toggles playback. Pausing stops the polling loop, ends an open recording at the current
     * position and stops clip playback; starting restarts the loop after 100 ms.
     */
    private void play() {
        if (exoPlayer.getPlayWhenReady()){
            exoPlayer.setPlayWhenReady(false);
            vedioPre.setVisibility(View.VISIBLE);
            AppApplication.mHandler.removeCallbacks(runnable);
            if(isRecording) {
                recordBtn.setImageResource(R.mipmap.record_water_start);
                recordManager.stop();
                end_record_Time = exoPlayer.getCurrentPosition();
                videoScroll.EndFlagView();
                isRecording = false;
            }
            if (voicePlayer != null && voicePlayer.isPlaying()){
                voicePlayer.stop();
            }
        }else {
            vedioPre.setVisibility(View.GONE);
            exoPlayer.setPlayWhenReady(true);
            // The video stays silent while recording or when the original sound is muted.
            if (isRecording || isDeleteVedioVoice){
                exoPlayer.setVolume(0);
            }else {
                exoPlayer.setVolume(1);
            }
            AppApplication.mHandler.postDelayed(runnable, 100);
        }
    }


    /**
     * Runs on the worker pool with one polled position and looks for the first stored clip whose
     * span includes it, bounds inclusive. Map order is not defined, so with overlapping clips any
     * one of them may be chosen.
     */
    class mapRunnable implements Runnable {
        private long current;

        public mapRunnable(long curr) {
            current = curr;
        }

        @Override
        public void run() {
            for (RecordBean bean : recordMap.values()) {
                if (current > bean.end_time || current < bean.start_time) {
                    continue;
                }
                //如果正在录制录音，提示叠加。
                if (isRecording){
                    // Reaching a stored clip while recording ends the recording at this position
                    // on the main thread, and that step also pauses playback through play.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("录音不能重叠.");
                            endRecordingView(current);
                        }
                    });
                    break;
                }
                // A clip that is already playing is left alone. Otherwise playback starts at the
                // offset into the clip, e.g. position 5300 in a clip starting at 4000 seeks to
                // 1300 ms.
                if (voicePlayer == null || !voicePlayer.isPlaying()){
                    playVoice(bean.path, (int) (current - bean.start_time));
                }
                break;
            }
        }
    }

    /**
     * Replaces the voice player with a new one for path and releases the old one, then prepares
     * synchronously, seeks to vlong ms and starts. It is called from the worker pool, so the
     * failure toast is posted to the main thread.
     */
    private void playVoice(String path,int vlong) {
        try {
            MediaPlayer old = voicePlayer;
            voicePlayer = new MediaPlayer();
            if (old != null) {
                old.release();
            }
            voicePlayer.reset();
            voicePlayer.setDataSource(path);
            voicePlayer.prepare();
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
            voicePlayer.seekTo(vlong);
            voicePlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast("播放录音异常!");
                }
            });
        }
    }

    /**
     * Target of all click listeners set by the view binder; dispatches on view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case  R.id.back_btn:
                new deleteDialog(this, "是否退出编辑页面?").setListerner(new deleteDialog.deleteListener() {
                    @Override
                    public void onOK() {
                        finish();
                    }
                });
                break;
            case R.id.play_btn:
                play();
                break;
            case R.id.record_btn:
                PlayRecord();
                break;
            case R.id.delete_record_voice:
                if (select_time != -1){
                    new deleteDialog(this, "是否删除选中录音?").setListerner(new deleteDialog.deleteListener() {
                        @Override
                        public void onOK() {
                            // Removing the clip from recordMap keeps both clip playback and export
                            // from using it, and its flag is taken off the strip.
                            recordMap.remove(select_time);
                            videoScroll.DelteFlagView(select_time);
                            select_time = -1;
                        }
                    });
                }else {
                    ToastUtils.showToast("未选中");
                }
                break;
            case R.id.delete_vedio_voice:
                // Toggles the original soundtrack: the label and icon flip, the player volume
                // changes at once, and exportVideo reads the flag later.
                if (isDeleteVedioVoice){
                    deleteVedioVoice.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.record_water,0,0,0);
                    deleteVedioVoice.setTextColor(getResources().getColor(R.color.white));
                    isDeleteVedioVoice = false;
                    deleteVedioVoice.setText("消除原音");
                    exoPlayer.setVolume(1);
                }else {
                    deleteVedioVoice.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.record_water_pre,0,0,0);
                    deleteVedioVoice.setTextColor(getResources().getColor(R.color.red_water));
                    isDeleteVedioVoice = true;
                    deleteVedioVoice.setText("保留原音");
                    exoPlayer.setVolume(0);
                }
                break;
            case R.id.done_btn:
                new SaveVedioDialog(this).setListerner(new SaveVedioDialog.SaveListener() {
                    @Override
                    public void onType(int type) {
                        if (type == 1){//草稿
                            exportVideo(FileUtil.draftPath,1);
                        }else if (type == 2){//本地
                            exportVideo(FileUtil.localPath,2);
                        }else if (type == 3){//放弃
                            finish();
                        }
                    }
                });
                break;

        }
    }

    private void PlayRecord(){
        // Stopping clears isRecording before calling play, so play only pauses and does not stop
        // the recorder again. Starting sets it before play, so play mutes the video.
        if (isRecording) {
            isRecording = false;
            recordBtn.setImageResource(R.mipmap.record_water_start);
            recordManager.stop();
            end_record_Time = exoPlayer.getCurrentPosition();
            videoScroll.EndFlagView();
            play();
        }else {
            isRecording = true;
            if (!exoPlayer.getPlayWhenReady()){
                play();
            }else {
                exoPlayer.setVolume(0);
            }
            // The clip start is read after playback has been started, from the player's current
            // position.
            start_record_Time = exoPlayer.getCurrentPosition();
            LogUtil.show("vedio getCurrentPosition=="+ start_record_Time);
            //距离视频结尾不足200毫秒时不开始录音
            if(start_record_Time<max-200){
                recordBtn.setImageResource(R.mipmap.record_water_stop);
                recordManager.start();
            }
            // A long press on this flag stores the reported value in select_time, which delete
            // then uses as the recordMap key.
            videoScroll.startFlagView(start_record_Time, new VedioRecordScrollView.ViewFlagListener() {
                @Override
                public void onLong(long type) {
                    select_time = type;
                }
            });
        }
    }

    //处理录音相关
    private void endRecordingView(long endTime){
        // Ends the current recording at endTime rather than at the player position, then calls
        // play, which pauses if the video is playing.
        recordBtn.setImageResource(R.mipmap.record_water_start);
        recordManager.stop();
        end_record_Time = endTime;
        videoScroll.EndFlagView();
        isRecording = false;
        play();
    }

    /**
     * Pauses playback, returns early if an export is already running, sets the original volume to
     * 0 or 1 and adds each stored clip as an audio layer. The SDK listeners dismiss the dialog and
     * release the exporter. On success the screen closes and a draft or local save event is sent,
     * chosen by type 1 or 2.
     */
    private void exportVideo(String tempPath,final int type) {
        if(exoPlayer.getPlayWhenReady()){
            exoPlayer.setPlayWhenReady(false);
        }
        LanSoEditor.setTempFileDir(tempPath);
        if (videoOneDo != null && videoOneDo.isRunning()) return;
        try {
            videoOneDo = new VideoOneDo2(this, path);
            float vedioVoice = 1;
            if (isDeleteVedioVoice){
                vedioVoice = 0;
            }
            videoOneDo.setVideoVolume(vedioVoice);
            //添加录音
            for (RecordBean bean :recordMap.values()){
                // Clip starts are stored in ms and multiplied by 1000 for the SDK, e.g. 4000
                // becomes 4000000.
                videoOneDo.addAudioLayer(bean.path,bean.start_time*1000);
            }
            videoOneDo.setOnVideoOneDoErrorListener(new OnLanSongSDKErrorListener() {
                @Override
                public void onLanSongSDKError(int errCode) {
                    if (dialog !=null){
                        dialog.dismiss();
                    }
                    videoOneDo.release();
                    videoOneDo = null;
                    ToastUtils.showToast("解析视频出错");
                }
            });
            videoOneDo.setOnVideoOneDoProgressListener(new OnLanSongSDKProgressListener() {
                @Override
                public void onLanSongSDKProgress(long pts, int percent) {
                    if (dialog !=null){
                        dialog.showViewProgress("保存视频中...",percent);
                    }

                }
            });

            videoOneDo.setOnVideoOneDoCompletedListener(new OnLanSongSDKCompletedListener() {
                @Override
                public void onLanSongSDKCompleted(String resultPath) {
                    if (dialog !=null){
                        dialog.dismiss();
                    }
                    videoOneDo.release();
                    videoOneDo = null;
                    LogUtil.show("onLanSongSDKCompleted=="+ resultPath);
                    ToastUtils.showToast("保存视频成功");
                    finish();
                    EventBusUtil.sendEvent(new TitleBusBean(type == 1 ? Constant.SAVE_DRAFT_SUCCESS : Constant.SAVE_LOCAL_SUCCESS, ""));
                }
            });
            videoOneDo.start();
        }catch (Exception e){
            ToastUtils.showToast("创建对象异常,可能不支持当前视频");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0 && hasAllPermissionsGranted(grantResults)){
            init();
        }else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusBean messageEvent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation instead of closing; other keys return false without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            new deleteDialog(this, "是否退出编辑页面?").setListerner(new deleteDialog.deleteListener() {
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
        // Releases both players and dismisses the dialog.
        super.onDestroy();
        EventBusUtil.unregister(this);
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }
        if (voicePlayer != null) {
            voicePlayer.stop();
            voicePlayer.release();
            voicePlayer = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses with the same steps as play, ending any recording at the
        // current position.
        if (exoPlayer != null && exoPlayer.getPlayWhenReady()){
            exoPlayer.setPlayWhenReady(false);
            vedioPre.setVisibility(View.VISIBLE);
            AppApplication.mHandler.removeCallbacks(runnable);
            if(isRecording) {
                recordBtn.setImageResource(R.mipmap.record_water_start);
                recordManager.stop();
                end_record_Time = exoPlayer.getCurrentPosition();
                videoScroll.EndFlagView();
                isRecording = false;
            }
            if (voicePlayer != null && voicePlayer.isPlaying()){
                voicePlayer.stop();
            }

        }
    }
}
