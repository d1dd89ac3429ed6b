/*
 * Previews a video from the intent's path and lets the user rotate it in 90-degree steps, then
 * renders a rotated copy into the draft or local folder. Setup is a chain of callbacks: init reads
 * the duration, initPlay prepares a looping VPlayer, the prepared callback sizes the DrawPadView,
 * and the size callback starts the pad and routes the player into a video layer. isPlay, the
 * shared handler and the ticker runnable carry the playback state, and PlayPause, PlayStart and
 * PlayStop keep them in step. Export stops the preview and replays the source through
 * DrawPadVideoExecute with the same rotation.
 */
package com.qx.vedio.editor.controller;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansosdk.box.DrawPad;
import com.lansosdk.box.DrawPadUpdateMode;
import com.lansosdk.box.VideoLayer;
import com.lansosdk.box.onDrawPadCompletedListener;
import com.lansosdk.box.onDrawPadProgressListener;
import com.lansosdk.box.onDrawPadSizeChangedListener;
import com.lansosdk.videoeditor.DrawPadVideoExecute;
import com.lansosdk.videoeditor.DrawPadView;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoplayer.OnLSOPlayerPreparedListener;
import com.lansosdk.videoplayer.VPlayer;
import com.lansosdk.videoplayer.VideoPlayer;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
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

import java.io.FileNotFoundException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VedioRotateActivity extends BaseActivity {
    ImageView playBtn;
    TextView timeTv;
    TextView doneBtn;
    DrawPadView drawPadView;
    private VPlayer vPlayer;
    private VideoLayer videoLayer = null;
    private String srcPath;
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
    private long max;//视频总时间,毫秒
    private String time_total = "";
    /**
     * Progress ticker: it reads the player position and, while playing and not past max, updates
     * the label and re-posts itself 100 ms later. Once either check fails it stops re-posting
     * until PlayStart or startDrawPad posts it again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (vPlayer == null) {
                return;
            }
            long seek = vPlayer.getCurrentPosition();
            if (seek <= max && isPlay) {
                timeTv.setText(format.format(new Date(seek)) + "/" + time_total);
                AppApplication.mHandler.postDelayed(this, 100);
            }
        }
    };
    /**
     * Rotation in degrees for both the preview layer and the export, always one of 0, 90, 180 or
     * 270.
     */
    int rotate = 0;
    /**
     * True from a start until the next pause or stop; the ticker and play() both read it.
     */
    boolean isPlay = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_vedio_rotate);
        ButterKnife.bind(this);
        EventBusUtil.register(this);
        init();
    }

    private void init() {
        // With UTC the millisecond count is formatted as elapsed time and not shifted by the
        // device's zone, e.g. 75000 ms gives "01:15".
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        srcPath = getIntent().getStringExtra("path");
        MediaInfo info = new MediaInfo(srcPath);
        if (info.prepare() && info.isHaveVideo()) {
            // vDuration is in seconds; for example 12.5 becomes 12500 ms, which formats as "00:12"
            // for the total label.
            max = (long) (info.vDuration * 1000);
            time_total = format.format(new Date(max));
            AppApplication.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initPlay();
                }
            }, 100);
            // The progress dialog is only created when the source has a video stream, which is why
            // later uses check it for null.
            dialog = new ProgressVedioDialog(this);
        } else {
            ToastUtils.showToast("视频源有问题，退出重试!");
        }
    }

    private void initPlay() {
        vPlayer = new VPlayer(this);
        try {
            vPlayer.setVideoPath(srcPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The drawing pad is configured only after preparation, because it needs the video width
        // and height that the player reports.
        vPlayer.setOnPreparedListener(new OnLSOPlayerPreparedListener() {
            @Override
            public void onPrepared(VideoPlayer player) {
                vPlayer.setLooping(true);
                initDrawPad();
            }
        });
        vPlayer.prepareAsync();
    }

    private void initDrawPad() {
        drawPadView.setUpdateMode(DrawPadUpdateMode.AUTO_FLUSH, 25);
        // startDrawPad runs from this callback, once the view has taken on the video's dimensions.
        drawPadView.setDrawPadSize(vPlayer.getVideoWidth(), vPlayer.getVideoHeight(), new onDrawPadSizeChangedListener() {
            @Override
            public void onSizeChanged(int width, int height) {
                startDrawPad();
            }
        });
    }

    private void startDrawPad() {
        // The pad stays paused while the layer is added and the player is wired to it, and it is
        // resumed at the end.
        drawPadView.pauseDrawPad();
        if (!drawPadView.isRunning()) {
            if (drawPadView.startDrawPad()) {
                videoLayer = drawPadView.addVideoLayer(vPlayer.getVideoWidth(), vPlayer.getVideoHeight(), null);
                if (videoLayer != null) {
                    SurfaceTexture st = videoLayer.getVideoTexture();
                    // The player decodes into the layer's texture, so its frames appear on the pad
                    // with whatever rotation the layer holds.
                    vPlayer.setSurface(new Surface(st));
                    vPlayer.start();
                    isPlay = true;
                    AppApplication.mHandler.postDelayed(runnable, 100);
                }
                drawPadView.resumeDrawPad();
            }
        }
    }

    private void stopDrawPad() {
        if (drawPadView != null && drawPadView.isRunning()) {
            drawPadView.stopDrawPad();
            LogUtil.show("暂停");
        }
    }

    /**
     * Toggles playback; the overlay play icon is shown while paused and hidden while playing.
     */
    private void play() {
        if (isPlay) {
            PlayPause();
            playBtn.setVisibility(View.VISIBLE);
        } else {
            PlayStart();
            playBtn.setVisibility(View.GONE);
        }
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                new deleteDialog(this, "是否退出编辑页面?").setListerner(new deleteDialog.deleteListener() {
                    @Override
                    public void onOK() {
                        finish();
                    }
                });
                break;
            case R.id.done_btn:
                // Saving is refused when the rotation is back at 0, which includes the case of
                // four taps.
                if (rotate == 0) {
                    ToastUtils.showToast("视频未旋转！");
                    return;
                }
                new SaveVedioDialog(this).setListerner(new SaveVedioDialog.SaveListener() {
                    @Override
                    public void onType(int type) {
                        if (type == 1) {//草稿箱
                            exportRotate(FileUtil.draftPath, 1);
                        } else if (type == 2) {//导出
                            exportRotate(FileUtil.localPath, 2);
                        } else if (type == 3) {//退出
                            finish();
                        }
                    }
                });
                break;
            case R.id.play_btn:
                play();
                break;
            case R.id.rorate_btn:
                if (videoLayer != null) {
                    // Example: 270 + 90 = 360 wraps to 0. Taps made before the layer exists are
                    // ignored.
                    rotate = rotate + 90;
                    if (rotate == 360) {
                        rotate = 0;
                    }
                    videoLayer.setRotate(rotate);
                }
                break;
        }
    }

    DrawPadVideoExecute execute;
    private ProgressVedioDialog dialog;
    private String exportPath;

    private void exportRotate(String path, int type) {
        // The preview player and pad are stopped first; the export reads the source file on its
        // own.
        PlayStop();
        LanSoEditor.setTempFileDir(path);
        // The output file is created inside the directory that was just set as the temp dir, so
        // the choice of draft or local decides where it lands.
        exportPath = LanSongFileUtil.createMp4FileInBox();
        execute = new DrawPadVideoExecute(getApplicationContext(), srcPath, exportPath);
        execute.setDrawPadProgressListener(new onDrawPadProgressListener() {
            @Override
            public void onProgress(DrawPad v, long currentTimeUs) {
                // Percent done is the position in microseconds divided by the duration converted
                // from seconds to microseconds; 5,000,000 µs of a 10.0 s video gives 50. Values
                // above 100 are not shown.
                int mProgress = (int) (currentTimeUs * 100 / (long) (execute.mediaInfo.vDuration * 1000 * 1000));
                if (dialog != null && mProgress < 101) {
                    dialog.showViewProgress("保存视频中...", mProgress);
                }
            }
        });
        execute.setDrawPadCompletedListener(new onDrawPadCompletedListener() {
            @Override
            public void onCompleted(DrawPad v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.showToast("保存视频成功");
                finish();
                // The event is sent after finish has been called.
                EventBusUtil.sendEvent(new TitleBusBean(type == 1 ? Constant.SAVE_DRAFT_SUCCESS : Constant.SAVE_LOCAL_SUCCESS, ""));
            }
        });
        // Recording stays paused while the pad starts, so the rotation is set on the main layer
        // before any frame is written, and it resumes afterwards.
        execute.pauseRecord();
        if (execute.startDrawPad()) {
            videoLayer = execute.getMainVideoLayer();
            videoLayer.setRotate(rotate);
            execute.resumeRecord();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusBean event) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key asks for confirmation and returns true, so it never closes the screen
        // directly; other keys return false.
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
    protected void onDestroy() {
        super.onDestroy();
        // Teardown releases the player, stops the pad, dismisses the dialog and removes any
        // pending ticker post.
        EventBusUtil.unregister(this);
        if (vPlayer != null) {
            vPlayer.stop();
            vPlayer.release();
            vPlayer = null;
        }
        if (drawPadView != null) {
            drawPadView.stopDrawPad();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        AppApplication.mHandler.removeCallbacks(runnable);
    }

    /**
     * The ticker is cancelled here at once, unlike PlayStop, where it ends on its next run after
     * seeing isPlay false.
     */
    private void PlayPause() {
        AppApplication.mHandler.removeCallbacks(runnable);
        isPlay = false;
        if (vPlayer != null) {
            vPlayer.pause();
        }
        if (drawPadView != null) {
            drawPadView.pauseDrawPad();
        }
    }

    private void PlayStop() {
        isPlay = false;
        if (vPlayer != null) {
            vPlayer.stop();
        }
        if (drawPadView != null) {
            drawPadView.stopDrawPad();
        }
    }

    /**
     * Resumes the player and the pad and restarts the ticker, which keeps re-posting while isPlay
     * holds.
     */
    private void PlayStart() {
        isPlay = true;
        if (vPlayer != null) {
            vPlayer.start();
        }
        if (drawPadView != null) {
            drawPadView.resumeDrawPad();
        }
        AppApplication.mHandler.postDelayed(runnable, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses the preview and shows the play icon, so playback resumes only
        // when the user taps it.
        PlayPause();
        playBtn.setVisibility(View.VISIBLE);
    }
}
