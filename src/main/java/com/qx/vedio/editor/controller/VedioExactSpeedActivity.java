/*
 * Lets the user mark speed-change segments on a video while it plays and then export a re-timed
 * copy. init probes the source with MediaInfo, prepares an ExoPlayer on it and starts a background
 * frame extraction that fills the thumbnail strip. A Handler runnable polls the player every 100
 * ms to move the strip cursor, the time label and any segment being drawn while the speed control
 * is held down. Export runs VideoEditor speed adjustment on ThreadManager threads, chaining a
 * second pass when the factor is split. The fields secondSpeed, firstPath and dialogType are
 * shared between exportSpeed, the worker runnables and the editor's progress listener.
 */
package com.qx.vedio.editor.controller;

import android.graphics.Bitmap;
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
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lansosdk.box.ExtractVideoFrame;
import com.lansosdk.box.VideoLayer;
import com.lansosdk.box.onExtractVideoFrameCompletedListener;
import com.lansosdk.box.onExtractVideoFrameErrorListener;
import com.lansosdk.box.onExtractVideoFrameProgressListener;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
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
import com.qx.vedio.editor.view.ExactSpeedTextView;
import com.qx.vedio.editor.view.VedioExactSpeedScrollView;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VedioExactSpeedActivity extends BaseActivity {

    /**
     * These nine view fields are assigned directly by the generated binder during
     * ButterKnife.bind, so they cannot be private; they are null before that call and after
     * unbind.
     */
    TextView doneBtn;
    TextView adjustTimeTv;
    PlayerView exoPlayView;
    VedioExactSpeedScrollView videoScroll;
    RelativeLayout progressLay;
    TextView timeTv;
    ImageView vedioPre;
    ExactSpeedTextView exactSpeedTv;
    TextView cancleTxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);

        setContentView(R.layout.activity_vedio_exact_speed);
        // Binding must come before init, because init immediately writes timeTv and exoPlayView
        // and sets a listener on exactSpeedTv.
        ButterKnife.bind(this);
        EventBusUtil.register(this);
        init();
    }
    private VideoLayer videoLayer = null;
    /**
     * Receives BaseBusBean events on the main thread between register in onCreate and unregister
     * in onDestroy; the body ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusBean bean) {
    }

    //播放部分

    private ProgressVedioDialog dialog;
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
    private String time_total = "";
    private SimpleExoPlayer exoPlayer;
    /**
     * Video duration in milliseconds; every cursor ratio and scrub position in this class is
     * scaled by it.
     */
    private long max;//时间长度
    private String srcPath;
    private void init(){
        srcPath = getIntent().getStringExtra("path");
        // UTC keeps the local zone offset out of the mm:ss output, so the millisecond values print
        // as elapsed time, e.g. 75000 ms prints 01:15.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        final MediaInfo info = new MediaInfo(srcPath);
        // Only a source that MediaInfo can parse and that has a video track gets a player;
        // anything else shows an error toast and closes the activity.
        if(info.prepare()&&info.isHaveVideo()){
            // vDuration is in seconds, so 12.5 becomes 12500 ms and time_total reads 00:12.
            max = (long)(info.vDuration*1000);//时间长度
            time_total = format.format(new Date(max));
            timeTv.setText("0:00/"+time_total);
            dialog = new ProgressVedioDialog(this);
            //初始化内核
            TrackSelector trackSelector = new DefaultTrackSelector();
            LoadControl loadControl = new DefaultLoadControl();
            RenderersFactory renderersFactory = new DefaultRenderersFactory(this);
            exoPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);


            DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "qxvedio"));
            // The default data source is wrapped with the shared VideoCache instance, so media
            // reads go through that cache.
            CacheDataSourceFactory cacheFactory = new CacheDataSourceFactory(VideoCache.getInstance(this),factory);
            Uri uri =  Uri.parse(srcPath);
            MediaSource mediaSource = new ExtractorMediaSource.Factory(cacheFactory).createMediaSource(uri);
            exoPlayView.setPlayer(exoPlayer);
            //添加资源

            exoPlayer.prepare(mediaSource);
            initSetting(info);

            // Pressing the speed text view starts recording a segment and releasing it ends one;
            // see playQuick.
            exactSpeedTv.setDownListener(new ExactSpeedTextView.DownListener() {
                @Override
                public void onDown(boolean isdown) {
                    playQuick(isdown);
                }
            });
            initVideoEditor();
        }else{
            ToastUtils.showToast("视频源有问题，退出重试!");
            finish();
        }
    }
    public void initSetting(MediaInfo info){

        final List<Bitmap> bitmaps = new ArrayList<>();
        time_total = format.format(new Date(max));
        ExtractVideoFrame frame = new ExtractVideoFrame(this, srcPath);
        // Thumbnails are quartered for frames larger than 720x720 in area and halved otherwise:
        // 1920x1080 (2,073,600 > 518,400) gives 480x270, while 640x480 gives 320x240.
        if(info.vWidth*info.vHeight>720*720){
            frame.setBitmapWH(info.vWidth/4, info.vHeight/4);
        }else {
            frame.setBitmapWH(info.vWidth/2, info.vHeight/2);
        }
        // Requests 8 frames from the extractor; the progress callback appends each bitmap in
        // arrival order and the completion callback hands the whole list to the strip.
        frame.setExtractSomeFrame(8);
        frame.setOnExtractProgressListener(new onExtractVideoFrameProgressListener() {
            @Override
            public void onExtractBitmap(Bitmap bmp, long timestampUs) {
                bitmaps.add(bmp);
            }
        });
        frame.setOnExtractCompletedListener(new onExtractVideoFrameCompletedListener() {
            @Override
            public void onCompleted(ExtractVideoFrame object) {
                videoScroll.initSetting(bitmaps, (int)max, new VedioExactSpeedScrollView.FloatListener() {
                    @Override
                    public void onFloat(float value) {
                        // The strip reports scrub positions as a fraction of the duration: value
                        // 0.25 with max 12000 seeks to 3000 ms.
                        int progressVal = (int) (value*max);
                        changeProgress(progressVal);
                    }
                });
                // The loading overlay is hidden on completion; the error callback hides it too.
                progressLay.setVisibility(View.GONE);
            }
        });
        frame.setOnExtractVideoFrameErrorListener(new onExtractVideoFrameErrorListener() {
            @Override
            public void onError(ExtractVideoFrame object) {
                progressLay.setVisibility(View.GONE);
                ToastUtils.showToast("视频源有问题，退出重试!");
            }
        });
        frame.start();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                new deleteDialog(this, "是否退出编辑页面?")
                        .setListerner(new deleteDialog.deleteListener() {
                            @Override
                            public void onOK() {
                                finish();
                            }
                        });
                break;
            case R.id.done_btn:
                // The save dialog reports 1 to export into the draft directory, 2 into the local
                // directory and 3 to leave without exporting; the type is kept so the success
                // event can tell them apart.
                new SaveVedioDialog(this)
                        .setListerner(new SaveVedioDialog.SaveListener() {
                            @Override
                            public void onType(int type) {
                                if (type == 1) {
                                    exportSpeed(FileUtil.draftPath, type);
                                } else if(type==2){
                                    exportSpeed(FileUtil.localPath, type);
                                }else if(type==3){
                                    finish();
                                }
                            }
                        });
                break;
            case R.id.vedio_pre:
                play();
                break;
            case R.id.exact_cancel:
                videoScroll.DelteLastView();
                break;
        }
    }


    /**
     * Toggles playback; the polling runnable is posted when play starts and removed on pause, so
     * one polling chain runs per play.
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
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            long pos = exoPlayer.getCurrentPosition();
            boolean isReady = exoPlayer.getPlayWhenReady();
            // Polling continues only while the position is within the duration, playback is
            // requested and the player has not ended; each pass reposts itself 100 ms later.
            if(pos<=max&&isReady&&exoPlayer.getPlaybackState()!=Player.STATE_ENDED){
                if(isQuicking){
                    // While the speed control is held, the strip receives the segment's start time
                    // and the current position on every tick.
                    videoScroll.playFlagView(start_record_Time,pos);
                }
                timeTv.setText(format.format(new Date(pos))+"/"+time_total);
                videoScroll.setCurrent((float) pos/max);
                AppApplication.mHandler.postDelayed(this, 100);
                // Within the last 200 ms, e.g. past 11800 of a 12000 ms video, the position is
                // saved as end_record_Time.
                if(pos>max-200){
                    end_record_Time = pos;
                }
            }else{
                if(isQuicking){
                    videoScroll.EndFlagView();
                    isQuicking=false;
                }
                if(isReady){
                    exoPlayer.setPlayWhenReady(false);
                }
                videoScroll.setCurrent(1);
                exoPlayer.seekTo(0);
                timeTv.setText(time_total+"/"+time_total);
                vedioPre.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Scrubbing pauses playback and cancels polling first, so a pending tick cannot overwrite the
     * seeked position on the label.
     */
    private void changeProgress(int position) {
        if(exoPlayer.getPlayWhenReady()){
            exoPlayer.setPlayWhenReady(false);
            vedioPre.setVisibility(View.VISIBLE);
            AppApplication.mHandler.removeCallbacks(runnable);
        }
        exoPlayer.seekTo(position);
        String texttime = format.format(new Date(position));
        timeTv.setText(texttime+"/"+time_total);



    }
    private boolean isDeleteVedioVoice = false;//是否删除视频原声

    //慢放倍数
    private float speed;
    private int type;//1草稿箱 2 保存相册
    //开始时间
    private long start_record_Time;
    //结束时间
    private long end_record_Time;
    //是否正在快放
    private boolean isQuicking = false;
    private Map<Long,RecordBean> recordMap = new HashMap<>();
    /**
     * A press starts a segment: playback is started if paused, and the start time is read from the
     * player. A release saves the end time, closes the segment in the strip and calls play, which
     * pauses when playing.
     */
    private void playQuick(boolean isDown){
        isQuicking = isDown;
        if(!isDown){
            end_record_Time = exoPlayer.getCurrentPosition();
            videoScroll.EndFlagView();
            play();
        }else {
            if(!exoPlayer.getPlayWhenReady()){
                play();
            }
            start_record_Time = exoPlayer.getCurrentPosition();
            // The strip keys its segment views by start time, so the start is nudged forward 1 ms
            // at a time, with the player seeking along, until it no longer collides; e.g. a taken
            // 5000 yields 5001.
            while (videoScroll.getViewMap().containsKey(start_record_Time)){
                start_record_Time++;
                exoPlayer.seekTo(start_record_Time);
            }
            videoScroll.startFlagView(start_record_Time, new VedioExactSpeedScrollView.ViewFlagListener() {
                @Override
                public void onLong(long select) {
                    select_time = select;
                }
            });

        }

    }
    private long select_time = -1;



    private VideoEditor mEditor=null;
    private void initVideoEditor() {

        mEditor = new VideoEditor();
        // dialogType maps editor percent onto the dialog: 0 shows it unchanged, 1 (first of two
        // passes) scales it into 0–50 and 2 (second pass) into 50–100. For example, 80 shows as 40
        // or 90.
        mEditor.setOnProgressListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor v, int percent) {
                if(dialog!=null){
                    if(dialogType==0){
                        dialog.showViewProgress("生成变速视频中...", percent);
                    }else{
                        if(dialogType==1){
                            dialog.showViewProgress("生成变速视频中...", percent*50/100);
                        }else if(dialogType==2){
                            dialog.showViewProgress("生成变速视频中...", percent*50/100+50);
                        }
                    }
                }
            }
        });

    }
    @Override
    protected void onDestroy() {
        // Polling is removed before the player is released so a pending tick cannot reach a
        // released player; the progress dialog is dismissed so its window does not outlive the
        // activity.
        super.onDestroy();
        EventBusUtil.unregister(this);
        AppApplication.mHandler.removeCallbacks(runnable);
        if(exoPlayer!=null){
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }
        if(dialog!=null){
            dialog.dismiss();
        }
    }
    private int dialogType=0;
    /**
     * Resets the two-pass state, points LanSoEditor's temp directory at the chosen destination,
     * and hands the work to a ThreadManager thread.
     */
    private void exportSpeed( String path, int type){

        this.type = type;
        secondSpeed = 0;
        dialogType = 0;
        firstPath = "";
        LanSoEditor.setTempFileDir(path);
        // Factors outside 0.5–2.0 are split into two equal passes of sqrt(speed), whose product is
        // the requested factor: 4.0 becomes two passes at 2.0, and 0.25 becomes two at 0.5.
        if(speed<0.5f||speed>2.0f){
            secondSpeed = (float) Math.sqrt(speed);
            ThreadManager.getInstance().execute(new VideoEditorRunnable(srcPath, secondSpeed));
            dialogType = 1;
        }else{
            ThreadManager.getInstance().execute(new VideoEditorRunnable(srcPath, speed));
        }
    }
    private String firstPath;
    private  float secondSpeed=0;
    /**
     * Runs one speed pass on a worker thread, then uses the shared fields to decide whether to
     * queue the second pass or finish the export.
     */
    class VideoEditorRunnable implements  Runnable {
        private String path;
        private float sped;
        public VideoEditorRunnable(String path,float sped) {
            this.sped = sped;
            this.path = path;
        }
        @Override
        public void run() {
           // The pass's output is validated with MediaInfo; a result that cannot be parsed or has
           // no video track takes the failure branch.
           String speedPath = mEditor.executeAdjustVideoSpeed(path,sped);
            final MediaInfo info = new MediaInfo(speedPath);
            if(info.prepare()&&info.isHaveVideo()){
                LogUtil.show("VideoEditorRunnable=="+speedPath);
                // A nonzero secondSpeed marks the first of two passes: its output becomes the
                // second pass's input, and zeroing secondSpeed sends the second pass to the final
                // branch.
                if(secondSpeed>0){
                    firstPath = speedPath;
                    ThreadManager.getInstance().execute(new VideoEditorRunnable(speedPath, secondSpeed));
                    dialogType = 2;
                    secondSpeed=0;
                }else{
                    // After a two-pass export, the intermediate file from the first pass is
                    // deleted, leaving only the final output.
                    if(!TextUtils.isEmpty(firstPath)){
                        File file = new File(firstPath);
                        if(file.exists()){
                            file.delete();
                        }
                    }
                    // UI work is posted to the main thread; the success event carries
                    // SAVE_DRAFT_SUCCESS for type 1 and SAVE_LOCAL_SUCCESS otherwise.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("保存视频成功");
                            finish();
                            EventBusUtil.sendEvent(new TitleBusBean(type==1?Constant.SAVE_DRAFT_SUCCESS:Constant.SAVE_LOCAL_SUCCESS, ""));
                        }
                    });

                }
            }else{
                // On failure the activity stays open; only the error toast is shown and the
                // progress dialog dismissed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("生成失败，退出重试!!");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

            }

        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                new deleteDialog(this, "是否退出编辑页面?")
                        .setListerner(new deleteDialog.deleteListener() {
                            @Override
                            public void onOK() {
                                finish();
                            }
                        });
                return true;
        }
        return false;
    }
}
