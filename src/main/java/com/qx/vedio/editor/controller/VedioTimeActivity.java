/*
 * Lets the user trim a video: it plays the source with ExoPlayer, takes a start and an end from
 * the scroll view, and exports that span with LanSo's VideoOneDo2. Dragging the scroll view pauses
 * playback and seeks, while its range callback stores start_time and end_time in seconds. Saving
 * passes those values to exportVideo, which drives the export through error, progress and
 * completion listeners and closes the page with a save event on success. The player is paused in
 * onPause and released in onDestroy.
 */
package com.qx.vedio.editor.controller;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKErrorListener;
import com.lansosdk.box.OnLanSongSDKProgressListener;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoOneDo2;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.dialog.SaveVedioDialog;
import com.qx.vedio.editor.dialog.deleteDialog;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;
import com.qx.vedio.editor.util.VideoCache;
import com.qx.vedio.editor.view.VedioTimeScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VedioTimeActivity extends BaseActivity {


    PlayerView exoPlayView;  //播放器
    VedioTimeScrollView vedioScrollView; //vedio裁剪
    String  path; //路径
    private List<Bitmap> bitmaps=new ArrayList<>();  //图片数据
    private SimpleExoPlayer exoPlayer;//新播放器
    /**
     * Set from the media info only when the source has video; it stays 0 otherwise.
     */
    public long max=0; //视频时长(毫秒)
    private String time_total="";
    private SimpleDateFormat format=new SimpleDateFormat("mm:ss");
    /**
     * At most one export runs at a time; the field is cleared when an export ends, so the next
     * save builds a new one.
     */
    private VideoOneDo2 videoOneDo;
    private String previewPath = AppApplication.mContext.getFilesDir().getAbsolutePath()+"/preview_test.mp4";
    private ProgressVedioDialog dialog;

    /**
     * Trim bounds in seconds from the scroll view's onTime callback; both stay 0 until that
     * callback first fires.
     */
    private float start_time=0;
    private float end_time=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_vedio_time);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        path=getIntent().getStringExtra("path");
         intExoPlayer();
    }

    private void intExoPlayer() {
        MediaInfo mInfo=new MediaInfo(path);
        // With an unreadable source only a toast is shown, and no player, scroll view setup or
        // dialog is made.
        if(mInfo.prepare()&&mInfo.isHaveVideo()){
            // vDuration is in seconds, so a 12.3 s clip gives 12300 ms.
            max=(long)(mInfo.vDuration*1000);
            exoPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
            CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(VideoCache.getInstance(this), new DefaultDataSourceFactory(this, Util.getUserAgent(this, "qxvedio")));
            Uri videoUri = Uri.parse(path);
            ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(cacheDataSourceFactory)
                    .createMediaSource(videoUri);
            exoPlayView.setPlayer(exoPlayer);
            exoPlayer.prepare(videoSource);
            exoPlayer.setPlayWhenReady(true);

            // The scroll view gets the path and media info to build its trim strip, and reports
            // back through both callbacks.
            vedioScrollView.initSetting(path,mInfo, new VedioTimeScrollView.FloatListener() {
                @Override
                public void onFloat(float value) {//进度条
                    // The scroll position arrives in seconds and seekTo takes milliseconds, so 3.5
                    // becomes 3500.
                    changeProgress((long)(value*1000));
                }

                @Override
                public void onTime(float start_time, float end_time) {//左右调整 返回start与end 秒
                    VedioTimeActivity.this.start_time=start_time;
                    VedioTimeActivity.this.end_time=end_time;
                }
            });
            dialog = new ProgressVedioDialog(this);
        }else {
            ToastUtils.showToast("视频源有问题，退出重试!");
        }
    }


    /**
     * Playback is paused before seeking so the shown frame stays at the dragged position instead
     * of playing on from it.
     */
    private void changeProgress(long move_x) {  //拖动进度条

        if (exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(false);
        }
        exoPlayer.seekTo(move_x);
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:   //返回
                new deleteDialog(this,"是否退出编辑页面?").setListerner(new deleteDialog.deleteListener() {
                    @Override
                    public void onOK() {
                        finish();
                    }
                });
                break;
            case R.id.done_btn:   //保存

                // 1 saves as a draft, 2 to local storage, and 3 leaves without saving.
                new SaveVedioDialog(this).setListerner(new SaveVedioDialog.SaveListener() {
                    @Override
                    public void onType(int type) {
                        if(type==1){
                            exportVideo(FileUtil.draftPath,1);
                        }else if(type==2){
                            exportVideo(FileUtil.localPath,2);
                        }else if(type==3){
                            finish();
                        }
                    }
                });
                break;
        }
    }

    private void exportVideo(String outpath,int type){//裁剪视频

        // Points the SDK's temp file directory at the chosen target before the export object is
        // made.
        LanSoEditor.setTempFileDir(outpath);

       // A second tap on save while an export is running is ignored.
       if(videoOneDo!=null&&videoOneDo.isRunning()){
           return;
       }
       try {
           videoOneDo = new VideoOneDo2(this, path);

           // setCutDuration takes microseconds: a start of 2.5 s becomes 2500000 and an end of 10
           // s becomes 10000000.
           videoOneDo.setCutDuration((long)(start_time*1000*1000),(long)(end_time*1000*1000));

           videoOneDo.setOnVideoOneDoErrorListener(new OnLanSongSDKErrorListener() {
               @Override
               public void onLanSongSDKError(int errorCode) {
                   // On error the dialog closes, the export object is released and cleared, and
                   // the page stays open for another try.
                   if(dialog!=null){
                       dialog.dismiss();
                   }
                   if(videoOneDo!=null){
                       videoOneDo.release();
                       videoOneDo = null;
                   }
                   ToastUtils.showToast("解析视频出错");
               }
           });
           videoOneDo.setOnVideoOneDoProgressListener(new OnLanSongSDKProgressListener() {
               @Override
               public void onLanSongSDKProgress(long pts, int percent) {
                  if(dialog!=null){
                      // The SDK's percent is shown on the dialog as it is.
                      dialog.showViewProgress("保存视频中...",percent);
                  }
               }
           });
           videoOneDo.setOnVideoOneDoCompletedListener(new OnLanSongSDKCompletedListener() {
               @Override
               public void onLanSongSDKCompleted(String dstPath) {
                   if(dialog!=null){
                       dialog.dismiss();
                   }
                   // The object is released and cleared before finishing, so the running check in
                   // exportVideo finds no old instance.
                   videoOneDo.release();
                   videoOneDo = null;
                   LogUtil.show("onLanSongSDKCompleted=="+dstPath);
                   ToastUtils.showToast("保存视频成功");
                   finish();
                   // type is the exportVideo parameter captured by the listener; 1 posts the draft
                   // event and any other value posts the local one.
                   EventBusUtil.sendEvent(new TitleBusBean(type==1?Constant.SAVE_DRAFT_SUCCESS:Constant.SAVE_LOCAL_SUCCESS,""));
               }
           });
           videoOneDo.start();
       }catch (Exception e1){
           // Failures while creating or configuring the export only show a toast; the page stays
           // open.
           ToastUtils.showToast("创建对象异常,可能不支持当前视频");
       }
    }

    //关闭当前页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key asks for the same confirmation as the back button and returns true
        // to consume the key; other keys return false.
        if(keyCode== KeyEvent.KEYCODE_BACK){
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
        super.onDestroy();
        // The player is stopped, released and cleared, and the dialog is dismissed so it does not
        // outlive the window.
        if(exoPlayer!=null){
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer=null;
        }
        if(dialog!=null){
            dialog.dismiss();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused when the activity leaves the foreground, so the video does not keep
        // playing in the background.
        if(exoPlayer!=null&&exoPlayer.getPlayWhenReady()){
            exoPlayer.setPlayWhenReady(false);
        }
    }
}
