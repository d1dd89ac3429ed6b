/*
 * A two-thumb range bar that selects a start and end fraction of a clip and draws the selected
 * duration as mm:ss above the bar. Each thumb's position is held twice: as a pixel offset from the
 * view's left edge (mOffsetLow, mOffsetHigh, with one thumb width included) and as a 0–100
 * percentage (defaultScreenLow, defaultScreenHigh). onMeasure turns the percentages into offsets,
 * touch moves change the offsets and write the percentages back, and
 * setProgressLow/setProgressHigh set a percentage directly. onDraw turns the offsets back into
 * fractions of max and reports them through OnSeekBarListener.onTime, so setMaxTime must be called
 * first for the reported times to be nonzero.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.DensityUtil;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class SeekTimePressure extends View {

    private static final String TAG = "SeekBarPressure";

    /**
     * Total length of the clip in milliseconds; onDraw passes it to Date as milliseconds and
     * divides it by 1000 to get seconds.
     */
    private int max;
    /**
     * The constructor sets this formatter to UTC, so a duration wrapped in a Date prints as
     * elapsed minutes and seconds without the local zone offset.
     */
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");

    private static final int[] STATE_NORMAL = {};

    /**
     * Applied to a thumb while it is being dragged, and replaced by STATE_NORMAL on up or cancel.
     */
    private static final int[] STATE_PRESSED = {
            android.R.attr.state_pressed, android.R.attr.state_window_focused, };

    /**
     * 进度条左边缘离SeekBar左侧的距离
     */
    private double mOffsetLow = 0;
    /**
     * 进度条右边缘离SeekBar左侧的距离
     */
    private double mOffsetHigh = 0;

    /**
     * 左滑块的Drawable
     */
    private Drawable mThumbLow;
    /**
     * 右滑块的Drawable
     */
    private Drawable mThumbHigh;

    /**
     * 所有进度条背景的Drawable
     */
    private Drawable leftScrollBarBg;
    /**
     * Uses the same drawable resource as the left segment; hasScrollBarBg paints the selected span
     * between the thumbs.
     */
    private Drawable rihgtScrollBarBg;
    private Drawable hasScrollBarBg;

    /**
     * 整个进度条宽度（不算滑块）,通过它算出进度刻度
     */
    private int mDistance = 0;

    /**
     * 滑块高度
     */
    public int mThumbHeight;
    /**
     * Thumb图片宽度
     */
    public int mThumbWidth;
    /**
     * 进度条高度（取左滑块图片高度）
     */
    private int mScollBarHeight;
    /**
     * 控件宽度
     */
    private int mScollBarWidth;

    /**
     * Space above the thumbs where the duration text is drawn; the constructor replaces this
     * default with 30dp.
     */
    private int mThumbMarginTop = 30;

    /**
     * Only CLICK_ON_LOW and CLICK_ON_HIGH make ACTION_MOVE move a thumb; the other results leave
     * both offsets unchanged.
     */
    private static final int CLICK_INVAILD = 0;
    private static final int CLICK_ON_LOW = 1;
    private static final int CLICK_ON_HIGH = 2;
    private static final int CLICK_IN_LOW_AREA = 3;
    private static final int CLICK_IN_HIGH_AREA = 4;
    private static final int CLICK_OUT_AREA = 5;

    /**
     * Set on ACTION_DOWN and read on every later ACTION_MOVE, so a drag keeps moving the thumb it
     * started on.
     */
    private int mFlag = CLICK_INVAILD;

    /**
     * 默认的左右位置百分比
     */
    private double defaultScreenLow = 0;
    /**
     * Percentages from 0 to 100, so the first measure selects 0% to 20% of the track.
     */
    private double defaultScreenHigh = 20;
    private boolean isEdit = false;

    /**
     * The bar height comes from the left thumb's intrinsic height and the thumb width from its
     * intrinsic width, but the thumb height is fixed at 60dp, whatever the image size.
     */
    public SeekTimePressure(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = getResources();

        leftScrollBarBg = res.getDrawable(R.drawable.seek_czy_bar_bg1);
        rihgtScrollBarBg = res.getDrawable(R.drawable.seek_czy_bar_bg1);
        hasScrollBarBg = res.getDrawable(R.drawable.seek_czy_bar_bg2);
        mThumbLow = res.getDrawable(R.mipmap.c_left_bar);
        mThumbHigh = res.getDrawable(R.mipmap.c_right_bar);
        mThumbLow.setState(STATE_NORMAL);
        mThumbHigh.setState(STATE_NORMAL);
        mScollBarHeight = mThumbLow.getIntrinsicHeight();
        mThumbWidth = mThumbLow.getIntrinsicWidth();
        mThumbHeight = DensityUtil.dip2px(context, 60);
        mThumbMarginTop = DensityUtil.dip2px(context, 30);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public SeekTimePressure(Context context) {

        this(context, null);
    }

    public SeekTimePressure(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);

        mScollBarWidth = width;
        // 减掉滑块的宽度才是整个滑动条的长度
        mDistance = width - mThumbWidth * 2;

        // 计算出实际位置
        mOffsetLow = formatDouble((defaultScreenLow / 100) * mDistance) + mThumbWidth;
        // Offsets are rebuilt from the stored percentages on every measure, and dragging keeps
        // those percentages current, so a re-measure leaves the thumbs where they were. With width
        // 1000 and thumb 40, mDistance is 920 and 20% gives 184 +
        // 40 = 224.
        mOffsetHigh = formatDouble((defaultScreenHigh / 100) * mDistance) + mThumbWidth;

        // The height ignores the measure spec: it is the thumb height plus the text margin plus 2
        // px.
        setMeasuredDimension(width, mThumbHeight + mThumbMarginTop + 2);
    }

    public void setMaxTime(int time) {
        this.max = time;
    }


    /**
     * Returns the spec size in every mode, so wrap_content takes the full width that the parent
     * offers.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        return specSize;
    }

    /**
     * Gives the exact size only for EXACTLY; AT_MOST and UNSPECIFIED both give 100.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.AT_MOST) {
            return 100;
        } else if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }

        return 100;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        ///设置文字居中
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setTextSize(30);


        // Centres the bar vertically on the thumbs, so a bar shorter than the thumbs sits in their
        // middle.
        int mThumbCenterPoint = mThumbMarginTop + mThumbHeight / 2;
        int barTop = mThumbCenterPoint - mScollBarHeight / 2;
        int barBottom = barTop + mScollBarHeight;


        // 先画左边没选中的位置 开始到第一个滑块
        leftScrollBarBg.setBounds(0, barTop, (int) mOffsetLow, barBottom);

        leftScrollBarBg.draw(canvas);

        // 在画最右边没选中的位置 第二个滑块到结束
        rihgtScrollBarBg.setBounds((int) mOffsetHigh, barTop, mScollBarWidth, barBottom);
        rihgtScrollBarBg.draw(canvas);
        // 最后画中间选中的位置 第一个滑块到第二个滑块
        hasScrollBarBg.setBounds((int) mOffsetLow, barTop, (int) mOffsetHigh, barBottom);
        hasScrollBarBg.draw(canvas);

        // 再画左边 第一个滑块
        mThumbLow.setBounds((int) (mOffsetLow - mThumbWidth / 1.0), mThumbMarginTop, (int) (mOffsetLow), mThumbMarginTop + mThumbHeight);
        mThumbLow.draw(canvas);
        // 最后画右边 第二个滑块
        mThumbHigh.setBounds((int) (mOffsetHigh), mThumbMarginTop, (int) (mOffsetHigh + mThumbWidth / 1.0), mThumbMarginTop + mThumbHeight);
        mThumbHigh.draw(canvas);

        // Removing the thumb width gives the position along the track, which is then divided by
        // its length. With mDistance 920, thumb 40, offsets 224 and 960 and max 60000: start is
        // 0.2 and end is 1.0, so the times are 12000 and 60000 and the text shows 00:48.
        double start = (mOffsetLow - mThumbWidth / 1.0) / mDistance;
        double end = (mOffsetHigh - mThumbWidth / 1.0) / mDistance;


        int startTime = (int) (max * start);
        int endTime = (int) (max * end);

        Date date = new Date(endTime - startTime);
        // The text is centred horizontally, with its baseline halfway down the top margin.
        canvas.drawText(format.format(date), mScollBarWidth / 2, mThumbMarginTop / 2, paint);

        // This runs on every redraw, not only after a drag, with both times in seconds.
        if (mBarListener != null) {
            mBarListener.onTime((float) (max * start / 1000), (float) (max * end / 1000));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The down event picks the thumb to drag, move events clamp and apply the finger position,
        // and up or cancel restores the normal state. Returning true keeps the whole gesture
        // coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ///触摸SeekBar
            if (mBarChangeListener != null) {
                mBarChangeListener.onProgressBefore();
                isEdit = false;
            }
            mFlag = getAreaFlag(event);
            if (mFlag == CLICK_ON_LOW) {
                mThumbLow.setState(STATE_PRESSED);
            } else if (mFlag == CLICK_ON_HIGH) {
                mThumbHigh.setState(STATE_PRESSED);
            }
            refresh();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mFlag == CLICK_ON_LOW) {
                // For the low thumb, x at or below one thumb width pins it to the track start; x
                // within the last thumb width pushes both thumbs to the track end; otherwise the
                // low thumb follows x and pulls the high thumb along when it passes it.
                if (event.getX() < 0.0f || event.getX() <= mThumbWidth) {
                    mOffsetLow = mThumbWidth;
                } else if ((event.getX() >= mScollBarWidth - mThumbWidth)) {
                    mOffsetHigh = mOffsetLow = mDistance + mThumbWidth;
                } else {
                    mOffsetLow = formatDouble(event.getX());
                    if (mOffsetHigh - mOffsetLow <= 0) {
                        if (mOffsetLow > mDistance + mThumbWidth) {
                            mOffsetHigh = mDistance + mThumbWidth;
                        } else {
                            mOffsetHigh = mOffsetLow;
                        }
                    }
                }
            } else if (mFlag == CLICK_ON_HIGH) {
                // The high thumb works the same way in mirror: x below one thumb width sends both
                // thumbs to the track start, and x past the right edge pins the high thumb to the
                // track end.
                if (event.getX() < mThumbWidth) {
                    mOffsetLow = mOffsetHigh = mThumbWidth;
                } else if (event.getX() > mScollBarWidth - mThumbWidth) {
                    mOffsetHigh = mThumbWidth + mDistance;
                } else {
                    mOffsetHigh = formatDouble(event.getX());
                    if (mOffsetHigh - mOffsetLow <= 0) {
                        if (mOffsetHigh < mThumbWidth) {
                            mOffsetLow = mThumbWidth;
                        } else {
                            mOffsetLow = mOffsetHigh;
                        }
                    }
                }
            }
            // Writing the percentages back lets a later re-measure keep the thumbs in place. The
            // guard avoids dividing by zero before the first measure.
            if (mDistance > 0) {
                defaultScreenLow = (mOffsetLow - mThumbWidth) / mDistance * 100;
                defaultScreenHigh = (mOffsetHigh - mThumbWidth) / mDistance * 100;
            }
            refresh();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            ///移动滑块后手指放开
            mThumbLow.setState(STATE_NORMAL);
            mThumbHigh.setState(STATE_NORMAL);
            if (mBarChangeListener != null) {
                mBarChangeListener.onProgressAfter();
            }
        }

        return true;
    }

    /**
     * 判断点击位置在哪个
     */
    public int getAreaFlag(MotionEvent event) {
        // 判断区域 1选中左 2选中右 0无效点击
        int top = mThumbMarginTop;
        int bottom = top + mThumbHeight;
        // A touch only hits something inside the thumbs' vertical band. A thumb's hit zone reaches
        // one thumb width on each side of its offset, and the low thumb is tested first, so it
        // wins when the two zones overlap.
        if (event.getY() >= top && event.getY() <= bottom) {
            if (event.getX() >= mOffsetLow - 1.0 * mThumbWidth && event.getX() <= mOffsetLow + 1.0 * mThumbWidth) {
                return CLICK_ON_LOW;
            }
        }

        if (event.getY() >= top && event.getY() <= bottom) {
            if (event.getX() >= mOffsetHigh - 1.0 * mThumbWidth && event.getX() <= mOffsetHigh + 1.0 * mThumbWidth) {
                return CLICK_ON_HIGH;
            }
        }

        // The empty track is split at the midpoint between the offsets. With offsets 224 and 960
        // and thumb 40, the midpoint is 592: x=100 and x=500 give LOW_AREA, and x=700 gives
        // HIGH_AREA.
        if (event.getY() >= top && event.getY() <= bottom) {
            if (event.getX() >= 0.0f && event.getX() < mOffsetLow - 1.0 * mThumbWidth) {
                return CLICK_IN_LOW_AREA;
            } else if (event.getX() > mOffsetLow + 1.0 * mThumbWidth && event.getX() <= (mOffsetHigh + mOffsetLow) / 2) {
                return CLICK_IN_LOW_AREA;
            }
        }

        if (event.getY() >= top && event.getY() <= bottom) {
            if (event.getX() > (mOffsetHigh + mOffsetLow) / 2 && event.getX() < mOffsetHigh - 1.0 * mThumbWidth) {
                return CLICK_IN_HIGH_AREA;
            } else if (event.getX() > mOffsetHigh + 1.0 * mThumbWidth && event.getX() <= mScollBarWidth) {
                return CLICK_IN_HIGH_AREA;
            }
        }

        // In-band points that no zone above matched, such as the edges of a zone, fall back to
        // CLICK_INVAILD; anything outside the band or the width gives CLICK_OUT_AREA.
        if (event.getX() >= 0.0f && event.getX() <= mScollBarWidth && event.getY() >= top && event.getY() <= bottom) {
            return CLICK_INVAILD;
        }

        return CLICK_OUT_AREA;

    }

    /**
     * 更新位置
     */
    private void refresh() {
        invalidate();
    }

    /**
     * d is a percentage from 0 to 100. Before the first measure mDistance is 0, so the offset is
     * just the thumb width until onMeasure rebuilds it from the stored percentage.
     */
    public void setProgressLow(double d) {
        defaultScreenLow = d;
        mOffsetLow = formatDouble((defaultScreenLow / 100) * mDistance) + mThumbWidth;
        isEdit = true;
        refresh();
    }

    public void setProgressHigh(double d) {
        defaultScreenHigh = d;
        mOffsetHigh = formatDouble((defaultScreenHigh / 100) * mDistance) + mThumbWidth;
        isEdit = true;
        refresh();
    }

    /**
     * x is a position along the track, without the thumb width. The condition reduces to
     * mOffsetLow - mThumbWidth <= x < mOffsetHigh - mThumbWidth, so true means x is inside the
     * selection. With offsets 224 and 960 and thumb 40, x=300 gives true and x=100 gives false.
     */
    public void setProgressX(int x) {
        if (mBarListener != null) {
            if (mOffsetHigh - mThumbWidth - x <= mOffsetHigh - mThumbWidth - (mOffsetLow - mThumbWidth)
                    && mOffsetHigh - mThumbWidth - x > 0) {
                mBarListener.onProgresse(true);
            } else {
                mBarListener.onProgresse(false);
            }
        }
    }

    private OnSeekBarChangeListener mBarChangeListener;

    /**
     * SeekBar进度改变监听
     *
     */
    public interface OnSeekBarChangeListener {
        public void onProgressBefore();

        public void onProgressChanged(SeekTimePressure seekBar, double progressLow, double progressHigh);

        public void onProgressAfter();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mBarChangeListener = listener;
    }

    private OnSeekBarListener mBarListener;

    public void setOnSeekBarListener(OnSeekBarListener barListener) {
        mBarListener = barListener;
    }


    /**
     * 滑块位置与选中时间回调
     */
    public interface OnSeekBarListener {
        public void onProgresse(boolean isRight);

        public void onTime(float timeLow, float timeHigh);
    }

    /**
     * Rounds half-up to two decimals through a BigDecimal built from the exact double value, so
     * 183.456 becomes 183.46.
     */
    public static double formatDouble(double d) {
        BigDecimal bg = new BigDecimal(d);

        return bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
