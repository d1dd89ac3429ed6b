/*
 * Lets the user switch a mirrored copy of the video on or off in the preview and export the result
 * as a new MP4. The path comes from the intent; the bottom button flips isHaveAddFliter and adds
 * or removes a mirrored SubLayer on the shared videoLayer. startDrawPad reapplies that state after
 * the base class builds the layer. Saving pauses playback and opens a dialog whose choice picks
 * draft or local output. exportVideo then renders the file offline with DrawPadVideoExecute,
 * adding the same mirror to its main layer. The execute field is released and cleared on
 * completion, error or destroy.
 */
package com.qx.vedio.editor.controller.activity2;

import android.view.View;

import com.lansosdk.box.DrawPad;
import com.lansosdk.box.SubLayer;
import com.lansosdk.box.VideoLayer;
import com.lansosdk.box.onDrawPadCompletedListener;
import com.lansosdk.box.onDrawPadErrorListener;
import com.lansosdk.box.onDrawPadProgressListener;
import com.lansosdk.videoeditor.DrawPadVideoExecute;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.dialog.SaveVedioDialog;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.ToastUtils;

/**
 * Mirrors the video: adds a mirrored SubLayer over the main video layer for preview, and renders
 * the mirror into the exported file while it is on.
 */
public class OppositionActivity extends VideoControlActivity implements View.OnClickListener {
    private static final String TAG = "OppositionActivity";

    /**
     * True while the mirror is on; read by the toggle, by startDrawPad and by exportVideo so
     * preview and export match.
     */
    boolean isHaveAddFliter;
    /**
     * The export in progress, or null when none runs; a non-null running instance blocks a new
     * export.
     */
    DrawPadVideoExecute execute;

    @Override
    protected void findView() {
        super.findView();

        BottomImg.setOnClickListener(this);
        drawPadView.setOnClickListener(this);
        mAeraSlected.setVisibility(View.GONE);
        BottomImg.setImageResource(R.mipmap.opposition_bottom_img);
    }

    @Override
    public void inti() {
        super.inti();

        getLeftImg().setOnClickListener(this);
        getCenterTxt().setText("视频镜像");
        getRightTxt().setOnClickListener(this);
        getRightTxt().setVisibility(View.VISIBLE);

        mVideoPath = getIntent().getStringExtra("path");
        mFrameSelected.setVideoUrl(mVideoPath);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bbqm_basetitle_leftbackimg:
                finish();
                break;
            case R.id.tv_bbqm_basetitle_righttxt:
                // Playback is paused before the save dialog so the preview does not keep running
                // behind it.
                if (exoPlayer !=null&&exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setPlayWhenReady(false);
                }
                new SaveVedioDialog(this).setListerner(new SaveVedioDialog.SaveListener() {
                    @Override
                    public void onType(int type) {
                        // Type 1 saves to the draft folder, type 2 to the local folder, and type 3
                        // leaves without saving.
                        if (type==1) {
                            exportVideo(FileUtil.draftPath,1);
                        } else if (type==2) {
                            exportVideo(FileUtil.localPath,2);
                        } else if (type==3) {
                            finish();
                        }

                    }
                });
                break;
            case R.id.iv_bottom_img:
                if (videoLayer !=null) {
                    // Turning off resets the main layer to scale 1 at the pad centre and drops
                    // every sub-layer.
                    if (isHaveAddFliter) {
                        videoLayer.setScale(1.0f);
                        videoLayer.setPosition(videoLayer.getPadWidth() / 2.0f, videoLayer.getPadHeight() / 2.0f);
                        videoLayer.removeAllSubLayer();
                        //取消
                        videoLayer.switchFilterTo(null);
                        isHaveAddFliter=false;
                    } else {

                        videoLayer.setScale(1.0f);
                        videoLayer.setPosition(videoLayer.getScaleX() / 2.0f, videoLayer.getPositionY());

                        // Turning on adds one sub-layer at the centre of the scaled layer,
                        // mirrored with the first flag set and the second cleared.
                        SubLayer subLayer = videoLayer.addSubLayer();
                        subLayer.setScale(1.0f);
                        subLayer.setPosition(videoLayer.getScaleWidth() / 2.0f, videoLayer.getScaleHeight() / 2.0f);
                        subLayer.setLayerMirror(true, false);
                        isHaveAddFliter = true;
                    }
                }
                break;
            case R.id.id_videomosic_drawpadview:
                // A tap on the preview only pauses playback and shows the start icon; it never
                // resumes it.
                if (exoPlayer!=null&&exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setPlayWhenReady(false);
                    mPlay.setImageResource(R.mipmap.float_start);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void startDrawPad() {
       // The base call runs first so videoLayer exists before the mirror state is applied to it.
       super.startDrawPad();
        if (videoLayer !=null) {
            if (isHaveAddFliter) {
                videoLayer.setScale(1.0f);
                videoLayer.setPosition(videoLayer.getScaleX() / 2.0f, videoLayer.getPositionY());

                SubLayer subLayer = videoLayer.addSubLayer();
                subLayer.setScale(1.0f);
                subLayer.setPosition(videoLayer.getScaleWidth() / 2.0f, videoLayer.getScaleHeight() / 2.0f);
                subLayer.setLayerMirror(true, false);
               
            } else {
                videoLayer.setScale(1.0f);
                videoLayer.setPosition(videoLayer.getPadWidth() / 2.0f, videoLayer.getPadHeight() / 2.0f);
                videoLayer.removeAllSubLayer();
                //取消
                videoLayer.switchFilterTo(null);
                
            }
        }
    }

    private void exportVideo(String path, final int type) {
        LanSoEditor.setTempFileDir(path);
        // Pressing save again while an export runs does nothing; the temp directory is still set
        // first.
        if (execute !=null&&execute.isRunning()) {
            return;
        }
        try {
            progressVedioDialog=new ProgressVedioDialog(this);
             // The output name is the chosen directory string followed directly by the current
             // time in milliseconds and ".mp4".
             final String exportPath=path+ System.currentTimeMillis()+".mp4";
             execute=new DrawPadVideoExecute(getApplicationContext(),mVideoPath,exportPath);
            execute.setDrawPadProgressListener(new onDrawPadProgressListener() {
                @Override
                public void onProgress(DrawPad v, long presentationTimeUs) {
                    // ExoPlayer reports duration in ms, so it is scaled to µs; for 10000 ms and
                    // 2500000 µs this gives 250000000 / 10000000 = 25, and values above 100 are
                    // clamped.
                    int progress = (int) (presentationTimeUs * 100 / (exoPlayer.getDuration() * 1000));
                    if (progressVedioDialog !=null) {
                        if (progress>100) {
                            progress=100;
                        }
                        progressVedioDialog.showViewProgress("保存视频中...", progress);
                    }
                }
            });
            execute.setDrawPadCompletedListener(new onDrawPadCompletedListener() {
                @Override
                public void onCompleted(DrawPad v) {
                    // Releasing and clearing execute here lets a later export start.
                    execute.release();
                    execute=null;
                    if (progressVedioDialog !=null) {
                        progressVedioDialog.dismiss();
                    }
                    if (LanSongFileUtil.fileExist(exportPath)) {
                        ToastUtils.showToast("保存视频成功");
                    } else {
                        ToastUtils.showToast(OppositionActivity.this,"生成的文件错误,请联系我们");
                    }
                    // The screen finishes even when the output file is missing.
                    EventBusUtil.sendEvent(new TitleBusBean(type==1?Constant.SAVE_DRAFT_SUCCESS:Constant.SAVE_LOCAL_SUCCESS,""));
                    finish();
                }
            });
            execute.setDrawPadErrorListener(new onDrawPadErrorListener() {
                @Override
                public void onError(DrawPad v, int what) {
                    if (progressVedioDialog !=null) {
                        progressVedioDialog.dismiss();
                    }
                    // After an error the execute is released and cleared, and the screen stays
                    // open.
                    execute.release();
                    execute=null;

                    ToastUtils.showToast( "解析视频出错");
                }
            });

            // Recording is paused before the pad starts so the mirror can be attached to the main
            // layer before any frame is written; resumeRecord then begins output.
            execute.pauseRecord();

            if (execute.startDrawPad()) {
                // The mirror is added only while it is on.
                if (isHaveAddFliter) {
                    VideoLayer layer = execute.getMainVideoLayer();
                    layer.setScale(1.0f);
                    layer.setPosition(layer.getScaleX() / 2.0f, layer.getPositionY());

                    SubLayer subLayer =layer.addSubLayer();
                    subLayer.setScale(1.0f);
                    subLayer.setPosition(layer.getScaleWidth() / 2.0f, layer.getScaleHeight() / 2.0f);
                    subLayer.setLayerMirror(true, false);
                }

                execute.resumeRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("创建对象异常,可能不支持当前视频");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any running export with the screen so its resources are not left behind.
        if (execute !=null) {
            execute.release();
            execute=null;
        }
        super.onDestroy();
    }
}
