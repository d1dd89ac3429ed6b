/*
 * Lets the user pick a playback speed for one video, previews the video at that speed with
 * ExoPlayer, and exports a speed-changed copy with the LanSo VideoEditor. init reads the source
 * path and measures its duration, then sets up the player, the speed seek bar and the editor. Each
 * seek change updates the shared speed field, the preview rate and the shown resulting length.
 * Saving goes through exportSpeed, which runs one or two background passes of VideoEditorRunnable;
 * these pieces coordinate through secondSpeed, dialogType and firstPath. On success the page
 * closes and posts a save event.
 */
package com.qx.vedio.editor.controller;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lansosdk.box.VideoLayer;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.base.ThreadManager;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.dialog.SaveVedioDialog;
import com.qx.vedio.editor.dialog.deleteDialog;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.BaseBusBean;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;
import com.qx.vedio.editor.util.VideoCache;
import com.qx.vedio.editor.view.DrawPadControllerView;
import com.qx.vedio.editor.view.VedioSpeedSeekView;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VedioSpeedActivity extends BaseActivity {

    TextView doneBtn;    //保存
    DrawPadControllerView controllerLayout;//播放控制
    VedioSpeedSeekView speedSeek;//变速
    TextView adjustTimeTv;//调整时长
    PlayerView exoPlayView;

    private SimpleExoPlayer exoPlayer;
    private VideoLayer videoLayer=null;
    /**
     * Source duration in milliseconds, taken from the media info's duration in seconds.
     */
    private long max;
    private SimpleDateFormat format=new SimpleDateFormat("mm:ss");
    private String time_total="";
    private String srcPath;
    /**
     * Last speed reported by the seek bar; the export reads this value, so it reflects the most
     * recent onSpeed call.
     */
    private float speed;

    private VideoEditor mEditor=null;

    private ProgressVedioDialog dialog;
    /**
     * Per-pass speed while a two-pass export is pending; zero means the pass now running is the
     * last one.
     */
    private float secondSpeed=0;
    /**
     * Selects how onProgress maps a pass's percent onto the dialog: 0 for a single pass, 1 for the
     * first of two, 2 for the second of two.
     */
    private int dialogType=0;
    /**
     * Output of the first of two passes; it is deleted once the export ends, whether it succeeded
     * or failed.
     */
    private String firstPath;
    /**
     * Save target chosen in the save dialog, 1 for draft and 2 for local; it is read when the
     * export finishes to pick the event.
     */
    private int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_vedio_speed);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so each created activity is paired with
        // one removal.
        EventBusUtil.register(this);
        init();
    }

    private void init() {
        srcPath=getIntent().getStringExtra("path");
        MediaInfo mInfo=new MediaInfo(srcPath);
        if(mInfo.prepare()&&mInfo.isHaveVideo()){
            // vDuration is in seconds, so a 90.5 s clip gives max = 90500 ms.
            max=(long)(mInfo.vDuration*1000);
            // The formatter renders a duration as a time of day, so UTC keeps the local zone
            // offset from shifting it; 90500 ms formats as 01:30.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            time_total=format.format(new Date(max));
            dialog = new ProgressVedioDialog(this);
            exoPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
            CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(VideoCache.getInstance(this), new DefaultDataSourceFactory(this, Util.getUserAgent(this, "qxvedio")));
            Uri videoUri = Uri.parse(srcPath);
            ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(cacheDataSourceFactory)
                    .createMediaSource(videoUri);
            exoPlayView.setPlayer(exoPlayer);
            exoPlayer.prepare(videoSource);
            exoPlayer.setPlayWhenReady(true);

            // The controller gets the same player and the duration in ms, cast to int.
            controllerLayout.initSettings(exoPlayer, (int) max);  //设置进度条

            speedSeek.initSettings(new VedioSpeedSeekView.SpeedSeekListener() {
                @Override
                public void onSpeed(float value) {
                    speed=value;
                    // The resulting length shrinks as speed rises: a 60000 ms clip at speed 2
                    // gives 30000 ms, shown as 00:30.
                    long time=(int)(max/speed);
                    String time_adjust=format.format(new Date(time));
                    controllerLayout.setSpeed(speed);
                    adjustTimeTv.setText("调整后时长："+time_adjust);
                    // Pitch stays at 1.0, so the preview changes tempo without raising or lowering
                    // the sound.
                    PlaybackParameters parameters=new PlaybackParameters(speed,1.0f);
                    exoPlayer.setPlaybackParameters(parameters);

                    LogUtil.show("speed=="+speed);
                }
            },(int)max);

            // The editor is created only when the source is valid; exportSpeed relies on it being
            // set.
            initVideoEditor();

        }else {
            ToastUtils.showToast("视频源有问题，退出重试!");
            // An unreadable source closes the page at once, before any player or editor is made.
            finish();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:   //返回
                // Leaving asks for confirmation first; the dialog finishes the page only on OK.
                new deleteDialog(this,"是否退出编辑页面?").setListerner(new deleteDialog.deleteListener() {
                    @Override
                    public void onOK() {
                       finish();
                    }
                });
                break;
            case R.id.done_btn:   //保存

                new SaveVedioDialog(this).setListerner(new SaveVedioDialog.SaveListener() {
                    @Override
                    public void onType(int type) {
                        // 1 saves to the draft directory, 2 to the local directory, and 3 leaves
                        // without exporting.
                        if(type==1){
                            exportSpeed(FileUtil.draftPath,1);
                        }else if(type==2){
                            exportSpeed(FileUtil.localPath,2);
                        }else if(type==3){
                           finish();
                        }
                    }
                });
                break;
        }
    }
    /**
     * The progress listener is shared by every pass, so it reads dialogType to place each pass on
     * one 0–100 bar.
     */
    private void initVideoEditor(){
        mEditor=new VideoEditor();
        mEditor.setOnProgressListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor v, int percent) {
                if(dialog != null) {
                    if(dialogType==0){        //首次单次变速
                        dialog.showViewProgress("生成变速视频中...", percent);
                    }else if(dialogType==1){ //首次2次变速
                        // The first of two passes fills the lower half, so 40 percent shows as 20.
                        dialog.showViewProgress("生成变速视频中...", percent * 50 / 100);
                    }else if(dialogType==2){
                        // The second pass fills the upper half, so 40 percent shows as 50 + 20 =
                        // 70.
                        dialog.showViewProgress("生成变速视频中...", 50 + percent * 50 / 100);
                    }

                }
            }
        });

    }
    /*
    0.5--2 之间的倍速一次完成;
    超出该范围时, 按倍速的平方根分两次变速.
     */

    private void exportSpeed(String outpath,int type){
        // Per-export state is reset before any pass starts, so a previous two-pass run cannot
        // carry over into this one.
        this.type=type;
        secondSpeed=0;
        dialogType=0;
        firstPath="";
        LanSoEditor.setTempFileDir(outpath);
        // Worked case: speed 4 gives a square root of 2, and two passes at 2 give 4 overall; speed
        // 0.25 gives two passes at 0.5.
        if(speed<0.5f||speed>2.0f){
            secondSpeed=(float)Math.sqrt(speed);//根号
            dialogType=1;
            // Only the first pass starts here; the runnable queues the second one when the first
            // succeeds.
            ThreadManager.getInstance().execute(new VideoEditorRunnable(srcPath,secondSpeed));
        }else{
            ThreadManager.getInstance().execute(new VideoEditorRunnable(srcPath,speed));
        }
    }

    /**
     * Runs one speed pass off the main thread and uses the shared fields to decide whether to
     * chain another pass, finish, or report failure.
     */
    class VideoEditorRunnable implements Runnable {
        private String path;
        private float sped;
        public VideoEditorRunnable(String path, float sped) {
            this.sped = sped;
            this.path=path;
        }
        @Override
        public void run() {  //开始变速
          // The call blocks until the pass ends and returns the path of the written file, which is
          // then probed with MediaInfo to confirm it holds video.
          String outPathName= mEditor.executeAdjustVideoSpeed(path,sped);
          MediaInfo mInfo=new MediaInfo(outPathName);
          if(mInfo.prepare()&&mInfo.isHaveVideo()){
              LogUtil.show("VideoEditorRunnable=="+outPathName);
              // On the first of two passes, its output becomes the input of the second pass, at
              // the same speed. secondSpeed is cleared first so that pass takes the final branch.
              if(secondSpeed>0){
                  firstPath=outPathName;
                  dialogType=2;
                  secondSpeed=0;
                  ThreadManager.getInstance().execute(new VideoEditorRunnable(outPathName,sped));
              }else {
                  // Only the final pass's output is kept, so the intermediate file from the first
                  // pass is removed.
                  if(!TextUtils.isEmpty(firstPath)){
                      File file=new File(firstPath);
                      if(file.exists()){
                          file.delete();
                      }
                  }
                  // The toast, finish and the event all touch the UI, so they are posted to the
                  // main thread.
                  runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                          ToastUtils.showToast("保存视频成功");
                          finish();
                          // type is the activity field set in exportSpeed.
                          EventBusUtil.sendEvent(new TitleBusBean(type==1?Constant.SAVE_DRAFT_SUCCESS:Constant.SAVE_LOCAL_SUCCESS,""));
                      }
                  });

              }

          }else {
              // A failed pass still removes any intermediate file, so no half-made copy remains in
              // the output directory.
              if(!TextUtils.isEmpty(firstPath)){
                  File file=new File(firstPath);
                  if(file.exists()){
                      file.delete();
                  }
              }
              // On failure the page stays open so the user can try again, and the progress dialog
              // is closed.
              runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      ToastUtils.showToast("生成失败，退出重试!!");
                      if(dialog != null) {
                          dialog.dismiss();
                      }
                  }
              });
          }
        }
    }


    //关闭当前页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same confirmation route as the back button. Returning
        // true consumes the key so the activity is not closed directly; other keys return false.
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
    //EventBus调用方法区域
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusBean event) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        // The player is stopped, released and cleared so nothing later reuses a released instance.
        if(exoPlayer!=null){
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer=null;
        }
        if(dialog!=null){
            // Dismissing here keeps the dialog from outliving the activity's window.
            dialog.dismiss();
        }
    }


}
