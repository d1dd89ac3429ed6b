/*
 * Lets the user choose a cover image for a video and export the video with that image laid over
 * it. The image is either the frame last picked in the inherited frame strip (kept in CoverBitmap
 * by onFrameSlectedDo) or a picture chosen in ImportVedioActivity. exportVideo builds a
 * VideoOneDo2 job over mVideoPath. Its progress, completion and error callbacks share the
 * inherited videoOneDo and progressVedioDialog fields with it. A successful export opens
 * PreViewActivity under request code 2, and a result of 2 from it also finishes this screen.
 */
package com.qx.vedio.editor.controller.activity2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKErrorListener;
import com.lansosdk.box.OnLanSongSDKProgressListener;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoOneDo2;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.controller.ImportVedioActivity;
import com.qx.vedio.editor.controller.activity2.utils.FilePathUtils;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.UIUtils;

public class CoverSettingActivity extends VideoControlActivity implements View.OnClickListener {

    View mSlectedView;

    TextView mSlectedFrom;

    /**
     * Null until a frame is selected; the right title text exports whatever this holds at the
     * moment of the tap.
     */
    Bitmap CoverBitmap;

    @Override
    protected void findView() {
        super.findView();
        BottomImg.setVisibility(View.GONE);
        // Inflated with no parent, so the layout params read below exist only after addView; the
        // cast assumes mBottomRootView hands out RelativeLayout params.
        mSlectedView = LayoutInflater.from(this).inflate(R.layout.include_video_cover_setting, null);
        mSlectedFrom = mSlectedView.findViewById(R.id.tv_selected_from_picture);
        mBottomRootView.addView(mSlectedView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSlectedView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.ff_center_layout);
        layoutParams.setMargins(0, Dp2Px(this, 10), 0, 0);
        layoutParams.width = UIUtils.getScreenWidth(this);
        mSlectedView.setLayoutParams(layoutParams);
        mSlectedFrom.setOnClickListener(this);
        // Tapping the video surface pauses playback, handled in onClick.
        drawPadView.setOnClickListener(this);
    }

    @Override
    public void inti() {
        super.inti();
        getLeftImg().setOnClickListener(this);
        getCenterTxt().setText("封面设置");
        getRightTxt().setOnClickListener(this);
        getRightTxt().setVisibility(View.VISIBLE);
        // mVideoPath feeds both the frame strip here and the VideoOneDo2 job in exportVideo, so it
        // must be read before either runs.
        mVideoPath = getIntent().getStringExtra("path");
        mFrameSelected.setVideoUrl(mVideoPath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_videomosic_drawpadview:
                // Pauses only if currently playing, and swaps the play button back to its start
                // icon.
                if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setPlayWhenReady(false);
                    mPlay.setImageResource(R.mipmap.float_start);
                }
                break;
            case R.id.iv_bbqm_basetitle_leftbackimg:
                finish();
                break;
            case R.id.tv_bbqm_basetitle_righttxt:
                DoExportVideo(CoverBitmap);
                break;
            case R.id.tv_selected_from_picture:
                Intent intent = new Intent(this, ImportVedioActivity.class);
                // Request code 1 is matched in onActivityResult together with
                // Constant.RESULT_CODE.
                intent.putExtra("pic_type", 2);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFrameSlectedDo(int selectPosition, Bitmap selectBitmap) {
        super.onFrameSlectedDo(selectPosition, selectBitmap);
        CoverBitmap = selectBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("获取onActivityResult", "requestCode:" + requestCode + "    resultCode：" + resultCode);
        // A picture returned from the importer is decoded from the first entry of
        // AppApplication.selectPath and exported straight away, bypassing CoverBitmap.
        if (requestCode == 1 && resultCode == Constant.RESULT_CODE) {
            DoExportVideo(BitmapFactory.decodeFile(AppApplication.selectPath.get(0)));
        } else if (requestCode == 2 && resultCode == 2) {
            finish();
        }
    }

    private void DoExportVideo(Bitmap bitmap) {
        // Playback is paused before the export starts so the player and the export job do not run
        // side by side.
        if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(false);
        }
        exportVideo(bitmap);
    }

    private void exportVideo(Bitmap bitmap) {

        LanSoEditor.setTempFileDir(FilePathUtils.getCacheVideoPath());
        // While a job is running, further export taps return here, so only one VideoOneDo2 job
        // exists at a time.
        if (videoOneDo != null && videoOneDo.isRunning()) {
            return;
        }
        try {
            progressVedioDialog = new ProgressVedioDialog(CoverSettingActivity.this);
            videoOneDo = new VideoOneDo2(this, mVideoPath);

            // The bitmap is applied as a cover layer with the bounds 0 and 400 * 1000 = 400000,
            // passed to the SDK as given.
            videoOneDo.setCoverLayer(bitmap, 0, 400 * 1000);
            videoOneDo.setOnVideoOneDoProgressListener(new OnLanSongSDKProgressListener() {
                @Override
                public void onLanSongSDKProgress(long ptsUs, int percent) {
                    if (progressVedioDialog != null) {
                        progressVedioDialog.showViewProgress("视频生成中...", percent);
                    }
                }
            });
            videoOneDo.setOnVideoOneDoCompletedListener(new OnLanSongSDKCompletedListener() {
                @Override
                public void onLanSongSDKCompleted(String dstPath) {
                    LogUtil.show("onLanSongSDKCompleted==" + dstPath);
                    // Releasing and clearing videoOneDo lets the isRunning guard accept a new
                    // export later.
                    videoOneDo.release();
                    videoOneDo = null;
                    if (progressVedioDialog != null) {
                        progressVedioDialog.dismiss();
                    }
                    // The preview opens only if the output file really exists; otherwise the user
                    // gets an error toast.
                    if (LanSongFileUtil.fileExist(dstPath)) {
                        Intent intent = new Intent();
                        intent.putExtra("path", dstPath);
                        intent.setClass(CoverSettingActivity.this, PreViewActivity.class);
                        startActivityForResult(intent, 2);
                    } else {
                        ToastUtils.showToast(CoverSettingActivity.this, "生成的文件错误,请联系我们");
                    }
                }
            });
            videoOneDo.setOnVideoOneDoErrorListener(new OnLanSongSDKErrorListener() {
                @Override
                public void onLanSongSDKError(int errorCode) {
                    if (progressVedioDialog != null) {
                        progressVedioDialog.dismiss();
                    }
                    // The error path does the same cleanup as completion, so a failed job does not
                    // block later exports.
                    videoOneDo.release();
                    videoOneDo = null;
                    ToastUtils.showToast("解析视频出错");
                }
            });
            videoOneDo.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Covers failures while building or starting the job, for example an unsupported input
            // video.
            if (videoOneDo != null) {
                videoOneDo.release();
                videoOneDo = null;
            }
            ToastUtils.showToast("创建对象异常,可能不支持当前视频");
        }

    }
}
