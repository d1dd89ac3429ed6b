/*
 * Lets the user choose a crop region over a looping video preview and exports the cropped video
 * through the LanSo SDK. init reads the "path" extra, probes it with MediaInfo and starts
 * playback. One second later it measures the layout, places the crop panel over the video and
 * derives a scale from screen pixels to video pixels. The size buttons reshape the crop panel, and
 * the done button picks a destination before exportVideo maps the panel's rect into video pixels
 * and runs VideoOneDo2. The callbacks drive the progress dialog and finish the activity; v_left,
 * v_top, scale, rectF, videoOneDo and dialog are the state these steps share.
 */
package com.qx.vedio.editor.controller;

import android.content.Intent;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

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
import com.qx.vedio.editor.view.CropImageView;

import java.io.File;

public class VedioSizeActivity extends BaseActivity {

    VideoView videoView;
    CropImageView cropPanel;
    TextView sizeTv1;
    TextView sizeTv2;
    TextView sizeTv3;
    TextView sizeTv4;
    TextView sizeTv5;
    TextView sizeTv6;
    RelativeLayout mainLay;
    /**
     * Pixel width of the source video from MediaInfo; it is the numerator of scale.
     */
    private int vedio_width;
    private String srcPath;
    /**
     * Duration in milliseconds, set once the player is prepared; 0 before that.
     */
    public long max = 0;
    private VideoOneDo2 videoOneDo;
    /**
     * v_top and v_left are the video view's offset inside mainLay in screen pixels, subtracted
     * from the crop rect in exportVideo.
     */
    int v_top;
    int v_left;
    /**
     * Video pixels per screen pixel; stays 1 until the delayed layout measurement runs.
     */
    private float scale = 1f;
    /**
     * Video view bounds within mainLay; null until the delayed runnable in init has run.
     */
    private RectF rectF;
    private ProgressVedioDialog dialog;

    /**
     * Crop origin and size in video pixels, written by exportVideo and passed to setCropRect.
     */
    int x, y, with, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_vedio_size);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        srcPath = getIntent().getStringExtra("path");
        MediaInfo mediaInfo = new MediaInfo(srcPath);
        // If the file cannot be probed or has no video track, nothing is set up and only a toast
        // is shown.
        if (mediaInfo.prepare() && mediaInfo.isHaveVideo()) {
            vedio_width = mediaInfo.vWidth;
            videoView.setMediaController(new MediaController(VedioSizeActivity.this));
            videoView.setVideoURI(Uri.fromFile(new File(srcPath)));
            // Returning true marks the error as handled, so VideoView shows no default error
            // dialog and does not call the completion listener.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    videoView.stopPlayback();
                    return true;
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    max = mp.getDuration();
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {// 循环播放
                    // When playback ends it restarts with start(); if the position is still 0 and
                    // nothing plays, resume() reopens the video.
                    if (null != videoView && !videoView.isPlaying()) {
                        videoView.start();
                        int currPosition = videoView.getCurrentPosition();
                        if (currPosition == 0 && !videoView.isPlaying()) {
                            videoView.resume();
                        }
                    }
                }
            });
            // The fixed one-second delay lets mainLay and videoView be laid out so getWidth and
            // getHeight return real sizes.
            AppApplication.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //得到透明框的坐标
                    int width1 = mainLay.getWidth();
                    int width2 = videoView.getWidth();
                    int height1 = mainLay.getHeight();
                    int height2 = videoView.getHeight();
                    // Treats the video view as centered in mainLay: with mainLay 1080 wide and the
                    // video 960 wide, v_left = 60 and v_right = 1020.
                    v_left = (width1 - width2) / 2;
                    int v_right = v_left + width2;
                    v_top = (height1 - height2) / 2;
                    int v_bottom = v_top + height2;
                    //当前视频宽高和真实宽高比例
                    scale = (float) vedio_width / width2;
                    // rectF is the area the crop panel may cover, and every size option reuses it.
                    rectF = new RectF(v_left, v_top, v_right, v_bottom);
                    cropPanel.setVisibility(View.VISIBLE);
                    cropPanel.setToalCropRect(rectF);
                }
            }, 1000);
            dialog = new ProgressVedioDialog(this);
        } else {
            ToastUtils.showToast("视频源有问题，退出重试!");
        }

    }

    /**
     * Each size option highlights its own button and passes rectF with a pair of fractions to the
     * crop panel; only size_tv1 turns free mode on.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.size_tv1:
                setSizeView(1);
                cropPanel.setCurrentRect(rectF, 0.8f, 0.8f);
                cropPanel.setFree(true);
                break;
            case R.id.size_tv2:
                setSizeView(2);
                cropPanel.setCurrentRect(rectF, 0.45f, 0.8f);
                cropPanel.setFree(false);
                break;
            case R.id.size_tv3:
                setSizeView(3);
                cropPanel.setCurrentRect(rectF, 0.8f, 0.45f);
                cropPanel.setFree(false);
                break;
            case R.id.size_tv4:
                setSizeView(4);
                cropPanel.setCurrentRect(rectF, 0.8f, 0.8f);
                cropPanel.setFree(false);
                break;
            case R.id.size_tv5:
                setSizeView(5);
                cropPanel.setCurrentRect(rectF, 0.6f, 0.8f);
                cropPanel.setFree(false);
                break;
            case R.id.size_tv6:
                setSizeView(6);
                cropPanel.setCurrentRect(rectF, 0.8f, 0.6f);
                cropPanel.setFree(false);
                break;
            // Leaving asks for confirmation first and finishes only from the dialog's OK.
            case R.id.back_btn:
                new deleteDialog(this, "是否退出编辑页面?").setListerner(new deleteDialog.deleteListener() {
                    @Override
                    public void onOK() {
                        finish();
                    }
                });
                break;
            case R.id.done_btn:
                // Type 1 exports to the draft directory, 2 to the local directory, 3 finishes
                // without exporting; any other value does nothing.
                new SaveVedioDialog(VedioSizeActivity.this).setListerner(new SaveVedioDialog.SaveListener() {
                    @Override
                    public void onType(int type) {
                        if (type == 1) {
                            exportVideo(FileUtil.draftPath, 1);
                        } else if (type == 2) {
                            exportVideo(FileUtil.localPath, 2);
                        } else if (type == 3) {
                            finish();
                        }
                    }
                });
                break;
        }
    }

    private void exportVideo(String path, final int type) {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        //这里要对选择的比例进行处理
        x = (int) ((cropPanel.getCropRect().left - v_left) * scale);
        y = (int) ((cropPanel.getCropRect().top - v_top) * scale);
        with = (int) ((cropPanel.getCropRect().right - cropPanel.getCropRect().left) * scale);
        height = (int) ((cropPanel.getCropRect().bottom - cropPanel.getCropRect().top) * scale);
        // The SDK's temp directory is set to the chosen destination; the completion callback
        // reports the actual output path.
        LanSoEditor.setTempFileDir(path);
        // An export still running blocks a second one, so repeated taps on done cannot start
        // parallel jobs.
        if (null != videoOneDo && videoOneDo.isRunning()) {
            return;
        }
        try {
            videoOneDo = new VideoOneDo2(this, srcPath);
            videoOneDo.setCropRect(x, y, with, height);
            // On error the job is released and nulled so the next export can create a fresh
            // VideoOneDo2.
            videoOneDo.setOnVideoOneDoErrorListener(new OnLanSongSDKErrorListener() {
                @Override
                public void onLanSongSDKError(int extra) {
                    if (dialog != null) dialog.dismiss();
                    if (videoOneDo != null) {
                        videoOneDo.release();
                        videoOneDo = null;
                    }
                    ToastUtils.showToast("解析视频出错");
                }
            });
            videoOneDo.setOnVideoOneDoProgressListener(new OnLanSongSDKProgressListener() {
                @Override
                public void onLanSongSDKProgress(long ptsUs, int percent) {
                    if (dialog != null)
                        dialog.showViewProgress("保存视频中...", percent);
                }
            });
            // On success the job is released, the activity finishes, and a media scan broadcast
            // makes the new file visible to other apps.
            videoOneDo.setOnVideoOneDoCompletedListener(new OnLanSongSDKCompletedListener() {
                @Override
                public void onLanSongSDKCompleted(String dstPath) {
                    if (dialog != null) dialog.dismiss();
                    videoOneDo.release();
                    videoOneDo = null;
                    LogUtil.show("onLanSongSDKCompleted==" + dstPath);
                    ToastUtils.showToast("保存视频成功");
                    finish();
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + dstPath)));
                    // The event tells other screens which save succeeded: type 1 maps to the draft
                    // constant, anything else to the local one.
                    EventBusUtil.sendEvent(new TitleBusBean(type == 1 ? Constant.SAVE_DRAFT_SUCCESS : Constant.SAVE_LOCAL_SUCCESS, ""));
                }
            });
            videoOneDo.start();
        } catch (Exception e) {
            ToastUtils.showToast("创建对象异常,可能不支持当前视频");
        }
    }

    /**
     * The chosen option gets size_shape1 and all the others get size_shape2, so exactly one of
     * options 1 to 6 looks selected.
     */
    private void setSizeView(int view) {
        sizeTv1.setBackgroundResource(view == 1 ? R.drawable.size_shape1 : R.drawable.size_shape2);
        sizeTv2.setBackgroundResource(view == 2 ? R.drawable.size_shape1 : R.drawable.size_shape2);
        sizeTv3.setBackgroundResource(view == 3 ? R.drawable.size_shape1 : R.drawable.size_shape2);
        sizeTv4.setBackgroundResource(view == 4 ? R.drawable.size_shape1 : R.drawable.size_shape2);
        sizeTv5.setBackgroundResource(view == 5 ? R.drawable.size_shape1 : R.drawable.size_shape2);
        sizeTv6.setBackgroundResource(view == 6 ? R.drawable.size_shape1 : R.drawable.size_shape2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // 按下键盘上返回按钮
        // Back is consumed (true), so the activity stays open until the dialog's OK; other keys
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
    protected void onResume() {
        super.onResume();
        // Uses the same restart-then-resume sequence as the completion listener to bring playback
        // back after the activity returns.
        if (null != videoView && !videoView.isPlaying()) {
            videoView.start();
            int currPosition = videoView.getCurrentPosition();
            if (currPosition == 0 && !videoView.isPlaying()) {
                videoView.resume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only when playing, so the position is kept for onResume.
        if (null != videoView && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping playback releases the player, and dismissing the dialog keeps it from outliving
        // the activity's window.
        if (null != videoView) {
            videoView.stopPlayback();//停止播放
        }
        if (dialog != null) dialog.dismiss();
    }

}
