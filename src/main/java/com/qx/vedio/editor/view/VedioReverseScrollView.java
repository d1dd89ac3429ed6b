/*
 * Scrolls a strip of video thumbnails and reports how far the user has scrolled as a fraction of
 * the strip. initSetting builds the thumbnails between two half-screen spacers, sets total, and
 * replaces the scroll listener with one for the new FloatListener. setCurrent moves the strip from
 * code without that scroll being reported back.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lansosdk.box.ExtractVideoFrame;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.DensityUtil;
import com.qx.vedio.editor.util.LogUtil;

import java.util.List;

public class VedioReverseScrollView extends HorizontalScrollView {

    LinearLayout imageLayout;
    View view1, view2;
    private ExtractVideoFrame mExtractFrame;
    protected Context mContext;
    protected View contentView;
    int total = 0;
    /**
     * Set by a drag and cleared by setCurrent, so only user scrolls reach the listener.
     */
    boolean isMoveing = false;
    private ViewTreeObserver.OnScrollChangedListener mScrollListener;

    public VedioReverseScrollView(Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    public VedioReverseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
    }

    protected void initViews() {
        contentView = inflate(mContext, R.layout.layout_vedio_reverse_sroll_view, this);
        ButterKnife.bind(this);
    }


    public void initSetting(List<Bitmap> mThumbnails, final FloatListener listener) {
        imageLayout.removeAllViews();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) view1.getLayoutParams();
        params1.width = displayMetrics.widthPixels / 2;
        view1.setLayoutParams(params1);
        view2.setLayoutParams(params1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = DensityUtil.dip2px(mContext, 40);
        params.height = DensityUtil.dip2px(mContext, 60);
        int count = mThumbnails.size();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(mThumbnails.get(i));
            imageLayout.addView(imageView);
        }
        total = mThumbnails.size() * params.width;
        LogUtil.show("total width = "+total);
        // Removing the earlier listener keeps a single listener across repeated initSetting calls,
        // so each scroll is reported once, to the latest FloatListener.
        if (mScrollListener != null) {
            getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        }
        mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (isMoveing) {
                    // Example: total 2000 and scrollX 500 give 0.25; overscroll past either end is
                    // clamped to 0 or 1.
                    float f = (float) getScrollX() / total;
                    if (f < 0) {
                        f = 0;
                    } else if (f > 1) {
                        f = 1;
                    }
                    listener.onFloat(f);
                }
            }
        };
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            isMoveing = true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Does nothing before initSetting, while total is 0; otherwise scrolls to f * total, so 0.5 of
     * 2000 is 1000.
     */
    public void setCurrent(float f) {
        if (total > 0) {
            isMoveing = false;
            scrollTo((int) (f * total), 0);
        }
    }


    public interface FloatListener {
        void onFloat(float f);
    }


}
