/*
 * Scrolls a thumbnail strip for a recording screen and draws coloured bars over it for the
 * segments being recorded. initSetting must run first to set total (strip width in pixels) and max
 * (video length); a user drag reports the scroll fraction through FloatListener. startFlagView
 * creates a bar, playFlagView stretches it while recording is active, and EndFlagView freezes it.
 * All bars stay in viewMap under their start time, and a tap on one highlights only that bar and
 * reports its time.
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
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.DensityUtil;
import com.qx.vedio.editor.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VedioRecordScrollView extends HorizontalScrollView {

    LinearLayout imageLayout;
    View view1, view2;
    RelativeLayout flagLayout;

    protected Context mContext;
    protected View contentView;
    int total = 0;
    int max;
    /**
     * Segment bars keyed by start time; each bar's click handler also reads this map.
     */
    private Map<Long, View> viewMap = new HashMap<>();
    /**
     * True between startFlagView and EndFlagView; playFlagView ignores calls outside that window.
     */
    private boolean isStart = false;
    boolean isMoveing = false;

    public VedioRecordScrollView(Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    public VedioRecordScrollView(Context context, AttributeSet attrs) {
        super( context, attrs);
        this.mContext = context;
        initViews();
    }

    protected void initViews() {

        contentView = inflate(mContext, R.layout.layout_vedio_record_sroll_view, this);

        ButterKnife.bind(this);

    }


    public void initSetting(List<Bitmap> mThumbnails, int max_time, final FloatListener listener) {
        imageLayout.removeAllViews();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) view1.getLayoutParams();
        // Spacers of half the screen width let the first and last thumbnails scroll to the middle
        // of a full-width view.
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
        this.max = max_time;
        LogUtil.show("total width = " + total);
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (isMoveing) {
                    // Clamped fraction of the strip scrolled past; this view reports only the
                    // fraction, not a time.
                    float f = (float) getScrollX() / total;
                    if (f < 0) {
                        f = 0;
                    } else if (f > 1) {
                        f = 1;
                    }
                    listener.onFloat(f);
                }
            }
        });
    }

    /**
     * The new bar starts at zero width with no margin and grows through playFlagView; flag_time is
     * both its map key and the value sent to flagListener.
     */
    public void startFlagView(final long flag_time, final ViewFlagListener flagListener) {
        isStart = true;
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.width = DensityUtil.dip2px(mContext, 0);
        params1.height = DensityUtil.dip2px(mContext, 60);
        View view = new View(mContext);
        view.setLayoutParams(params1);
        view.setBackgroundResource(R.color.color_ff8_yin);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a bar gives it the framed drawable and resets every other bar to the
                // plain colour, so only the tapped one is highlighted.
                for (Map.Entry<Long, View> entry : viewMap.entrySet()) {
                    long time = entry.getKey();
                    View view = entry.getValue();
                    if (time == flag_time) {
                        view.setBackgroundResource(R.drawable.kuang_ff8_yin);
                    } else {
                        view.setBackgroundResource(R.color.color_ff8_yin);
                    }
                }

                flagListener.onLong(flag_time);
            }
        });
        flagLayout.addView(view);
        viewMap.put(flag_time, view);
    }

    /**
     * Stretches the bar from flag_time to times_long. Example: total 2000, max 10000, flag_time
     * 2000 and times_long 3000 give leftMargin 400 and width 200. Needs initSetting and a
     * startFlagView for this flag_time first.
     */
    public void playFlagView(long flag_time, long times_long) {
        if (isStart) {
            View view = viewMap.get(flag_time);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.width = (int) ((times_long - flag_time) * total / max);
            params1.height = DensityUtil.dip2px(mContext, 60);
            params1.leftMargin = (int) (flag_time * total / max);
            view.setLayoutParams(params1);
        }
    }


    /**
     * Stops further growth; the bar keeps its last size.
     */
    public void EndFlagView() {
        isStart = false;
    }

    /**
     * Hides the bar with GONE instead of removing it, so it stays in viewMap and in flagLayout.
     */
    public void DelteFlagView(long flag_time) {
        View view = viewMap.get(flag_time);
        view.setVisibility(GONE);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            isMoveing = true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Scrolls to fraction f for playback; clearing isMoveing first keeps this scroll from being
     * reported through onFloat. Does nothing before initSetting, while total is 0.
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


    public interface ViewFlagListener {
        void onLong(long start_time);
    }


}
