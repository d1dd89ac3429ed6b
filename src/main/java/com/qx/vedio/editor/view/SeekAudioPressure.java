/*
 * Draws a range bar with two thumbs and turns the pixel gap between them into a start time and an
 * end time. The thumb positions are pixel offsets whose usable span, mDistance, is the view width
 * minus two thumb widths. onMeasure rebuilds the offsets from stored percentages whenever the
 * width is set, the setProgress methods set them from a percentage, and onTouchEvent drags them.
 * Every redraw turns the offsets into fractions of mDistance and reports times scaled by max
 * through OnSeekBarListener.onTime. Those times are zero until setMaxTime sets max.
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
import java.text.SimpleDateFormat;

/**
 * 选择时间的拖动轴
 */

public class SeekAudioPressure extends View {
	private final static String TAG = "SeekBarPressure";
	private final static int CLICK_INVAILD = 0;// 无效区域
	private final static int CLICK_ON_LOW = 1;// 开始时间轴
	private final static int CLICK_ON_HIGH = 2;// 结束时间轴
	private final static int CLICK_IN_LOW_AREA = 3;// 点击开始时间左边区域
	private final static int CLICK_IN_HIGH_AREA = 4;// 点击结束时间右边区域
	private final static int CLICK_OUT_AREA = 5;// 超出区域

	private SimpleDateFormat format = new SimpleDateFormat("mm:ss");

	private Drawable mThumbLow;
	private Drawable mThumbHigh;
	private int mScollBarHeight;
	private int mScollBarWidth;
	/** 左外框 右外框 **/
	public int mThumbWidth;
	public int mThumbHeight;
	/**
	 * Pixel x of the low thumb's right edge, since the thumb is drawn to its left; it ranges from
	 * mThumbWidth (fraction 0) to mDistance + mThumbWidth (fraction 1).
	 */
	private double mOffsetLow = 0;
	/**
	 * Pixel x of the high thumb's left edge, since the thumb is drawn to its right; it uses the
	 * same range as mOffsetLow.
	 */
	private double mOffsetHigh = 0;
	private int mDistance = 0;
	private int mThumbMarginTop = 30;
	/**
	 * Records which area the last ACTION_DOWN hit; ACTION_MOVE only drags a thumb when this is
	 * CLICK_ON_LOW or CLICK_ON_HIGH.
	 */
	private int mFlag = 0;
	private int max;// 视频最大时长
	/**
	 * Thumb positions as percentages from 0 to 100, which onMeasure uses to place the thumbs; the
	 * high thumb starts at 20 percent.
	 */
	private double defaultScreenLow = 0;
	private double defaultScreenHigh = 20;
	private boolean isEdit=false;
	private OnSeekBarChangeListener mBarChangeListener;
	private OnSeekBarListener mBarListener;
	private static final int[] STATE_NORMAL = new int[] {};
	private static final int[] STATE_PRESSED = new int[] { android.R.attr.state_pressed,
			android.R.attr.state_window_focused, };
	public SeekAudioPressure(Context context) {
		this(context, null);
	}

	public SeekAudioPressure(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeekAudioPressure(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		Resources resources = getResources();
		mThumbLow = resources.getDrawable(
				R.mipmap.audio_import_flag);
		mThumbHigh = resources.getDrawable(R.mipmap.audio_import_flag);
		mThumbLow.setState(STATE_NORMAL);
		mThumbHigh.setState(STATE_NORMAL);
		mScollBarHeight = mThumbLow.getIntrinsicHeight();
		mThumbWidth = DensityUtil.dip2px(context, 10);
		mThumbHeight= DensityUtil.dip2px(context, 20);
		mThumbMarginTop = DensityUtil.dip2px(context, 1);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = measureWidth(widthMeasureSpec);
		mScollBarWidth = widthSize;
		// On a re-measure, the current pixel offsets are first turned back into percentages, so
		// the thumbs keep their relative place when the width changes. On the first pass mDistance
		// is still 0, so the stored percentages (the defaults or values from setProgress calls)
		// are used instead.
		if (mDistance > 0) {
			defaultScreenLow = (mOffsetLow - mThumbWidth) / mDistance * 100;
			defaultScreenHigh = (mOffsetHigh - mThumbWidth) / mDistance * 100;
		}
		mDistance = mScollBarWidth - mThumbWidth * 2;
		//创建初始的默认位置
		mOffsetLow = formatDouble(defaultScreenLow / 100 * mDistance) + mThumbWidth;
		mOffsetHigh = formatDouble(defaultScreenHigh / 100 * mDistance) + mThumbWidth;
		// The height ignores the height spec and is the thumb height plus the top margin plus 2
		// px.
		int heightSize = mThumbHeight + mThumbMarginTop + 2;
		setMeasuredDimension(widthSize, heightSize);
	}

	public void setMaxTime(int max) {
		this.max = max;
	}

	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		return specSize;
	}

	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = 100;
		if (specMode == MeasureSpec.AT_MOST) {
			result = 100;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint mPaint = new Paint();
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(30f);
		// The low thumb fills the mThumbWidth pixels to the left of mOffsetLow and the high thumb
		// fills those to the right of mOffsetHigh, so the gap between the two offsets is the
		// selected range.
		mThumbLow.setBounds((int) (mOffsetLow - mThumbWidth), mThumbMarginTop,
				(int) mOffsetLow,  mThumbMarginTop+mThumbHeight);
		mThumbLow.draw(canvas);
		mThumbHigh.setBounds((int) mOffsetHigh, mThumbMarginTop,
				(int) (mOffsetHigh + mThumbWidth), mThumbMarginTop+mThumbHeight);
		mThumbHigh.draw(canvas);
		//计算百分比
		double mLockSeconds1=(mOffsetLow - mThumbWidth)/mDistance;//左侧块百分比
		double mLockSeconds2=(mOffsetHigh - mThumbWidth)/mDistance;//右侧块百分比
		if (mBarListener != null) {
			mBarListener.onTime((long)(max*mLockSeconds1), (long)(max*mLockSeconds2));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_DOWN sends onProgressBefore to the change listener, records which area was hit,
		// and marks a touched thumb as pressed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(mBarChangeListener!=null){
				mBarChangeListener.onProgressBefore();
				isEdit=false;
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
				// The low thumb stops at the left end. Dragging it to the right end moves both
				// thumbs there. Inside the bar it follows the finger and pushes the high thumb
				// ahead when they meet, so low never ends past high.
				if (event.getX() < 0 || event.getX() <= mThumbWidth) {
					mOffsetLow = mThumbWidth;
				} else if (event.getX() >= mScollBarWidth - mThumbWidth) {
					mOffsetLow = mDistance + mThumbWidth;
					mOffsetHigh = mDistance + mThumbWidth;
				} else {
					mOffsetLow = formatDouble(event.getX());
					if (mOffsetHigh - mOffsetLow <= 0) {
						mOffsetHigh = mOffsetLow > mDistance + mThumbWidth ? mDistance + mThumbWidth : mOffsetLow;
					}
				}
			} else if (mFlag == CLICK_ON_HIGH) {
				// The high thumb mirrors this: past the left end both thumbs move to the start,
				// past the right end it stops, and inside the bar it pulls the low thumb back when
				// they meet.
				if (event.getX() < mThumbWidth) {
					mOffsetLow = mThumbWidth;
					mOffsetHigh = mThumbWidth;
				} else if (event.getX() > mScollBarWidth - mThumbWidth) {
					mOffsetHigh = mDistance + mThumbWidth;
				} else {
					mOffsetHigh = formatDouble(event.getX());
					if (mOffsetHigh - mOffsetLow <= 0) {
						mOffsetLow = (mOffsetHigh < mThumbWidth ? mThumbWidth: mOffsetHigh);
					}
				}
			}
			refresh();
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			mThumbLow.setState(STATE_NORMAL);
			mThumbHigh.setState(STATE_NORMAL);
			if (mBarListener != null) {
				mBarListener.onProgressAfter();
			}
		}
		// Returning true consumes ACTION_DOWN, which the view needs in order to keep receiving the
		// MOVE and UP events of the same gesture.
		return true;
	}

	public int getAreaFlag(MotionEvent event) {
		// Hits count only inside the vertical band from mThumbMarginTop to mThumbMarginTop +
		// mThumbHeight. A thumb hit accepts mThumbWidth on either side of its offset. The low
		// thumb is tested first, so where the two thumbs overlap, a touch grabs the low one.
		int height = mThumbMarginTop+mThumbHeight;

		if (event.getY() >= mThumbMarginTop
				&& event.getY() <= height
				&& event.getX() >= mOffsetLow - mThumbWidth
				&& event.getX() <= mOffsetLow + mThumbWidth) {
			return CLICK_ON_LOW;
		} else if (event.getY() >= mThumbMarginTop
				&& event.getY() <= height
				&& event.getX() >= mOffsetHigh - mThumbWidth
				&& event.getX() <= mOffsetHigh + mThumbWidth) {
			return CLICK_ON_HIGH;
		} else if (event.getY() >= mThumbMarginTop
				&& event.getY() <= height
				&& ((event.getX() >= 0
						&& event.getX() < mOffsetLow - mThumbWidth) || (event.getX() > mOffsetLow + mThumbWidth && event.getX() <= (mOffsetHigh + mOffsetLow) / 2))) {
			return CLICK_IN_LOW_AREA;
		} else if (event.getY() >= mThumbMarginTop
				&& event.getY() <= height
				&& ((event.getX() > (mOffsetHigh + mOffsetLow) / 2
				&& event.getX() < mOffsetHigh - mThumbWidth) || (event.getX() > mOffsetHigh
				+ mThumbWidth && event.getX() <= mScollBarWidth))) {
			return CLICK_IN_HIGH_AREA;
		} else if ((event.getX() >= 0 && event.getX() <= mScollBarWidth)
				&& (event.getY() >= mThumbMarginTop && event.getY() <= height)) {
			return CLICK_INVAILD;
		}
		return CLICK_OUT_AREA;
	}


	private void refresh() {
		invalidate();
	}

	/**
	 * Sets the mProgress value.
	 * 
	 * @param progress
	 *            the value for the mProgress
	 */
	public void setProgressLow(double progress) {
		// The percentage is stored as well, because before the first measure mDistance is 0 and
		// onMeasure places the thumb from this stored value.
		defaultScreenLow = progress;
		mOffsetLow = formatDouble(progress / 100 * mDistance) + mThumbWidth;
		isEdit=true;
		refresh();
	}

	/**
	 * Sets the progress2 value.
	 * 
	 * @param progress
	 *            the value for the progress2
	 */
	public void setProgressHigh(double progress) {
		defaultScreenHigh = progress;
		mOffsetHigh = formatDouble(progress / 100 * mDistance) + mThumbWidth;
		isEdit=true;
		refresh();
	}

	public void setOnSeekBarChangeListener(
			OnSeekBarChangeListener onSeekBarChangeListener) {
		mBarChangeListener = onSeekBarChangeListener;
	}
	public void setOnSeekBarListener(
			OnSeekBarListener onSeekBarListener) {
		mBarListener = onSeekBarListener;
	}
	public interface OnSeekBarChangeListener {
		void onProgressChanged(SeekAudioPressure seekBar, double progressLow, double progressHigh);
		void onProgressBefore();
		void onProgressAfter();
	}
	/**
	 * onTime receives max multiplied by the low and high fractions, truncated to long.
	 */
	public interface OnSeekBarListener {
		void onTime(long low, long high);
		void onProgressAfter();
		void onDone();
	}
	/**
	 * Rounds to two decimals with BigDecimal rounding mode 4 (ROUND_HALF_UP); for example, 12.3456
	 * becomes 12.35.
	 */
	public static double formatDouble(double d) {
		BigDecimal bg = new BigDecimal(d);
		return bg.setScale(2, 4).doubleValue();
	}

}
