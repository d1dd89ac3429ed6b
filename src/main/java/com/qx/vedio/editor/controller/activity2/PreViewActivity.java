/*
 * Shows an ExoPlayer preview of the video file whose path arrives in the "path" intent extra, and
 * lets the user copy that file into the draft folder or the local folder. init reads the path,
 * builds the player and fills in the size text before it wires up the title bar and the save
 * dialog. A dialog choice stores the target in Savetype and hands a SaveRunnable to ThreadManager.
 * The runnable copies the file off the UI thread and posts success or failure back to the UI
 * thread, where the loading dialog is dismissed. onPause only pauses playback, and onDestroy stops
 * and releases the player.
 */
package com.qx.vedio.editor.controller.activity2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.ThreadManager;
import com.qx.vedio.editor.dialog.ProgressDialog;
import com.qx.vedio.editor.dialog.SaveVedioDialog;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.view.VedioControllerView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

/**
 * 预览界面
 */
public class PreViewActivity extends PloyBaseActivity {
    /**
     * These views are looked up in onCreate and must be assigned before init runs, because init
     * reads all four.
     */
    VedioControllerView exoControllerView;
    PlayerView exoPlayView;
    TextView tsize;
    TextView save_btn;

    /**
     * The source path is read by the size label, by the player and by SaveRunnable, which copies
     * from it.
     */
    private String previewPath;
    /**
     * Created in intExoPlayer and set to null in onDestroy after release, so the lifecycle null
     * checks skip a player that is already gone.
     */
    private SimpleExoPlayer exoPlayer;

    public ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_preview);
        exoPlayView = findViewById(R.id.exo_play_view);
        exoControllerView = findViewById(R.id.exo_controller_view);
        tsize = findViewById(R.id.size);
        save_btn = findViewById(R.id.save_btn);

        init();
    }

    private void init() {
        // The path must be set here first, because intExoPlayer and isSizeVisibilityView both read
        // it.
        previewPath = getIntent().getStringExtra("path");

        intExoPlayer(previewPath);
        isSizeVisibilityView();
        //标题
        getCenterTxt().setText("视频预览");
        // The back arrow closes the screen without saving.
        getLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreViewActivity.this.finish();
            }
        });

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveVedioDialog dialog = new SaveVedioDialog(PreViewActivity.this);
                dialog.setListerner(new SaveVedioDialog.SaveListener() {
                    @Override
                    public void onType(int Type) {
                        if (Type == 1) {//保存到草稿箱
                            Savetype = 1;
                            MobclickAgent.onEvent(PreViewActivity.this, "baocunxiangce_id");
                            showLoadingDialog("保存视频中...");
                            // Savetype is set before the runnable is queued because the worker
                            // thread reads it when it builds the target path.
                            ThreadManager.getInstance().execute(new SaveRunnable());
                        } else if (Type == 2) {//保存到相册
                            Savetype = 2;
                            MobclickAgent.onEvent(PreViewActivity.this, "baocunxiangce_id");
                            showLoadingDialog("保存视频中...");
                            ThreadManager.getInstance().execute(new SaveRunnable());
                        } else if (Type == 3) {//取 消
                            PreViewActivity.this.finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Stays 0 until a dialog choice is made. SaveRunnable treats any value other than 1, including
     * 0, as the local folder.
     */
    private int Savetype = 0;

    class SaveRunnable implements Runnable {
        @Override
        public void run() {
            try {
                String path;
                // The folders are created before the copy so that the target directory exists.
                FileUtil.createAllDir();
                if (Savetype == 1) {
                    // The current millisecond time names the copy. For example, a time value of
                    // 123456 gives draftPath followed by "123456.mp4", so two saves within the
                    // same millisecond would get the same name.
                    path = FileUtil.draftPath + System.currentTimeMillis() + ".mp4";
                } else {
                    path = FileUtil.localPath + System.currentTimeMillis() + ".mp4";
                }
                // A false return from FileUtil.copy becomes an exception, so it reaches the same
                // failure branch as a thrown error.
                if (!FileUtil.copy(previewPath, path)) {
                    throw new IOException("copy failed: " + path);
                }
                //保存成功后，需调用系统的媒体库进行更新，否则图库中会查询不到
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));

                // Result handling goes back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast("保存成功");
                        // The event type tells subscribers which folder received the file.
                        EventBusUtil.sendEvent(new TitleBusBean(Savetype == 1 ? Constant.SAVE_DRAFT_SUCCESS : Constant.SAVE_LOCAL_SUCCESS, ""));
                        // Result code 2 is set before finish so the calling screen receives it.
                        setResult(2);
                        PreViewActivity.this.dismissDialog();
                        PreViewActivity.this.finish();
                    }
                });
            } catch (Exception e) {
                // Every exception, including the copy failure above, ends here. The loading dialog
                // is dismissed but the screen stays open, so the user can try again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast("保存失败");
                        PreViewActivity.this.dismissDialog();
                    }
                });
            }
        }
    }

    private void isSizeVisibilityView() {
        // The size comes from the file on disk and is formatted by FileUtil.
        String string = FileUtil.FormetFileSize(new File(previewPath).length());
        // The label is hidden, so the size is shown only in the save button text, for example
        // "保存（" + size + "）".
        tsize.setVisibility(View.GONE);
        tsize.setText("视频大小:" + string);
        save_btn.setText("保存（" + string + "）");

    }

    private void intExoPlayer(String path) {

        // The player uses the default renderers, track selector and load control.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(this),
                new DefaultTrackSelector(),
                new DefaultLoadControl());

        // "exoplayerdemo" is the application name that Util.getUserAgent puts into the user-agent
        // string.
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "exoplayerdemo"));

        Uri uri = Uri.parse(path);

        ExtractorMediaSource.Factory mediaFactory = new ExtractorMediaSource.Factory(factory);

        ExtractorMediaSource mediaSource = mediaFactory.createMediaSource(uri);

        // The view is attached before prepare and play-when-ready, so frames render as soon as the
        // source is ready.
        exoPlayView.setPlayer(exoPlayer);

        exoPlayer.prepare(mediaSource);

        exoPlayer.setPlayWhenReady(true); //开始播放

        // The custom controller is bound to the same player instance as the view.
        exoControllerView.initSettings(exoPlayer);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clearing play-when-ready pauses playback but keeps the player prepared, so the position
        // is kept.
        if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop and then release frees the player's resources. Setting the field to null afterwards
        // makes later null checks skip it.
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
