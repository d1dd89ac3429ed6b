/*
 * Shows video frames as a horizontally scrolling strip with a marker layer over it, and maps
 * scroll position to a 0..1 fraction of the strip. initSetting lays out the thumbnails between two
 * half-screen spacers and records the strip width (total) and media length (max). It also
 * registers a scroll listener that reports the fraction only after a user drag. Markers are keyed
 * by start time: startFlagView adds one, playFlagView stretches it while isStart is set, and
 * EndFlagView stops that. setCurrent scrolls without the listener reporting back.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.DensityUtil;
import com.qx.vedio.editor.util.LogUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 帧view
 */

public class VedioExactSpeedScrollView extends HorizontalScrollView {

    protected View contentView;
    protected Context mContext;
    View view1;
    View view2;
    LinearLayout imageLayout;
    RelativeLayout flagLayout;
    /**
     * Combined thumbnail width in px (count × 40dp). max holds the media length in the same unit
     * as marker times, and together they turn times into px.
     */
    int total = 0;
    int max;
    /**
     * Insertion-ordered, so getTail returns the newest marker. Putting an existing start time
     * replaces the value but keeps its old position, and the earlier view stays in flagLayout.
     */
    private LinkedHashMap<Long, View> viewMap = new LinkedHashMap<>();
    private boolean isStart = false;
    /**
     * Set by any ACTION_MOVE touch and cleared only by setCurrent. Scroll changes, including a
     * fling after a drag, are reported until the next programmatic scroll.
     */
    boolean isMoveing = false;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    public VedioExactSpeedScrollView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public VedioExactSpeedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    protected void initViews() {
        contentView = inflate(mContext, R.layout.layout_vedio_exact_speed_sroll_view, this);
        ButterKnife.bind(this);
    }

    public void initSetting(List<Bitmap> bitmapList, int max, final FloatListener listener) {
        imageLayout.removeAllViews();
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view1.getLayoutParams();
        // view2 reuses the same params object, so both spacers are half the screen width.
        layoutParams.width = display.widthPixels / 2;
        view1.setLayoutParams(layoutParams);
        view2.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = DensityUtil.dip2px(mContext, 40);
        params.height = DensityUtil.dip2px(mContext, 60);
        int size = bitmapList.size();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(bitmapList.get(i));
            imageLayout.addView(imageView);
        }
        // For example, 10 frames at density 2 give 10 × 80 = 800 px. The width is computed from
        // the params rather than measured from the new views.
        int size1 = bitmapList.size() * params.width;
        total = size1;
        this.max = max;
        LogUtil.show("total width = " + total);
        // Removes the listener from an earlier call so that repeated initSetting calls do not
        // stack reporters.
        if (scrollChangedListener != null) {
            getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        }
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (isMoveing) {
                    // Fraction of the strip scrolled: a scrollX of 400 over a total of 800 gives
                    // 0.5, which is then clamped to 0..1.
                    float scale = (float) getScrollX() / total;
                    if (scale < 0) {
                        scale = 0;
                    } else if (scale > 1) {
                        scale = 1;
                    }
                    listener.onFloat(scale);
                }
            }
        };
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    /**
     * Adds a zero-width marker for a segment starting at start_time and sets isStart. Clicking it
     * outlines that marker, resets every other marker to the fill color and passes start_time to
     * flagListener.
     */
    public void startFlagView(final long start_time, final ViewFlagListener flagListener) {
        isStart = true;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.width = DensityUtil.dip2px(mContext, 0);
        params.height = DensityUtil.dip2px(mContext, 60);
        View view = new View(mContext);
        view.setLayoutParams(params);
        view.setBackgroundResource(R.color.color_ff8_yin);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Map.Entry<Long, View> entry : viewMap.entrySet()) {
                    long key = entry.getKey();
                    View view = entry.getValue();
                    if (key == start_time) {
                        view.setBackgroundResource(R.drawable.kuang_ff8_yin);
                    } else {
                        view.setBackgroundResource(R.color.color_ff8_yin);
                    }
                }
                flagListener.onLong(start_time);
            }
        });
        flagLayout.addView(view);
        viewMap.put(start_time, view);
        Log.d("获取键值对：", "start_time：" + start_time + " view：" + view);
    }

    public void playFlagView(long startTime, long endTime) {
        if (isStart) {
            View view = viewMap.get(startTime);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Scales times to px: total 800, max 10000, start 2500 and end 5000 give a width of
            // 200 and a leftMargin of 200. The int total times a long is computed as long before
            // dividing.
            params.width = (int) ((endTime - startTime) * total / max);
            params.height = DensityUtil.dip2px(mContext, 60);
            params.leftMargin = (int) (startTime * total / max);
            view.setLayoutParams(params);
        }
    }

    public void EndFlagView() {
        isStart = false;
    }

    /**
     * Only hides the marker. It stays in viewMap and flagLayout, so DelteLastView can still remove
     * it and clicks still restyle it.
     */
    public void DelteFlagView(long startTime) {
        View view = viewMap.get(startTime);
        view.setVisibility(GONE);
    }

    /**
     * Walks every entry to reach the last one, and returns null for an empty map.
     */
    public <K, V> Map.Entry<K, V> getTail(LinkedHashMap<K, V> map) {
        Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
        Map.Entry<K, V> tail = null;
        while (iterator.hasNext()) {
            tail = iterator.next();
        }
        return tail;
    }

    /**
     * Removes the newest marker from both the layout and the map; it does nothing when no markers
     * exist.
     */
    public void DelteLastView(){
        if (viewMap.size() > 0) {
            Map.Entry<Long, View> tail = getTail(viewMap);
            Long key = tail.getKey();
            View value = tail.getValue();
            flagLayout.removeView(value);
            getViewMap().remove(key);
            Log.d("获取键值对：", "key：" + key + " value：" + value);
        }
    }

    public interface ViewFlagListener {
        void onLong(long startTime);
    }

    public LinkedHashMap<Long, View> getViewMap() {
        return viewMap;
    }

    public interface FloatListener {
        void onFloat(float progress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            isMoveing = true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Inverse of the scroll listener: a current of 0.5 with a total of 800 scrolls to x 400.
     * Clearing isMoveing first keeps this scroll from reaching FloatListener. The call is ignored
     * until initSetting sets a nonzero total.
     */
    public void setCurrent(float current) {
        if (total > 0) {
            isMoveing = false;
            scrollTo((int) (current * total), 0);
        }
    }
}
