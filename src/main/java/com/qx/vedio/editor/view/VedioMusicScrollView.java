/*
 * Scrolls a strip of video thumbnails under a music editor, turning the scroll offset into a video
 * time and keeping a trim bar on whichever audio segment covers that time. initSetting must run
 * first: it builds the strip, sets total (strip width in pixels) and max (video length), and
 * installs the scroll and trim-bar callbacks. A user drag sets currentTime and calls
 * listener.onFloat; checkArea then schedules a search of audioMap, and setSeekMusicBar bounds the
 * bar by neighbouring segments and by the clip's own audio length. Segment overlays live in
 * viewMap under flag_ttime and are placed at time * total / max.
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
import com.qx.vedio.editor.base.ThreadManager;
import com.qx.vedio.editor.model.bean.AudioBean;
import com.qx.vedio.editor.util.DensityUtil;
import com.qx.vedio.editor.util.LogUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VedioMusicScrollView extends HorizontalScrollView {

    LinearLayout imageLayout;
    View view1, view2;
    RelativeLayout flagLayout;
    SeekMusicPressure seekMusicBar;

    protected Context mContext;
    protected View contentView;
    /**
     * Pixel width of the thumbnail strip; it stays 0 until initSetting runs, and setCurrent does
     * nothing while it is 0.
     */
    int total = 0;
    int max;
    private FloatListener listener;
    private int currentTime;
    private boolean isCheck = false;
    /**
     * Segment overlays keyed by each bean's flag_ttime, so refrshFlagView and DelteFlagView can
     * find them again.
     */
    private Map<Long, View> viewMap = new HashMap<>();
    /**
     * Limits the trim bar may reach for the current segment, worked out in setSeekMusicBar.
     */
    private long Flag_min, Flag_max;
    /**
     * Set on ACTION_MOVE and cleared by setCurrent, so only user-driven scrolls are reported to
     * the listener.
     */
    boolean isMoveing = false;
    /**
     * initSetting stores the caller's map object itself here, and later segment searches read that
     * same map.
     */
    private Map<Long, AudioBean> audioMap = new HashMap<>();
    /**
     * Segment the trim bar is attached to; a fresh AudioBean means no segment is selected.
     */
    private AudioBean currentBean = new AudioBean();

    public VedioMusicScrollView(Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    public VedioMusicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
    }

    protected void initViews() {
        contentView = inflate(mContext, R.layout.layout_vedio_music_sroll_view, this);
        ButterKnife.bind(this);
    }


    public void initSetting(List<Bitmap> mThumbnails, int max_time, Map<Long, AudioBean> map, final FloatListener listener) {
        this.listener = listener;
        this.audioMap = map;
        imageLayout.removeAllViews();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) view1.getLayoutParams();
        // Each spacer is half the screen width less 18dp, so the strip starts and ends near the
        // middle; the trim bar below is 36dp wider than the strip, twice that trim.
        params1.width = displayMetrics.widthPixels / 2 - DensityUtil.dip2px(mContext, 18);
        view1.setLayoutParams(params1);
        // view2 gets the same params object, so both spacers share one width.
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
        // Example: 25 thumbnails, if 40dp comes to 80 pixels, give total = 25 * 80 = 2000.
        total = count * params.width;
        this.max = max_time;
        LogUtil.show("total width = " + total);
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (isMoveing) {
                    // Fraction of the strip scrolled past, clamped to 0..1; with total 2000 and
                    // scrollX 500, f is 0.25, and a 10000 ms video gives currentTime 2500.
                    float f = (float) getScrollX() / total;
                    if (f < 0) {
                        f = 0;
                    } else if (f > 1) {
                        f = 1;
                    }
                    currentTime = (int) (max_time * f);
                    listener.onFloat(f);
                    checkArea();
                }
            }
        });
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.width = total + DensityUtil.dip2px(mContext, 36);
        params2.height = DensityUtil.dip2px(mContext, 60);
        seekMusicBar.setLayoutParams(params2);
        seekMusicBar.setMaxTime(max_time);
        seekMusicBar.setOnSeekBarListener(new SeekMusicPressure.OnSeekBarListener() {
            @Override
            public void onTime(long start_time, long end_time) {
                // The audio trim points move by the same amount as the video ones: if
                // vedio_start_time goes from 3000 to 3500, start_time goes from 1000 to 1500. The
                // old video times must still be in the bean when these lines run, so the order of
                // the four assignments matters.
                currentBean.start_time = currentBean.start_time + start_time - currentBean.vedio_start_time;
                currentBean.end_time = currentBean.end_time + end_time - currentBean.vedio_end_time;
                currentBean.vedio_start_time = start_time;
                currentBean.vedio_end_time = end_time;
                refrshFlagView();
            }
        });
    }

    /**
     * Takes the first segment in audioMap whose video range holds currentTime and attaches the
     * trim bar to it; isCheck is cleared even when nothing matched, so the next check can run.
     */
    class audioRunnable implements Runnable {
        @Override
        public void run() {
            for (AudioBean bean : audioMap.values()) {
                if (currentTime <= bean.vedio_end_time && currentTime >= bean.vedio_start_time) {
                    setSeekMusicBar(bean);
                    break;
                }
            }
            isCheck = false;
        }
    }

    /**
     * Starts a search only when none is pending and the playhead has left the current segment's
     * video range; the isCheck flag and the 100 ms delay keep a burst of scroll events from
     * queuing many searches.
     */
    private void checkArea() {
        if (!isCheck) {
            if (currentTime < currentBean.vedio_start_time || currentTime > currentBean.vedio_end_time) {
                if (audioMap.size() > 0) {
                    isCheck = true;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The search runs through ThreadManager's execute, and setSeekMusicBar
                            // posts back to this view for its UI changes.
                            ThreadManager.getInstance().execute(new audioRunnable());
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * Resizes the current segment's overlay to its video range. Example: total 2000, max 10000 and
     * a range of 3000..5000 give width 400 and leftMargin 600.
     */
    public void refrshFlagView() {
        // Expects addView to have registered an overlay under currentBean's flag_ttime.
        MusicView view = (MusicView) viewMap.get(currentBean.flag_ttime);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.width = (int) ((currentBean.vedio_end_time - currentBean.vedio_start_time) * total / max);
        params1.height = DensityUtil.dip2px(mContext, 60);
        params1.leftMargin = (int) (currentBean.vedio_start_time * total / max);
        view.setLayoutParams(params1);
    }

    public void addView(AudioBean bean) {
        MusicView view = new MusicView(mContext);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width comes from the audio span (end_time - start_time), while the left edge comes
        // from vedio_start_time.
        params1.width = (int) ((bean.end_time - bean.start_time) * total / max);
        params1.height = DensityUtil.dip2px(mContext, 60);
        params1.leftMargin = (int) (bean.vedio_start_time * total / max);
        view.setBackgroundResource(R.color.color_ff8_yin);
        view.setLayoutParams(params1);
        flagLayout.addView(view);
        // A second bean with the same flag_ttime replaces this map entry.
        viewMap.put(bean.flag_ttime, view);
    }

    /**
     * Removes the overlay, hides the trim bar and clears the current segment, so the next
     * checkArea searches again.
     */
    public void DelteFlagView(long flag_time) {
        View view = viewMap.get(flag_time);
        flagLayout.removeView(view);
        seekMusicBar.setVisibility(INVISIBLE);
        currentBean = new AudioBean();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting lets child views such as the trim bar get touches first; the strip
        // scrolls only for events that reach onTouchEvent.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            isMoveing = true;
        }
        return super.onTouchEvent(ev);
    }


    private void setSeekMusicBar(final AudioBean bean) {
        // Picking the segment already shown does nothing, so repeated searches inside one segment
        // cause no UI work.
        if (currentBean.flag_ttime == bean.flag_ttime) {
            return;
        }
        currentBean = bean;
        // Starts from the whole video, 0..max, then narrows to the end of the nearest earlier
        // segment and the start of the nearest later one.
        Flag_max = max;
        Flag_min = 0;
        Collection<AudioBean> c = audioMap.values();
        Iterator<AudioBean> it = c.iterator();
        while (it.hasNext()) {
            AudioBean mBean = it.next();
            if (Flag_max > mBean.vedio_start_time && mBean.vedio_start_time > bean.vedio_end_time) {
                Flag_max = mBean.vedio_start_time;
            }
            if (Flag_min < mBean.vedio_end_time && mBean.vedio_end_time < bean.vedio_start_time) {
                Flag_min = mBean.vedio_end_time;
            }
        }
        // Then caps each side by the audio left in the clip. Example: video range 3000..5000,
        // neighbours ending at 0 and starting at 7000, start_time 1000, playtime 6000, end_time
        // 4000: the right side has 2000 either way, so Flag_max stays 7000, while only 1000 ms of
        // audio come before the start, so Flag_min becomes 2000.
        long max_long = bean.playtime - bean.end_time;
        if (max_long < Flag_max - bean.vedio_end_time) {
            Flag_max = bean.vedio_end_time + max_long;
        }
        long min_long = bean.start_time;
        if (min_long < bean.vedio_start_time - Flag_min) {
            Flag_min = bean.vedio_start_time - min_long;
        }
        // The UI changes are posted to this view because this method is reached from the task
        // handed to ThreadManager.
        post(new Runnable() {
            @Override
            public void run() {
                seekMusicBar.setVisibility(VISIBLE);
                seekMusicBar.setProgressRefresh(bean.vedio_start_time, bean.vedio_end_time, Flag_min, Flag_max);
                listener.onLong(bean.flag_ttime);
            }
        });

    }

    /**
     * Moves the strip to fraction f for playback or an outside seek; clearing isMoveing first
     * keeps this scroll from coming back through onFloat, while the caller's current time still
     * drives the segment check.
     */
    public void setCurrent(float f, int current) {
        if (total > 0) {
            isMoveing = false;
            scrollTo((int) (f * total), 0);
            currentTime = current;
            checkArea();
        }
    }


    /**
     * onFloat reports the scroll fraction in 0..1; onLong reports the flag_ttime of the segment
     * the trim bar just attached to.
     */
    public interface FloatListener {
        void onFloat(float f);

        void onLong(long flag_time);
    }


}
