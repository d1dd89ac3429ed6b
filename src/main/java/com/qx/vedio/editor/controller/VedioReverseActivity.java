/*
 * Loads a video passed by path, previews it with ExoPlayer and offers to write a reversed copy
 * with the LanSo video editor. After the source is checked with MediaInfo, the player is set up
 * and 8 thumbnails are extracted; when extraction finishes, the thumbnail strip is initialized and
 * its drag fraction seeks the player. Playback is toggled by the play button, and a runnable
 * reposted every 100 ms keeps the time label and strip in step with the player. The reverse button
 * runs the editor on a worker thread, moves the output to previewPath and reloads the player and
 * strip with it. The done button then copies previewPath to the draft or local folder.
 */
package com.qx.vedio.editor.controller;

import android.graphics.Bitmap;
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
import com.lansosdk.box.onExtractVideoFrameCompletedListener;
import com.lansosdk.box.onExtractVideoFrameErrorListener;
import com.lansosdk.box.onExtractVideoFrameProgressListener;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.VideoOneDo2;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.base.ThreadManager;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.dialog.SaveVedioDialog;
import com.qx.vedio.editor.dialog.deleteDialog;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;
import com.qx.vedio.editor.util.VideoCache;
import com.qx.vedio.editor.view.VedioReverseScrollView;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class VedioReverseActivity extends BaseActivity {

    private SimpleExoPlayer exoPlayer;
    PlayerView exoPlayView;
    VedioReverseScrollView vedioScrollView;
    ImageView playBtn;
    TextView timeTv;
    RelativeLayout progressLayout;
    TextView doneBtn;
    private List<Bitmap> bitmaps=new ArrayList<>();
    /**
     * Clip length in milliseconds, reset on every load from info.vDuration*1000; it scales strip
     * fractions to seek positions and player positions back to fractions.
     */
    public long max=0;
    private String time_total="";
    /**
     * Formats elapsed milliseconds as minutes and seconds; for example, 75000 becomes "01:15" once
     * init sets the zone to UTC.
     */
    private SimpleDateFormat format=new SimpleDateFormat("mm:ss");
    /**
     * Fixed file that each successful reverse overwrites; the save actions in onViewClicked copy
     * from here.
     */
    private String previewPath=AppApplication.mContext.getFilesDir().getAbsolutePath()+"/preview_test.mp4";
    private String srcPath;
    private ProgressVedioDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_vedio_reverse);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Without UTC, formatting new Date(ms) would add the device's time zone offset to every
        // elapsed time shown.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        srcPath=getIntent().getStringExtra("path");
        MediaInfo info=new MediaInfo(srcPath);
        // The clip must both parse and contain a video track; otherwise the activity shows a toast
        // and closes before any player or editor exists.
        if (info.prepare()&&info.isHaveVideo()){
            intExoPlayer(srcPath,info);
            // The editor is created only here, so the reverse button relies on this path having
            // run.
            initVideoEditor();
        }else {
            ToastUtils.showToast("视频源有问题，退出重试!");
            finish();
        }

    }

    private void intExoPlayer(String srcPath, MediaInfo info) {
        // The loading overlay stays up until thumbnail extraction completes or fails.
        progressLayout.setVisibility(View.VISIBLE);
        // For example, a vDuration of 12.5 gives max = 12500.
        max= (long) (info.vDuration*1000);
        // Create the player
        if (exoPlayer!=null){
            exoPlayer.release();
        }
        exoPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this),new DefaultTrackSelector(),new DefaultLoadControl());
        //资源加载的缓存
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(VideoCache.getInstance(this), new DefaultDataSourceFactory(this, Util.getUserAgent(this, "qxvedio")));
        //uri添加的视频资源
        Uri uri = Uri.parse(srcPath);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri);
        exoPlayView.setPlayer(exoPlayer);
        // Prepare the player with the source.
        exoPlayer.prepare(mediaSource);
        // A fresh progress dialog for each load; the editor's progress listener and
        // VideoEditorRunnable both use whichever instance this field holds.
        dialog=new ProgressVedioDialog(this);
        initSetting(srcPath,info);
    }
    public void initSetting(String vedioPath, MediaInfo info) {
        // This local list is what the extractor fills and what the strip receives.
        List<Bitmap> bitmaps=new ArrayList<>();
        mExtractFrame = new ExtractVideoFrame(this,vedioPath);
        // Thumbnails are shrunk by pixel count: above 518400 pixels, a 1920x1080 clip gives
        // 480x270 images; a 640x480 clip gives 320x240.
        if ((info.vWidth*info.vHeight)>(720*720)){
            mExtractFrame.setBitmapWH(info.vWidth/4,info.vHeight/4);
        }else {
            mExtractFrame.setBitmapWH(info.vWidth/2,info.vHeight/2);
        }
        mExtractFrame.setExtractSomeFrame(8);
        mExtractFrame.setOnExtractProgressListener(new onExtractVideoFrameProgressListener() {
            @Override
            public void onExtractBitmap(Bitmap bitmap, long ptsUS) {
                bitmaps.add(bitmap);
            }
        });
        mExtractFrame.setOnExtractCompletedListener(new onExtractVideoFrameCompletedListener() {
            @Override
            public void onCompleted(ExtractVideoFrame extract) {
                progressLayout.setVisibility(View.GONE);
                time_total=format.format(new Date(max));
                timeTv.setText("0:00/"+time_total);
                // The strip reports a fraction of the clip from 0 to 1, which is scaled to
                // milliseconds before seeking.
                vedioScrollView.initSetting(bitmaps, new VedioReverseScrollView.FloatListener() {
                    @Override
                    public void onFloat(float value) {
                        // For example, 0.25 with max 12500 seeks to 3125 ms.
                        int pos= (int) (value*max);
                        changeProgress(pos);
                    }
                });
            }
        });
        mExtractFrame.setOnExtractVideoFrameErrorListener(new onExtractVideoFrameErrorListener() {  //设置报错监听
            @Override
            public void onError(ExtractVideoFrame extract) {
                // On error, the overlay is hidden but the strip is never initialized and the
                // activity stays open.
                progressLayout.setVisibility(View.GONE);
                ToastUtils.showToast("视频源有问题，退出重试!");
            }
        });
        mExtractFrame.start();
    }
    private void changeProgress(int progress){
        // Scrubbing pauses playback and stops the ticker, so the runnable cannot overwrite the
        // scrubbed time label.
        if (exoPlayer.getPlayWhenReady()){
            exoPlayer.setPlayWhenReady(false);
            playBtn.setVisibility(View.VISIBLE);
            AppApplication.mHandler.removeCallbacks(runnable);
        }
        exoPlayer.seekTo(progress);
        String time_current=format.format(new Date(progress));
        timeTv.setText(time_current+"/"+time_total);
    }
    private void play(){
        // Toggles playback; removing the callback when pausing ensures that only one ticker chain
        // runs after the next play.
        if (exoPlayer.getPlayWhenReady()){
            exoPlayer.setPlayWhenReady(false);
            playBtn.setVisibility(View.VISIBLE);

            AppApplication.mHandler.removeCallbacks(runnable);
        }else {
            playBtn.setVisibility(View.GONE);
            exoPlayer.setPlayWhenReady(true);
            // The first tick runs 100 ms after playback starts, and each tick posts the next one.
            AppApplication.mHandler.postDelayed(runnable,100);

        }
    }
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            long progress=exoPlayer.getCurrentPosition();
            boolean isPlay=exoPlayer.getPlayWhenReady();
            // The ticker keeps going only while the position is within max, playback is requested
            // and the player has not ended.
            if (progress<=max&&isPlay&&exoPlayer.getPlaybackState()!=Player.STATE_ENDED){
                timeTv.setText(format.format(new Date(progress))+"/"+time_total);
                vedioScrollView.setCurrent((float)progress/max);
                AppApplication.mHandler.postDelayed(this,100);
            }else {
                // At the end or after a stop, the strip is set to full, the player goes back to 0
                // and the label shows total/total until the next play.
                if (isPlay){
                    exoPlayer.setPlayWhenReady(false);
                }
                vedioScrollView.setCurrent(1);
                exoPlayer.seekTo(0);
                timeTv.setText(time_total+"/"+time_total);
                playBtn.setVisibility(View.VISIBLE);

            }
        }
    };
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // Leaving the screen needs confirmation; finish runs only from the dialog's OK
                // callback.
                new deleteDialog(this,"是否退出编辑页面?").setListerner(new deleteDialog.deleteListener() {
                    @Override
                    public void onOK() {
                        finish();
                    }
                });
                break;
            case R.id.done_btn:
                // Type 1 copies to the draft folder and type 2 to the local folder, under a
                // timestamped name; each success posts a matching event bus message.
                new SaveVedioDialog(this).setListerner(new SaveVedioDialog.SaveListener() {
                    @Override
                    public void onType(int type) {
                        if (type==1){//保存草稿
                            if (FileUtil.copy(previewPath,FileUtil.draftPath+System.currentTimeMillis()+".mp4")) {
                                ToastUtils.showToast("保存视频成功");
                                EventBusUtil.sendEvent(new TitleBusBean(Constant.SAVE_DRAFT_SUCCESS,""));
                            } else {
                                ToastUtils.showToast("保存视频失败");
                            }
                        }else if (type==2){//相册
                            if (FileUtil.copy(previewPath,FileUtil.localPath+System.currentTimeMillis()+".mp4")) {
                                ToastUtils.showToast("保存视频成功");
                                EventBusUtil.sendEvent(new TitleBusBean(Constant.SAVE_LOCAL_SUCCESS,""));
                            } else {
                                ToastUtils.showToast("保存视频失败");
                            }
                        }
                        // The activity closes after any choice the dialog reports, including when
                        // the copy fails.
                        finish();

                    }
                });
                break;
            case R.id.play_btn:
                play();
                break;
            case R.id.reverse_btn:
                // LanSo's temporary directory is set to the app files directory before every
                // reverse.
                LanSoEditor.setTempFileDir(AppApplication.mContext.getFilesDir().getAbsolutePath()+"/");
                // Reversing blocks until the file is written, so it runs on the thread pool
                // instead of the UI thread.
                ThreadManager.getInstance().execute(new VideoEditorRunnable());
                break;
        }
    }
    private VideoOneDo2 videoOneDo;
    private VideoEditor mEditor=null;
    private ExtractVideoFrame mExtractFrame;
    /**
     * Runs on a worker thread; UI changes go through runOnUiThread, and the progress dialog
     * appears through the editor's progress callbacks.
     */
    class VideoEditorRunnable implements Runnable{
        @Override
        public void run() {
            String dstvideo=mEditor.executeAVReverse(srcPath);
            // A null result becomes an empty path, which does not exist as a file, so it falls
            // into the failure branch.
            if (dstvideo==null){
                dstvideo="";
            }
            File file=new File(dstvideo);
            if(file.exists()) {
                File files=new File(previewPath);
                // Any earlier preview is removed before the new output is renamed onto
                // previewPath.
                if(files.exists()) {
                    files.delete();
                }
                file.renameTo(files);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The moved file is probed again; only a playable result shows the done
                        // button and reloads the player and strip from previewPath.
                        MediaInfo info=new MediaInfo(previewPath);
                        if (info.prepare()&&info.isHaveVideo()){
                            doneBtn.setVisibility(View.VISIBLE);
                            if (dialog!=null)
                            dialog.dismiss();
                            intExoPlayer(previewPath,info);
                        }else {
                            ToastUtils.showToast("生成失败，退出重试!!");
                            if (dialog!=null)
                                dialog.dismiss();
                        }

                    }
                });
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("生成失败，退出重试!!");
                        if (dialog!=null)
                            dialog.dismiss();
                    }
                });
            }
        }
    }
    private void initVideoEditor(){
        mEditor=new VideoEditor();
        // Forwards each reported percent to the current progress dialog, which shows the reverse
        // progress.
        mEditor.setOnProgressListener(new onVideoEditorProgressListener() {

            @Override
            public void onProgress(VideoEditor v, int percent) {
                if (dialog!=null){
                    dialog.showViewProgress("生成倒放视频中...",percent);
                }
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same exit confirmation as the back button; returning true stops
        // the default close.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            new deleteDialog(this,"是否退出编辑页面?").setListerner(new deleteDialog.deleteListener() {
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
        // Releases the player and stops any running thumbnail extraction so they do not keep
        // working after the screen is gone.
        super.onDestroy();
        if (exoPlayer!=null){
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer=null;
        }
        if (dialog!=null){
            dialog.dismiss();
        }
        if (mExtractFrame!=null){
            mExtractFrame.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Backgrounding pauses playback, shows the play button again and stops the ticker, leaving
        // the same state as a manual pause.
        if (exoPlayer!=null){
            if (exoPlayer.getPlayWhenReady()){
                exoPlayer.setPlayWhenReady(false);
                playBtn.setVisibility(View.VISIBLE);
                AppApplication.mHandler.removeCallbacks(runnable);
            }
        }
    }
}
