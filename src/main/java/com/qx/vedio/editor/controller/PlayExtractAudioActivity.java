/*
 * Previews an audio file whose path arrives in the intent extra "path". init reads the name and
 * length through MediaInfo, starts the animation and a looping MediaPlayer, and posts runnable on
 * the shared AppApplication.mHandler to refresh the progress text about every 100 ms. The back
 * button and the hardware back key both ask for confirmation, then delete the file and finish. The
 * done button copies the file under a new name into FileUtil.localPath and finishes. onPause,
 * onResume and onDestroy pause, restart or tear down the player, the progress updates and the
 * animation, and each one checks for null first.
 */
package com.qx.vedio.editor.controller;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansosdk.videoeditor.MediaInfo;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.dialog.deleteDialog;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 预览提取后的音频，可选择保存或者取消；
 * 保存时才会把音频复制到手机存储路径，取消时删除提取出的音频文件。
 */
public class PlayExtractAudioActivity extends BaseActivity {

    TextView timeTv; //格式：音频时长：00:00/00:28，左边表示播放时间，右边表示音频总时长
    ImageView audioGif;
    TextView extractName; //音频名称

    private String path;             //音频路径
    /**
     * Upper bound that runnable checks the player position against; it stays 0 if MediaInfo fails.
     */
    public int max=0;              //音频总时长（毫秒）
    private String time_total="";   //音频总时长显示格式
    /**
     * The pattern "mm" is minute-of-hour, so only lengths under one hour show in full.
     */
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");//时间格式->“00:00”
    private AnimationDrawable animationDrawable; //动画
    private MediaPlayer voicePlayer=null;        //播放器
    private ProgressVedioDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_play_audio_extract);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        path = getIntent().getStringExtra("path");
        dialog = new ProgressVedioDialog(this);
        MediaInfo info = new MediaInfo(path);
        if (info.prepare() && info.isHaveAudio()){
            String name = info.fileName.replace(".m4a", "");
            extractName.setText(name); //将音频文件名称写入页面展示
            // The cast truncates the value, so an aDuration of 28.4 s becomes 28400 ms.
            max= (int) (info.aDuration*1000.0f); //MediaInfo得到的时长单位是秒，转为毫秒
            // UTC makes new Date(ms) format as elapsed time instead of being shifted by the device
            // offset, so 28400 gives "00:28". runnable reuses this same format object.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            time_total = format.format(new Date(max)); //音频时间转换
            timeTv.setText("音频时长：0:00/"+time_total); //将音频总时长写入页面
            // The image view's drawable must be an AnimationDrawable, and this cast runs outside
            // the try below.
            animationDrawable = (AnimationDrawable) audioGif.getDrawable(); //播放动画
            animationDrawable.start();
            try {
                voicePlayer = new MediaPlayer();
                voicePlayer.reset();
                voicePlayer.setDataSource(path); //设置音频文件路径
                // prepare loads synchronously and throws on an unreadable source; the catch below
                // handles that.
                voicePlayer.prepare(); //音频预加载
                voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  //播放结束后从头循环播放
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        LogUtil.show("onCompletion= 播放结束");
                        voicePlayer.seekTo(0);  //音频开始位置
                        voicePlayer.start();    //播放
                        // The pending tick is removed before reposting so that only one progress
                        // chain runs after each loop restart.
                        AppApplication.mHandler.removeCallbacks(runnable);
                        AppApplication.mHandler.postDelayed(runnable, 100);
                    }

                });
                voicePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {  //播放异常
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        LogUtil.show("onError= 播放出错");
                        // Returning false means MediaPlayer then calls the completion listener,
                        // which seeks to 0 and starts again.
                        return false;
                    }
                });
                voicePlayer.start();
                // The first progress tick comes 100 ms after playback starts.
                AppApplication.mHandler.postDelayed(runnable, 100);
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.showToast("播放异常!");
            }
        }else {
            // On this path voicePlayer and animationDrawable stay null and runnable is never
            // posted; the lifecycle methods rely on their null checks.
            ToastUtils.showToast("视频源有问题，退出重试!");
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:  //退出音频预览页面，同时删除提取后的音频文件
                // The file is deleted and the screen closed only from onOK; dismissing the dialog
                // any other way leaves both as they are.
                new deleteDialog(PlayExtractAudioActivity.this,"是否退出编辑页面?")
                        .setListerner(new deleteDialog.deleteListener() {
                    @Override
                    public void onOK() {
                        File file = new File(path);
                        if (file.exists()){
                            file.delete();
                        }
                        finish();
                    }
                });
                break;
            case R.id.done_btn:  //音频保存，重新命名并保存到手机指定路径
                // The loading dialog goes up first, and the copy runs 1000 ms later through the
                // shared handler.
                showLoadingDialog("音频保存中...");
                AppApplication.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The target name is the current time in milliseconds plus ".m4a", so
                        // successive saves get different names.
                        boolean saved = FileUtil.copy(path,FileUtil.localPath+System.currentTimeMillis()+".m4a");//保存
                        // The source file is removed once the copy is written, so only the copy remains.
                        File file = new File(path);
                        // If the copy fails, the extracted file is kept and the failure toast is
                        // shown.
                        if (saved && file.exists()){//存在
                            file.delete();
                        }
                        ToastUtils.showToast(saved ? "音频保存成功" : "音频保存失败");
                        dismissDialog();
                        finish();
                    }
                },1000);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same confirm-and-delete flow as the back button. Returning true consumes the
        // key, so it does not close the activity by itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//实体按键 返回键
            new deleteDialog(PlayExtractAudioActivity.this,"是否退出编辑页面?")
                    .setListerner(new deleteDialog.deleteListener() {
                @Override
                public void onOK() {
                    File file = new File(path);
                    if (file.exists()){
                        file.delete();
                    }
                    finish();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 音频播放进度显示
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // Reads from voicePlayer, so this may only run while the player exists. onDestroy
            // removes pending ticks before releasing it.
            long current = voicePlayer.getCurrentPosition(); //获取播放音频的时间进度
            boolean play = voicePlayer.isPlaying();          //判断音频是否正在播放
            // Stops rescheduling once playback is paused or done, or the position passes the
            // MediaInfo length, and shows the full length on both sides. For example, position
            // 5000 while playing shows "00:05/00:28" and posts again.
            if(current>max||!play) {                         //音频播放状态结束
                timeTv.setText("音频时长："+time_total+"/"+time_total);
            }else {
                timeTv.setText("音频时长："+format.format(new Date(current))+"/"+time_total);
                AppApplication.mHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Callbacks are removed before the player is released, so a queued tick cannot reach a
        // released or null player.
        AppApplication.mHandler.removeCallbacks(runnable);
        if (voicePlayer != null){
            voicePlayer.stop();
            voicePlayer.release();
            voicePlayer = null;
        }
        if (dialog != null){//释放
            dialog.dismiss();
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onCreate the player is already playing, so this runs only when resuming from a
        // pause.
        if(voicePlayer!=null&&!voicePlayer.isPlaying()) {
            voicePlayer.start();
            // Posted with no delay so the progress text updates at once on return.
            AppApplication.mHandler.post(runnable);
        }
        if (animationDrawable != null){
            animationDrawable.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only if playing, and stops the progress chain so it doesn't keep reading a paused
        // player.
        if (voicePlayer != null && voicePlayer.isPlaying()){
            voicePlayer.pause();
            AppApplication.mHandler.removeCallbacks(runnable);
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

}
