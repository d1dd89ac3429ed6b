/*
 * Re-encodes a video at its own size or scaled to 480p, 720p or 1080p, then opens a preview of the
 * result. findView builds the option panel. Once the base class has media info, intiExoplayer
 * estimates the source bitrate, hides options the source cannot support and selects the first one
 * left. Option taps set SlectedType; the next button runs exportVideo, which scales with
 * VideoOneDo2 and hands the output to PreViewActivity.
 */
package com.qx.vedio.editor.controller.activity2;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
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
import com.qx.vedio.editor.controller.activity2.utils.FilePathUtils;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.UIUtils;
import com.qx.vedio.editor.view.CustomTextView;

import java.io.File;

public class CompressVideoActivity  extends VideoControlActivity implements View.OnClickListener {
	private static final String TAG = "CompressVideoActivity";
	TextView OriginalRabitSize;//原始码率
	TextView OriginalFileSize;//原始大小
	TextView OutPutFileSize;//输出大小
	CustomTextView mOriginalSize;//原分辨率
	CustomTextView m480P;   //480P
	CustomTextView m720P;   //720P
	CustomTextView m1080P;  //1080P

	/**
	 * Longer of the video and audio durations from mediaInfo; it is the divisor for the source
	 * bitrate and the multiplier for the output estimate.
	 */
	float MediaDuration;

	/**
	 * Set to -1 when intiExoplayer finds every option hidden; getScaleSize then keeps the source
	 * size.
	 */
	int SlectedType = 0;//记录选择的选项,0 原始大小 1 480P 2 720P 3 1080P

	View mSlectedView;

	@Override
	protected void findView() {
		super.findView();
		BottomImg.setVisibility(View.GONE);
		LayoutInflater layoutInflater =LayoutInflater.from(CompressVideoActivity.this);
		mSlectedView=layoutInflater.inflate(R.layout.include_video_compress_video,null);
		OriginalRabitSize=(TextView)mSlectedView.findViewById(R.id.tv_rabit_origin_size);
		OriginalFileSize=(TextView)mSlectedView.findViewById(R.id.tv_origin_size);
		OutPutFileSize=(TextView)mSlectedView.findViewById(R.id.tv_output_size);

		mOriginalSize=(CustomTextView)mSlectedView.findViewById(R.id.ctv_type_selected_origin_size);
		m480P=(CustomTextView)mSlectedView.findViewById(R.id.ctv_type_selected_480p);
		m720P=(CustomTextView)mSlectedView.findViewById(R.id.ctv_type_selected_720p);
		m1080P=(CustomTextView)mSlectedView.findViewById(R.id.ctv_type_selected_1080p);

		// Added before reading layout params: inflated with a null root, the panel has no params
		// until its parent supplies them, and the cast below needs that parent to be a
		// RelativeLayout.
		mBottomRootView.addView(mSlectedView);
		RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) mSlectedView.getLayoutParams();
		layoutParams.addRule(RelativeLayout.BELOW, R.id.ff_center_layout);
		layoutParams.height=Dp2Px(this,120);
		layoutParams.width= UIUtils.getScreenWidth(this);

		mSlectedView.setLayoutParams(layoutParams);

		mOriginalSize.setOnClickListener(this);
		m480P.setOnClickListener(this);
		m720P.setOnClickListener(this);
		m1080P.setOnClickListener(this);
		setSlectedColor();

		drawPadView.setOnClickListener(this);
	}


	@Override
	public void inti() {
		super.inti();
		getLeftImg().setOnClickListener(this);
		getCenterTxt().setText("视频压缩");
		getRightTxt().setOnClickListener(this);
		getRightTxt().setVisibility(View.VISIBLE);
		getRightTxt().setText("下一步");
		getRightTxt().setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		getRightTxt().setBackgroundColor(Color.alpha(R.color.black));
		mVideoPath = getIntent().getStringExtra("path");
		mFrameSelected.setVideoUrl(mVideoPath);

	}


	@Override
	protected void intiExoplayer() {
		super.intiExoplayer();
		if(mediaInfo.vDuration>mediaInfo.aDuration){
			MediaDuration=mediaInfo.vDuration;
		}else {
			MediaDuration=mediaInfo.aDuration;
		}

		// Average bitrate = file bytes × 8 / duration, truncated by the long cast. Example:
		// 31457280 bytes over 60 gives 4194304. A zero duration with a non-empty file makes the
		// quotient infinite, so no option is hidden for bitrate.
		float rabbitSize=(long) (((new File(mVideoPath).length())*8L)/MediaDuration);
		Log.d(TAG, "获取原视频的比特率大小:"+rabbitSize+" 视频大小"+FileUtil.FormetFileSize(new File(mVideoPath).length())+" 宽度："+mediaInfo.vWidth+" 高度："+mediaInfo.vHeight);
		//设置原大小
		if(getminBitrate(mediaInfo.vWidth*mediaInfo.vHeight)>rabbitSize){
			mOriginalSize.setVisibility(View.GONE);
		}

		//码率不足或尺寸不够的选项隐藏
		int[] size480 = getScaleSize(1);
		int minBitrate = getminBitrate(size480[0]*size480[1]);
		if(getMinSide()<480||minBitrate>rabbitSize){
			m480P.setVisibility(View.GONE);
		}

		int[] size720 = getScaleSize(2);
		minBitrate = getminBitrate(size720[0]*size720[1]);
		if(getMinSide()<720 ||minBitrate>rabbitSize){
			m720P.setVisibility(View.GONE);
		}
		int[] size1080 = getScaleSize(3);
		minBitrate = getminBitrate(size1080[0]*size1080[1]);
		if(getMinSide()<1080 ||minBitrate>rabbitSize){
			m1080P.setVisibility(View.GONE);
		}
		// With nothing selectable the next button is hidden, so exportVideo cannot be started from
		// it with SlectedType -1.
		if(mOriginalSize.getVisibility() ==View.GONE &&m480P.getVisibility() ==View.GONE
				&&m720P.getVisibility() ==View.GONE &&m1080P.getVisibility() ==View.GONE ){
			ToastUtils.showLongToast("当前视频已压缩到最小，不能再进行压缩");
			getRightTxt().setVisibility(View.GONE);
		}
		// Selects the first visible option in the order original, 480p, 720p, 1080p, so the
		// highlight never lands on a hidden option.
		if(mOriginalSize.getVisibility()==View.VISIBLE){
			SlectedType=0;
			setSlectedColor();
		}else if(m480P.getVisibility()==View.VISIBLE){
			SlectedType=1;
			setSlectedColor();
		}else if(m720P.getVisibility() ==View.VISIBLE){
			SlectedType=2;
			setSlectedColor();
		}else if(m1080P.getVisibility() ==View.VISIBLE){
			SlectedType=3;
			setSlectedColor();
		}else {
			SlectedType=-1;
		}

		//设置原始码率
		String rabitSizeStr = FileUtil.FormetFileSize((long) rabbitSize);
		OriginalRabitSize.setText("原始码率："+rabitSizeStr);
		OriginalFileSize.setText("原始大小："+FileUtil.FormetFileSize(new File(mVideoPath).length()));

		if(SlectedType!=-1){
			setDaoChuTxt();
		}else {
			OutPutFileSize.setText("导出大小：0:0M");
		}
		// The estimate is still computed and updated on each selection, but its view is hidden
		// here.
		OutPutFileSize.setVisibility(View.GONE);
		mOriginalSize.setText(mediaInfo.vWidth+"x"+mediaInfo.vHeight);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_bbqm_basetitle_leftbackimg:
				finish();
				break;

			case R.id.tv_bbqm_basetitle_righttxt:
				// Pauses preview playback before export; unlike the preview tap, this path does
				// not swap the play icon.
				if (exoPlayer!=null) {
					if (exoPlayer.getPlayWhenReady()) {
						exoPlayer.setPlayWhenReady(false);
					}
				}
				exportVideo();
				break;

			// Each option tap updates the selection, then recolours all four buttons and
			// recomputes the estimate; hidden options cannot be tapped.
			case R.id.ctv_type_selected_origin_size:
				SlectedType=0;
				setSlectedColor();
				setDaoChuTxt();
				break;
			case R.id.ctv_type_selected_480p:
				SlectedType=1;
				setSlectedColor();
				setDaoChuTxt();
				break;
			case R.id.ctv_type_selected_720p:
				SlectedType=2;
				setSlectedColor();
				setDaoChuTxt();
				break;
			case R.id.ctv_type_selected_1080p:
				SlectedType=3;
				setSlectedColor();
				setDaoChuTxt();
				break;

			case R.id.id_videomosic_drawpadview:
			if (exoPlayer!=null) {
				if (exoPlayer.getPlayWhenReady()) {
					exoPlayer.setPlayWhenReady(false);
					mPlay.setImageResource(R.mipmap.float_start);
				}
			}

			break;
		}
	}

	private void setDaoChuTxt(){
		// Estimated output bytes = duration × minimum bitrate for the target pixels / 8. Example:
		// 720p landscape is 1280x720 = 921600 pixels, 3145728, and over 60 that is 188743680 bits,
		// or 23592960 bytes.
		int[] size = getScaleSize(SlectedType);
		int pixels = size[0]*size[1];
		int bit = getminBitrate(pixels);
		float bits = (MediaDuration*bit);
		float bytes = bits/8.f;
		OutPutFileSize.setText("导出大小："+FileUtil.FormetFileSize((long)bytes));
	}

	private void exportVideo() {
		// The SDK's temporary files go to the app's video cache directory before any job is
		// created.
		LanSoEditor.setTempFileDir(FilePathUtils.getCacheVideoPath());
		//判断不为空的时候,并且正在运行视频处理的时候
		if (videoOneDo != null) {
			if (videoOneDo.isRunning()) {
				return;
			}
		}
		try {
			progressVedioDialog = new ProgressVedioDialog(this);
			videoOneDo = new VideoOneDo2(this, mVideoPath);
			int[] scalseSize = getScaleSize(SlectedType);
			videoOneDo.setScaleSize(scalseSize[0],scalseSize[1]);
			Log.d(TAG, "获取导出时的:"+" 宽度："+scalseSize[0]+" 高度："+scalseSize[1]);
			videoOneDo.setOnVideoOneDoProgressListener(new OnLanSongSDKProgressListener() {
				@Override
				public void onLanSongSDKProgress(long presentationTimeUs, int percent) {
					if (progressVedioDialog != null) {
						progressVedioDialog.showViewProgress("视频生成中...", percent);
					}
				}
			});
			videoOneDo.setOnVideoOneDoCompletedListener(new OnLanSongSDKCompletedListener() {
				@Override
				public void onLanSongSDKCompleted(String dstPath) {
					LogUtil.show("onLanSongSDKCompleted==" + dstPath);
					Log.d(TAG, "获取压缩完成时大小:"+FileUtil.FormetFileSize(new File(dstPath).length())+" 路径："+dstPath);
					// Releasing and clearing the field lets the running check above pass for a
					// later export; the error path below does the same.
					videoOneDo.release();
					videoOneDo = null;
					if (progressVedioDialog != null) {
						progressVedioDialog.dismiss();
					}
					// Opens the preview with request code 1 only when the output file exists;
					// onActivityResult watches for that code.
					if (LanSongFileUtil.fileExist(dstPath)) {
						Intent intent = new Intent();
						intent.putExtra("path", dstPath);
						intent.setClass(CompressVideoActivity.this, PreViewActivity.class);
						startActivityForResult(intent, 1);
					} else {
						ToastUtils.showToast(CompressVideoActivity.this, "生成的文件错误,请联系我们");
					}
				}
			});
			videoOneDo.setOnVideoOneDoErrorListener(new OnLanSongSDKErrorListener() {
				@Override
				public void onLanSongSDKError(int what) {
					if (progressVedioDialog != null) {
						progressVedioDialog.dismiss();
					}
					videoOneDo.release();
					videoOneDo = null;
					ToastUtils.showToast("解析视频出错");
				}
			});
			videoOneDo.start();
		} catch (Exception e) {
			e.printStackTrace();
			// If the constructor or a setter throws, any partly built job is released so the next
			// attempt starts fresh.
			if (videoOneDo != null) {
				videoOneDo.release();
				videoOneDo = null;
			}
			ToastUtils.showToast("创建对象异常,可能不支持当前视频");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("获取onActivityResult", "requestCode:"+requestCode+"    resultCode："+resultCode);
		// Result code 2 from the preview, under request code 1, closes this screen too; other
		// results leave the user here to choose again.
		if(requestCode==1 && resultCode == 2){
			finish();
		}
	}

	/**
	 * Fixes the source's shorter side at the preset and derives the other side from the aspect
	 * ratio with integer division. Portrait 1080x1920, type 2: width 720, height 720×1920/1080 =
	 * 1280. Landscape and square sources fix the height instead. Type 0 and any other type, such
	 * as -1, return the source size.
	 */
	private int[] getScaleSize(int type) {
		int w = mediaInfo.getWidth();
		int h = mediaInfo.getHeight();
		int[] size = new int[]{w, h};
		if(h>w){//竖屏
			if (type == 0) {
				size[0] = w;
			} else if (type == 1) {
				size[0] = 480;
			} else if (type == 2) {
				size[0] = 720;
			} else if (type == 3) {
				size[0] = 1080;
			}
			size[1] = (size[0] * h)/w;
		}else{
			if (type == 0) {
				size[1] = h;
			} else if (type == 1) {
				size[1] = 480;
			} else if (type == 2) {
				size[1] = 720;
			} else if (type == 3) {
				size[1] = 1080;
			}
			size[0] = (size[1] * w)/h;
		}
		return size;
	}


	/**
	 * Paints the button matching SlectedType orange and every other one grey; with -1 all four are
	 * grey.
	 */
	private void setSlectedColor(){
		if(SlectedType==0){
			mOriginalSize.setSolidColor(Color.rgb(0xff,0x93,0x00));
		}else {
			mOriginalSize.setSolidColor(Color.rgb(0x51,0x51,0x51));
		}if(SlectedType==1){
			m480P.setSolidColor(Color.rgb(0xff,0x93,0x00));
		}else {
			m480P.setSolidColor(Color.rgb(0x51,0x51,0x51));
		}if(SlectedType==2){
			m720P.setSolidColor(Color.rgb(0xff,0x93,0x00));
		}else {
			m720P.setSolidColor(Color.rgb(0x51,0x51,0x51));
		}if(SlectedType==3){
			m1080P.setSolidColor(Color.rgb(0xff,0x93,0x00));
		}else {
			m1080P.setSolidColor(Color.rgb(0x51,0x51,0x51));
		}
	}

	private int getMinSide(){
		if(mediaInfo.vHeight<mediaInfo.vWidth){
			return mediaInfo.vHeight;
		}else {
			return mediaInfo.vWidth;
		}
	}

	// 按像素数给出最低比特率（bit/s）
	private int getminBitrate(int pixes){
		// Thresholds are inclusive upper bounds checked in ascending order, so the first band that
		// fits wins: 921600 pixels (1280x720) passes 522240 and stops at 1280*720, returning
		// 3145728; anything above 1920x1080 gets the last value.
		if(pixes<=640*360){
			return  1048576;
		}else if(pixes<=640*480){
			return 1572864;
		}else if(pixes<=800*480){
			return  1887436;
		}else if(pixes<=1088*480){
			return  2621440;
		}else if(pixes<=1280*720){
			return 3145728;
		}else if(pixes<=1920*1080){
			return  3670016;
		}else {
			return 3984588;
		}
	}
}
