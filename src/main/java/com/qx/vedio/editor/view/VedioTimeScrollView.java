/*
 * Shows a strip of video thumbnails under a range seek bar so the user can select a start and end
 * time. initSetting starts frame extraction for the given path and MediaInfo, and bitmaps collect
 * in a list as they arrive. On completion, initView lays the bitmaps out, swaps the progress bar
 * for the seek bar and wires it to the FloatListener. The listener gets every range change through
 * onTime, and once a positive range has been stored it also gets each moved bound through onFloat;
 * the start and end fields hold the last pair reported.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lansosdk.box.ExtractVideoFrame;
import com.lansosdk.box.onExtractVideoFrameCompletedListener;
import com.lansosdk.box.onExtractVideoFrameErrorListener;
import com.lansosdk.box.onExtractVideoFrameProgressListener;
import com.lansosdk.videoeditor.MediaInfo;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.DensityUtil;
import com.qx.vedio.editor.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class VedioTimeScrollView extends SimpleLinearLayout {
    LinearLayout imageLayout;
    ProgressBar progressBar;
    SeekTimePressure seekBar;
    /**
     * Last range reported by the seek bar; both stay 0 until the first onTime call stores them.
     */
    float start;
    float end;

    private FloatListener listener;
    private ExtractVideoFrame mExtractFrame;

    public VedioTimeScrollView(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public VedioTimeScrollView(Context mContext, AttributeSet attributeSet) {
        super(mContext, attributeSet);
        this.mContext = mContext;
    }

    @Override
    protected void initViews() {

        contentView = View.inflate(mContext, R.layout.layout_vedio_time_sroll_view, this);
        ButterKnife.bind(this);
    }

    public void initSetting(String path, MediaInfo info, final FloatListener listener) {
        this.listener = listener;
        // Filled by the progress callback and read by the completion callback; being final lets
        // both anonymous listeners capture it.
        final List<Bitmap> bitmaps = new ArrayList<>();
        // vDuration scaled by 1000 and truncated to int; this becomes the seek bar's max time.
        final int duration = (int) (info.vDuration * 1000);
        mExtractFrame = new ExtractVideoFrame(mContext, path);
        if (info.vWidth * info.vHeight > 518400) { // 如果宽高大于720*720 则按原视频1/4切图
            mExtractFrame.setBitmapWH(info.vWidth / 4, info.vHeight / 4);
        } else {
            mExtractFrame.setBitmapWH(info.vWidth / 2, info.vHeight / 2);
        }
        // Eight frames are requested; initView splits the strip width by however many bitmaps
        // actually arrived.
        mExtractFrame.setExtractSomeFrame(8);

        mExtractFrame.setOnExtractProgressListener(new onExtractVideoFrameProgressListener() {
            @Override
            public void onExtractBitmap(Bitmap b, long timeUs) {
                bitmaps.add(b);
            }
        });
        mExtractFrame.setOnExtractCompletedListener(new onExtractVideoFrameCompletedListener() {
            @Override
            public void onCompleted(ExtractVideoFrame e) {
                initView(bitmaps, duration);
            }
        });
        mExtractFrame.setOnExtractVideoFrameErrorListener(new onExtractVideoFrameErrorListener() {
            @Override
            public void onError(ExtractVideoFrame v) {

            }
        });
        mExtractFrame.start();

    }

    private void initView(List<Bitmap> data, int duration) {
        int size = data.size();
        int screenWidth = Utils.getWidth(mContext);
        int showWidth = screenWidth - DensityUtil.dip2px(mContext, 50);
        // Example: a 1080 px screen minus 50 dp (150 px at density 3) leaves 930 px, so 8 frames
        // get 116 px each and the 2 px remainder stays empty.
        int width = showWidth / size;

        // One params object is shared by every thumbnail, so all of them get the same width and
        // the 60 dp height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = width;
        params.height = DensityUtil.dip2px(mContext, 60);

        for (Bitmap bitmap : data) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(bitmap);
            imageLayout.addView(imageView);
        }

        progressBar.setVisibility(GONE);
        seekBar.setVisibility(VISIBLE);

        RelativeLayout.LayoutParams seekLayoutParams = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        // The seek bar is one thumb width wider than the thumbnail strip on each side.
        seekLayoutParams.width = showWidth + seekBar.mThumbWidth * 2;
        seekBar.setLayoutParams(seekLayoutParams);
        seekBar.setMaxTime(duration);


        seekBar.setOnSeekBarListener(new SeekTimePressure.OnSeekBarListener() {
            @Override
            public void onTime(float startTime, float endTime) {
                // Without a listener nothing is reported, and start and end are not updated
                // either.
                if (VedioTimeScrollView.this.listener != null) {
                    VedioTimeScrollView.this.listener.onTime(startTime, endTime);


                    // onFloat is skipped until an earlier range with both values above 0 has been
                    // stored; after that only the bound that moved is reported. For example, going
                    // from (2.0, 8.0) to (2.0, 9.5) gives onTime(2.0, 9.5) and then only
                    // onFloat(9.5).
                    if (VedioTimeScrollView.this.start > 0 && VedioTimeScrollView.this.end > 0) {
                        if (VedioTimeScrollView.this.start != startTime) {
                            VedioTimeScrollView.this.listener.onFloat(startTime);
                        }

                        if (VedioTimeScrollView.this.end != endTime) {
                            VedioTimeScrollView.this.listener.onFloat(endTime);
                        }
                    }

                    VedioTimeScrollView.this.start = startTime;
                    VedioTimeScrollView.this.end = endTime;
                }
            }

            @Override
            public void onProgresse(boolean isStart) {
            }
        });
        // The initial handle values are applied after the listener is attached.
        seekBar.setProgressLow(15);
        seekBar.setProgressHigh(85);
    }

    public interface FloatListener {
        void onTime(float startTime, float endTime);

        void onFloat(float floatTime);
    }
}
