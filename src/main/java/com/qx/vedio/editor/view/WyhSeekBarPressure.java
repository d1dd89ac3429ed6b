/*
 * Draws a two-thumb range slider over a track and lets the user drag either thumb to pick a
 * sub-range of a duration. Each thumb's position is held twice: as a pixel offset used for drawing
 * and hit tests, and as a 0–100 percentage that onMeasure turns back into offsets. Touch handling
 * classifies the press with getAreaFlag, then moves, clamps and separates the offsets, recomputes
 * the percentages and notifies OnSeekBarChangeListener. Each onDraw turns the offsets into start
 * and end times and reports them to OnSeekBarListener. setProgressLow and setProgressHigh place
 * the thumbs from code, and setMaxTime sets the duration they scale.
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

import java.math.BigDecimal;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 双滑块的view
 */
public class WyhSeekBarPressure extends View {
    private static final String TAG = "SeekBarPressure";
    private static final int[] STATE_NORMAL = {};
    /**
     * Thumbs get the pressed state on ACTION_DOWN when hit and go back to the empty normal state
     * on ACTION_UP or ACTION_CANCEL.
     */
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed, android.R.attr.state_window_focused};
    /**
     * Codes returned by getAreaFlag; only CLICK_ON_LOW and CLICK_ON_HIGH make ACTION_MOVE change
     * anything, and the area codes are stored but never act.
     */
    private final static int CLICK_ON_LOW = 1;    // 点住 左边的滑块
    private final static int CLICK_ON_HIGH = 2;    // 点住 右边 的滑块
    private final static int CLICK_IN_LOW_AREA = 3; //左边滑块 左边区域
    private final static int CLICK_IN_HIGH_AREA = 4; //右边滑块的 右边区域
    private final static int CLICK_OUT_AREA = 5; //滑条范围外
    private final static int CLICK_INVAILD = 0;    // 无效点（点在滑条范围内，但不属于以上区域）
    private Drawable notScrollBarBg;
    private Drawable hasScrollBarBg;
    private Drawable mThumbLow;
    private Drawable mThumbHigh;
    /**
     * Starts as the track drawable's intrinsic width, then onMeasure replaces it with the measured
     * view width; it is the right bound for drawing, clamping and hit tests.
     */
    public int mScollBarWidth;
    private int mScollBarHeight;
    public int mThumbWidth;
    public int mThumbHeight;
    /**
     * Duration scaled by the thumb fractions in onDraw; the mm:ss formatter and the division by
     * 1000 in onTime treat it as milliseconds.
     */
    private int max;
    private OnSeekBarListener mBarListener;
    private OnSeekBarChangeListener mBarChangeListener;

    public void setMaxTime(int max) {
        this.max = max;
    }

    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
    /**
     * 低滑块的偏移量
     */
    private double mOffsetLow = 0;
    /**
     * 高滑块的偏移量
     */
    private double mOffsetHigh = 0;

    /**
     * 可以移动的距离 this.getWidth() - 两滑块的宽度
     */
    private int mDistance = 0;
    /**
     * Vertical gap above the thumbs; thumbs are drawn from here and the touch band for getAreaFlag
     * starts here.
     */
    private int mThumbMarginTop = 30;
    /**
     * Area code from the last ACTION_DOWN, kept so every following ACTION_MOVE knows which thumb
     * is being dragged.
     */
    private int mFlag = 0;
    /**
     * Thumb positions as percentages of the travel, low 0 and high 20 by default; they outlive
     * re-measures and are what onMeasure rebuilds the offsets from.
     */
    private double defaultScreenLow = 0;
    private double defaultScreenHigh = 20;
    private boolean isEdit = false;

    public WyhSeekBarPressure(Context context) {
        this(context, null);
    }

    public WyhSeekBarPressure(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WyhSeekBarPressure(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A Date made from a duration is formatted in UTC so mm:ss shows the duration itself and
        // not a local-time offset.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        Resources res = getResources();
        notScrollBarBg = res.getDrawable(R.drawable.seek_bar_vedio_text_pressure);
        hasScrollBarBg = res.getDrawable(R.drawable.seek_bar_vedio_text_pressure_pre);
        mThumbLow = res.getDrawable(R.mipmap.seek_left);
        mThumbHigh = res.getDrawable(R.mipmap.seek_right);
        mThumbLow.setState(STATE_NORMAL);
        mThumbHigh.setState(STATE_NORMAL);
        mScollBarWidth = notScrollBarBg.getIntrinsicWidth();
        // The track height is taken from the thumb, so the track is drawn as tall as the thumbs.
        mScollBarHeight = mThumbLow.getIntrinsicHeight();
        mThumbWidth = mThumbLow.getIntrinsicWidth();
        mThumbHeight = mThumbLow.getIntrinsicHeight();
    }

    /**
     * Returns the spec size whatever the mode, so the view takes all width offered.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        result = specSize;
        return result;
    }

    /**
     * Gives 100 unless the height is EXACTLY specified.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.AT_MOST) {
            result = 100;
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = 100;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        mScollBarWidth = width;
        // Travel left once both thumbs are placed; offsets run from mThumbWidth to mDistance +
        // mThumbWidth, with mOffsetLow the low thumb's right edge and mOffsetHigh the high thumb's
        // left edge.
        mDistance = width - mThumbWidth * 2;

        // Every measure rebuilds both offsets from the last percentages, set by
        // setProgressLow/High or by a drag. Example:
        // width 600, thumb 40 gives mDistance 520, and 20% puts mOffsetHigh at 104 + 40 = 144.
        mOffsetLow = formatDouble((defaultScreenLow / 100) * (double) mDistance) + (double) mThumbWidth;
        mOffsetHigh = formatDouble((defaultScreenHigh / 100) * (double) mDistance) + (double) mThumbWidth;

        // Height is thumb height plus top margin plus 2 pixels, whatever heightMeasureSpec asks.
        setMeasuredDimension(width, mThumbHeight + mThumbMarginTop + 2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.argb(0, 0, 0, 0));
        // 文字大小
        paint.setTextSize(30);
        // The track is centred on the thumbs' vertical middle.
        int centerY = mThumbHeight / 2 + mThumbMarginTop;
        int barTop = centerY - (mScollBarHeight / 2);
        int barBottom = barTop + mScollBarHeight;

        // The base track runs between the inner edges of the two end positions.
        notScrollBarBg.setBounds(mThumbWidth, barTop, mScollBarWidth - mThumbWidth, barBottom);
        notScrollBarBg.draw(canvas);

        // The highlighted part spans exactly the gap between the thumbs' inner edges.
        hasScrollBarBg.setBounds((int) mOffsetLow, barTop, (int) mOffsetHigh, barBottom);
        hasScrollBarBg.draw(canvas);
        // The low thumb sits left of its offset and the high thumb right of its own, so equal
        // offsets put them side by side instead of on top of each other.
        mThumbLow.setBounds((int) (mOffsetLow - mThumbWidth), mThumbMarginTop, (int) (mOffsetLow),
                mThumbMarginTop + mThumbHeight);
        mThumbLow.draw(canvas);

        mThumbHigh.setBounds((int) (mOffsetHigh), mThumbMarginTop,
                (int) (mOffsetHigh + mThumbWidth), mThumbMarginTop + mThumbHeight);
        mThumbHigh.draw(canvas);

        // Example: width 600 and thumb 40 give mDistance 520; offsets 92 and 352 give fractions
        // 0.1 and 0.6; with max 60000 the text shows 30000 ms as 00:30 and onTime gets 6.0 and
        // 36.0.
        double progressLow = (mOffsetLow - mThumbWidth) / (double) mDistance;
        double progressHigh = (mOffsetHigh - mThumbWidth) / (double) mDistance;
        int time = (int) (max * progressHigh) - (int) (max * progressLow);
        Date date = new Date(time);
        canvas.drawText(format.format(date), (int) mOffsetLow + mThumbWidth + 10, mThumbHeight / 2 + 45, paint);
        // Called on every draw, including redraws where nothing moved.
        if (mBarListener != null) {
            mBarListener.onTime((float) (max * progressLow / 1000), (float) (max * progressHigh / 1000));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mBarChangeListener != null) {
                mBarChangeListener.onProgressBefore();
                isEdit = false;
            }
            // The area is taken once per gesture and kept in mFlag.
            mFlag = getAreaFlag(event);
            if (mFlag == CLICK_ON_LOW) {
                mThumbLow.setState(STATE_PRESSED);
            } else if (mFlag == CLICK_ON_HIGH) {
                mThumbHigh.setState(STATE_PRESSED);
            }
            // 通知界面刷新
            refresh();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 设置滑块相关属性
            if (mFlag == CLICK_ON_LOW) {
                // A finger at or left of the first thumb width pins the low thumb to its start.
                if (event.getX() < 0 || event.getX() <= mThumbWidth) {
                    mOffsetLow = mThumbWidth;
                } else if (event.getX() >= mScollBarWidth - mThumbWidth) {
                    // Dragging the low thumb to the right end carries the high thumb with it, so
                    // both sit at the end.
                    mOffsetHigh = mOffsetLow = (mDistance + mThumbWidth);
                } else {
                    mOffsetLow = formatDouble(event.getX());
                    // When the low thumb passes the high one, it pushes the high thumb along,
                    // capped at the end of the travel.
                    if (mOffsetHigh - mOffsetLow <= 0) {
                        // 改变 mOffsetHigh
                        mOffsetHigh = (mOffsetLow <= mDistance + mThumbWidth) ? mOffsetLow : (mDistance + mThumbWidth);
                    }
                }
                // With minDistance set, the dragged low thumb is pulled back so the gap is at
                // least minDistance pixels.
                if (mOffsetHigh - mOffsetLow < getMinDistance()) {
                    mOffsetLow = mOffsetHigh - getMinDistance();
                }
            } else if (mFlag == CLICK_ON_HIGH) {
                if (event.getX() < mThumbWidth) {
                    // Dragging the high thumb left of the first thumb width brings both thumbs to
                    // the start.
                    mOffsetHigh = mOffsetLow = mThumbWidth;
                } else if (event.getX() > mScollBarWidth - mThumbWidth) {
                    mOffsetHigh = (mDistance + mThumbWidth);
                } else {
                    mOffsetHigh = formatDouble(event.getX());
                    // When the high thumb passes the low one, it pushes the low thumb back, kept
                    // at or right of the start.
                    if (mOffsetHigh - mOffsetLow <= 0) {
                        // 改变 mOffsetLow
                        mOffsetLow = (mOffsetHigh >= mThumbWidth) ? mOffsetHigh : mThumbWidth;
                    }
                }
                // With minDistance set, the dragged high thumb is pushed forward so the gap is at
                // least minDistance pixels.
                if (mOffsetHigh - mOffsetLow < getMinDistance()) {
                    mOffsetHigh = mOffsetLow + getMinDistance();
                }
            }
            // Percentages are rebuilt from the new offsets so the next onMeasure keeps the thumbs
            // where they were dragged, e.g. an offset of 144 with thumb 40 and travel 520 gives
            // 20.
            if (mFlag == CLICK_ON_LOW || mFlag == CLICK_ON_HIGH) {
                defaultScreenLow = (mOffsetLow - mThumbWidth) * 100 / mDistance;
                defaultScreenHigh = (mOffsetHigh - mThumbWidth) * 100 / mDistance;
                if (mBarChangeListener != null) {
                    mBarChangeListener.onProgressChanged(this, defaultScreenLow, defaultScreenHigh);
                }
            }
            // 通知界面刷新
            refresh();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mThumbLow.setState(STATE_NORMAL);
            mThumbHigh.setState(STATE_NORMAL);
            if (mBarChangeListener != null) {
                mBarChangeListener.onProgressAfter();
            }
        }
        // Every event is consumed so the view keeps getting the MOVE and UP events of a gesture it
        // started.
        return true;
    }

    private float minDistance;//可以设置两个滑动点间距的最小值

    /**
     * Minimum gap in pixels between the offsets; its default 0 lets the thumbs meet.
     */
    public float getMinDistance() {
        return minDistance;

    }

    public void setMinDistance(float minDistance) {
        this.minDistance = minDistance;
    }

    /**
     * @param event
     * @return if <b>(mOffsetLow - mThumbWidth <= event.getX() <= mOffsetLow +
     * mThumbWidth)</b> return CLICK_ON_LOW; <br>
     * if <b>(mOffsetHigh - mThumbWidth <= event.getX() <= mOffsetHigh +
     * mThumbWidth)</b> return CLICK_ON_HIGH; <br>
     * if <b>(0 <= event.getX() < mOffsetLow - mThumbWidth)</b> return
     * CLICK_IN_LOW_AREA; <br>
     * if <b>(mOffsetLow + mThumbWidth < event.getX() <= (mOffsetHigh +
     * mOffsetLow) / 2)</b> return CLICK_IN_LOW_AREA; <br>
     * if <b>((mOffsetHigh + mOffsetLow) / 2 < event.getX() < mOffsetHigh -
     * mThumbWidth)</b> return CLICK_IN_HIGH_AREA; <br>
     * if <b>(mOffsetHigh + mThumbWidth < event.getX() <= mScollBarWidth)</b> return
     * CLICK_IN_HIGH_AREA; <br>
     */
    public int getAreaFlag(MotionEvent event) {
        // Presses count only inside the band from mThumbMarginTop to the thumbs' bottom; anything
        // above or below is CLICK_OUT_AREA.
        int y2 = mThumbMarginTop + mThumbHeight;


        // The low thumb is tested first, so where the hit boxes overlap a press grabs the low
        // thumb; each box spans one thumb width on either side of the offset.
        if (event.getY() >= (mThumbMarginTop) && event.getY() <= y2 && (event.getX() >= (mOffsetLow - mThumbWidth)) && (event.getX() <= (mOffsetLow + mThumbWidth))) // 点在低滑块上
        {
            return CLICK_ON_LOW;
        }
        else if (event.getY() >= (mThumbMarginTop) && event.getY() <= y2 && (event.getX() >= (mOffsetHigh - mThumbWidth)) && (event.getX() <= (mOffsetHigh + mThumbWidth)))// 点在高滑块上
        {
            return CLICK_ON_HIGH;
        }
        else if (event.getY() >= (mThumbMarginTop) && event.getY() <= y2 && (event.getX() >= 0) && (event.getX() < mOffsetLow - mThumbWidth)) // 点在低滑块左边
        {
            return CLICK_IN_LOW_AREA;
        }
        else if (event.getY() >= (mThumbMarginTop) && event.getY() <= y2 && (event.getX() > (mOffsetLow + mThumbWidth)) && (event.getX() <= (mOffsetHigh + mOffsetLow) / 2))   //点在低和高的中间的左边
        {
            return CLICK_IN_LOW_AREA;
        }
        else if (event.getY() >= (mThumbMarginTop) && event.getY() <= y2 && (event.getX() > (mOffsetHigh + mOffsetLow) / 2) && (event.getX() < (mOffsetHigh - mThumbWidth))) // 点在低和高中间的右边
        {
            return CLICK_IN_HIGH_AREA;
        }
        else if (event.getY() >= (mThumbMarginTop) && event.getY() <= y2 && (event.getX() > (mOffsetHigh + mThumbWidth)) && (event.getX() <= mScollBarWidth)) // 点在高滑块的右边
        {
            return CLICK_IN_HIGH_AREA;
        }
        else if (event.getX() >= 0 && event.getX() <= mScollBarWidth && event.getY() >= (mThumbMarginTop) && event.getY() <= y2) // 在滑条范围内
        {
            // Inside the band and the width but in none of the ranges above, such as the thin
            // edges between the ranges.
            return CLICK_INVAILD;
        }
        else
        {
            return CLICK_OUT_AREA; // 滑条范围外
        }
    }

    /**
     * 刷新滑动条
     */
    private void refresh() {
        this.invalidate();
    }

    /**
     * 设置开始滑块的位置（0-100）,相较于 0 的位置
     *
     * @param progress
     */
    public void setProgressLow(double progress) {
        this.defaultScreenLow = progress;
        // Before the first measure mDistance is 0, so the offset lands at mThumbWidth until
        // onMeasure rebuilds it from the stored percentage.
        mOffsetLow = formatDouble(((defaultScreenLow / 100) * (double) mDistance)) + (double) mThumbWidth;
        isEdit = true;
        this.refresh();
    }

    /**
     * 设置终点滑块的位置（0-100）,相较于 0 的位置
     *
     * @param progress
     */
    public void setProgressHigh(double progress) {
        this.defaultScreenHigh = progress;
        mOffsetHigh = formatDouble((defaultScreenHigh / 100) * (double) mDistance) + (double) mThumbWidth;
        isEdit = true;
        this.refresh();
    }

    /**
     * Tells OnSeekBarListener whether x falls in the selected range, in travel coordinates (offset
     * minus thumb width); nothing happens without a listener.
     */
    public void setProgressX(int x) {
        if (mBarListener != null) {
            // 高滑块左边缘到 x 的距离需在两滑块之间
            double highStart = mOffsetHigh - mThumbWidth;
            double remain = highStart - x;
            // Passes when x is at or after the low position and strictly before the high one, e.g.
            // low 40, high 200, x 100 gives remain 100, which is at most 160 and above 0, so true.
            if (remain <= highStart - (mOffsetLow - mThumbWidth) && remain > 0) {
                mBarListener.onProgresse(true);
            }else
                {
                    mBarListener.onProgresse(false);

            }

        }

    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(WyhSeekBarPressure pressure, double progressLow, double progressHigh);

        void onProgressBefore();

        void onProgressAfter();
    }

    public interface OnSeekBarListener {
        void onTime(float low, float high);

        void onProgresse(boolean isShow);
    }

    /**
     * 设置 滑动事件监听器
     *
     * @param listener
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.mBarChangeListener = listener;
    }

    public void setOnSeekBarListener(OnSeekBarListener listener) {
        this.mBarListener = listener;
    }

    /**
     * 格式化，保留两位小数，四舍五入
     *
     * @param d
     * @return
     */
    public static double formatDouble(double d) {
        // The double's exact binary value is rounded half-up to two decimals, e.g. 143.456 becomes
        // 143.46.
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }
}
