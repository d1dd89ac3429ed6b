/*
 * Converts the video at mVideoPath into a GIF sized by one of four presets (160, 320, 640, 1080)
 * that the user picks in a row of buttons. Tapping the right title text stores the size, palette
 * path and output path in fields, then runs two VideoEditor commands on a ThreadManager thread:
 * one builds a colour palette PNG and one uses it to write the GIF. The first pass tries the
 * default decoder and then the lansoh264_dec one, and isLansong carries that choice into the
 * second pass. On success the GIF path goes to PreGIFViewActivity with request code 1, and a
 * result code of 2 from it closes this screen too.
 */
package com.qx.vedio.editor.controller.activity2;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.ThreadManager;
import com.qx.vedio.editor.controller.activity2.utils.FilePathUtils;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.UIUtils;
import com.qx.vedio.editor.view.CustomTextView;

import java.io.File;

/**
 * 视频转Gif
 */
public class VideoToGifActivity extends VideoControlActivity implements View.OnClickListener {

    /**
     * SlectedType indexes the presets, 0 to 3 for 160 to 1080. onClick sets it, and getScaleSize
     * and setSlectedColor read it.
     */
    View mSlectedView;
    CustomTextView mCtv160p, mCtv320p, mCtv640p, mCtv1080p;
    private int SlectedType = 0;
    String dstPath = "";

    @Override
    protected void findView() {
        // Runs before the inherited views (BottomImg, mBottomRootView, mFrameSelected,
        // drawPadView) are used below.
        super.findView();
        BottomImg.setVisibility(View.GONE);
        mSlectedView = LayoutInflater.from(this).inflate(R.layout.include_video_gif_type_selected, null);

        mCtv160p = (CustomTextView) mSlectedView.findViewById(R.id.ctv_type_selected_160p);
        mCtv320p = (CustomTextView) mSlectedView.findViewById(R.id.ctv_type_selected_320p);
        mCtv640p = (CustomTextView) mSlectedView.findViewById(R.id.ctv_type_selected_640p);
        mCtv1080p = (CustomTextView) mSlectedView.findViewById(R.id.ctv_type_selected_1080p);

        // The view was inflated with a null root, so it has no layout params until added; addView
        // gives it the parent's defaults, and the cast below works only because mBottomRootView
        // hands out RelativeLayout params.
        mBottomRootView.addView(mSlectedView);
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mSlectedView.getLayoutParams();
        relativeParams.addRule(RelativeLayout.BELOW, R.id.tv_time);
        relativeParams.setMargins(0, Dp2Px(this, 20), 0, 0);
        relativeParams.height = Dp2Px(this, 25);
        relativeParams.width = UIUtils.getScreenWidth(this);
        mSlectedView.setLayoutParams(relativeParams);

        RelativeLayout.LayoutParams mFrameSelectedParams = (RelativeLayout.LayoutParams) mFrameSelected.getLayoutParams();
        mFrameSelectedParams.addRule(RelativeLayout.BELOW, R.id.ll_video_gif_type_selected);
        mFrameSelected.setLayoutParams(mFrameSelectedParams);

        mCtv160p.setOnClickListener(this);
        mCtv320p.setOnClickListener(this);
        mCtv640p.setOnClickListener(this);
        mCtv1080p.setOnClickListener(this);

        // Highlights 160p at start, since SlectedType begins at 0.
        setSlectedColor();

        // Tapping the preview pauses playback through the drawpadview case in onClick.
        drawPadView.setOnClickListener(this);
    }

    @Override
    public void inti() {
        super.inti();
        getLeftImg().setOnClickListener(this);
        getCenterTxt().setText("视频转GIF");
        getRightTxt().setOnClickListener(this);
        getRightTxt().setVisibility(View.VISIBLE);
        getRightTxt().setText("下一步");
        getRightTxt().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        getRightTxt().setBackgroundColor(Color.alpha(R.color.black));
        // The conversion commands in onClick read this path as the input file.
        mVideoPath = getIntent().getStringExtra("path");
        mFrameSelected.setVideoUrl(mVideoPath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bbqm_basetitle_leftbackimg:
                finish();
                break;
            case R.id.ctv_type_selected_160p:
                SlectedType = 0;
                setSlectedColor();
                break;
            case R.id.ctv_type_selected_320p:
                SlectedType = 1;
                setSlectedColor();
                break;
            case R.id.ctv_type_selected_640p:
                SlectedType = 2;
                setSlectedColor();
                break;
            case R.id.ctv_type_selected_1080p:
                SlectedType = 3;
                setSlectedColor();
                break;
            case R.id.tv_bbqm_basetitle_righttxt:
                // Pauses the preview so it is not playing while the encoder runs.
                if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setPlayWhenReady(false);
                }
                LanSoEditor.setTempFileDir(FilePathUtils.getCacheGifPath());
                // Opens the progress dialog at 0 percent; the listener below moves it forward and
                // dismisses it at 100.
                progressVedioDialog = new ProgressVedioDialog(this);
                if (progressVedioDialog != null) {
                    progressVedioDialog.showViewProgress("保存视频中...", 0);
                }
                final VideoEditor mVideoEditor = new VideoEditor();
                // The palette file has a fixed name, so each run replaces it; executeCustomVideo
                // deletes any old copy first.
                imgPath = FilePathUtils.getCacheGifPath() + "Contrast_color_matching.png";//第一步生成的图片
                int[] widthAndHeight = getScaleSize();
                // The smaller side always equals the chosen preset. For 1920x1080 at 320,
                // getScaleSize gives {568, 320}, so GifSize is 568, and scale=GifSize:-1 makes it
                // the output width with the height kept in proportion.
                GifSize = widthAndHeight[0];
                // The millisecond timestamp gives each GIF its own file name in the cache folder.
                outPutPath = FilePathUtils.getCacheGifPath() + System.currentTimeMillis() + ".gif";
                mVideoEditor.setOnProgressListener(new onVideoEditorProgressListener() {
                    @Override
                    public void onProgress(VideoEditor v, int percent) {
                        Log.d("获取进度", "当前进度为：" + percent);
                        if (progressVedioDialog != null) {
                            progressVedioDialog.showViewProgress("保存视频中...", percent);
                        }
                        if (percent == 100) {
                            if (progressVedioDialog != null) {
                                progressVedioDialog.dismiss();
                            }
                        }
                    }
                });
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Palette pass: samples the input at 15 fps, scales it to GifSize wide
                        // with the height kept in proportion (-1), and writes a palette image; -y
                        // lets it overwrite.
                        String[] firstCommand = {"-v", "warning", "-i", mVideoPath, "-r", "15", "-vf", "fps=15,scale=" + GifSize + ":-1:flags=lanczos,palettegen", "-y", imgPath};
                        // Same command with -vcodec before -i, which selects the lansoh264_dec
                        // decoder for the input file.
                        final String[] lansong_firstCommand = {"-vcodec", "lansoh264_dec", "-v", "warning", "-i", mVideoPath, "-r", "15", "-vf", "fps=15,scale=" + GifSize + ":-1:flags=lanczos,palettegen", "-y", imgPath};

                        // executeCustomVideo blocks until the command ends, which is why this runs
                        // on the worker thread.
                        boolean firstRet = executeCustomVideo(mVideoEditor, firstCommand, imgPath);
                        isLansong = false;
                        if (!firstRet) {
                            firstRet = executeCustomVideo(mVideoEditor, lansong_firstCommand, imgPath);
                            // isLansong is set whenever the fallback runs; if that fails too, the
                            // error branch below is taken and the flag is not used.
                            isLansong = true;
                        }
                        if (!firstRet) {
                            // The toast and the dialog are UI objects, so failure handling moves
                            // to the main thread.
                            VideoToGifActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("生成失败！！！");
                                    if (progressVedioDialog != null) {
                                        progressVedioDialog.cancel();
                                    }
                                }
                            });
                        } else {
                            onDoSecondExcue(firstRet, mVideoEditor);
                        }
                    }
                });
                break;
            case R.id.id_videomosic_drawpadview:
                if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setPlayWhenReady(false);
                    mPlay.setImageResource(R.mipmap.float_start);
                }
                break;
        }
    }

    /**
     * Runs the paletteuse pass on another worker task, reusing the VideoEditor and listener from
     * the first pass.
     */
    private void onDoSecondExcue(final boolean firstRet, final VideoEditor vedioEditor) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Inputs are the video (0) and the palette PNG (1). The graph scales the video the
                // same way into [x], then paletteuse maps [x] onto the colours of the second
                // input's video stream [1:v].
                String[] secondCommand = {"-v", "warning", "-i", mVideoPath, "-i", imgPath, "-r", "15", "-lavfi", "fps=15,scale=" + GifSize + ":-1:flags=lanczos[x];[x][1:v]paletteuse", "-y", outPutPath};
                String[] lansong_secondCommand = {"-vcodec", "lansoh264_dec", "-v", "warning", "-i", mVideoPath, "-i", imgPath, "-r", "15", "-lavfi", "fps=15,scale=" + GifSize + ":-1:flags=lanczos[x];[x][1:v]paletteuse", "-y", outPutPath};
                boolean secondRet = false;
                // Uses the same decoder as the palette pass, so both passes read the input the
                // same way.
                if (isLansong) {
                    secondRet = executeCustomVideo(vedioEditor, lansong_secondCommand, outPutPath);

                } else {
                    secondRet = executeCustomVideo(vedioEditor, secondCommand, outPutPath);
                }
                if (secondRet) {
                    LogUtil.show("转GIF成功" + outPutPath);
                    Intent intent = new Intent();
                    intent.putExtra("path", outPutPath);
                    intent.setClass(VideoToGifActivity.this, PreGIFViewActivity.class);
                    // Request code 1 is what onActivityResult checks.
                    startActivityForResult(intent, 1);
                } else {
                    VideoToGifActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("生成失败！！！");
                            if (progressVedioDialog != null) {
                                progressVedioDialog.cancel();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * These fields are written in onClick on the UI thread before the worker tasks start, and the
     * tasks only read them, except isLansong, which the first task writes and the second reads.
     */
    String imgPath;
    int GifSize;
    boolean isLansong;
    String outPutPath;

    /**
     * Returns true only when executeVideoEditor returns 0. Any earlier file at outPath is removed
     * first, so the caller sees no stale result, and a failed run's partial output is deleted.
     */
    public boolean executeCustomVideo(VideoEditor vedioEditor, String[] cmd, String outPath) {
        boolean retFlag = false;
        File file = new File(outPath);
        if (file.exists()) {
            file.delete();
        }
        int ret = vedioEditor.executeVideoEditor(cmd);
        if (0 == ret) {
            retFlag = true;
        } else {
            LanSongFileUtil.deleteFile(outPath);
        }
        return retFlag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("获取onActivityResult", "requestCode:" + requestCode + "    resultCode：" + resultCode);
        // Only result code 2 from the preview closes this screen as well; other results leave it
        // open.
        if (requestCode == 1 && resultCode == 2) {
            finish();
        }
    }

    /**
     * Sets the shorter side to the chosen preset and scales the longer one to keep the aspect
     * ratio. For a 720x1280 portrait video at type 2, width becomes 640 and height 640*1280/720 =
     * 1137 after integer division. A square video takes the else branch, so both sides become the
     * preset. A SlectedType outside 0 to 3 keeps the source side.
     */
    private int[] getScaleSize() {
        int vedioWidth = mediaInfo.getWidth();
        int vedioHight = mediaInfo.getHeight();
        int[] size = new int[]{vedioWidth, vedioHight};
        if (vedioHight > vedioWidth) {
            //按宽为标准适应
            if (SlectedType == 0) {
                size[0] = 160;
            } else if (SlectedType == 1) {
                size[0] = 320;
            } else if (SlectedType == 2) {
                size[0] = 640;
            } else if (SlectedType == 3) {
                size[0] = 1080;
            }
            size[1] = size[0] * vedioHight / vedioWidth;
        } else {
            //按高为标准适应
            if (SlectedType == 0) {
                size[1] = 160;
            } else if (SlectedType == 1) {
                size[1] = 320;
            } else if (SlectedType == 2) {
                size[1] = 640;
            } else if (SlectedType == 3) {
                size[1] = 1080;
            }
            size[0] = size[1] * vedioWidth / vedioHight;
        }
        return size;
    }

    /**
     * Colours the selected button orange and the other three grey; for types 0 to 3 exactly one is
     * highlighted.
     */
    private void setSlectedColor() {
        if (SlectedType == 0) {
            mCtv160p.setSolidColor(Color.rgb(255, 147, 0));
        } else {
            mCtv160p.setSolidColor(Color.rgb(81, 81, 81));
        }

        if (SlectedType == 1) {
            mCtv320p.setSolidColor(Color.rgb(255, 147, 0));
        } else {
            mCtv320p.setSolidColor(Color.rgb(81, 81, 81));
        }

        if (SlectedType == 2) {
            mCtv640p.setSolidColor(Color.rgb(255, 147, 0));
        } else {
            mCtv640p.setSolidColor(Color.rgb(81, 81, 81));
        }

        if (SlectedType == 3) {
            mCtv1080p.setSolidColor(Color.rgb(255, 147, 0));
        } else {
            mCtv1080p.setSolidColor(Color.rgb(81, 81, 81));
        }
    }
}
