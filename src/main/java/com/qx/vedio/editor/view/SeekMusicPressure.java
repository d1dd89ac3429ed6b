/*
 * Implements a horizontal two-thumb range bar for picking a start and end time within a length set
 * by setMaxTime. Thumb positions are kept as pixel offsets: the left thumb ends at mOffsetLow and
 * the right thumb starts at mOffsetHigh, and the track between them is mDistance, which onMeasure
 * sets to the width minus two thumb widths. Until onMeasure has run, mDistance is 0, so the
 * progress setters place both thumbs at mThumbWidth. Touches choose a thumb through getAreaFlag,
 * drags move the offsets, and release reports percentages to the change listener, while every draw
 * turns the offsets back into times for the time listener.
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

public class SeekMusicPressure extends View {
	private static final String TAG = "SeekBarPressure";
	public int mThumbWidth;
	public int mThumbHeight;
	private int mScollBarWidth;
	private int mScollBarHeight;
	private Drawable mThumbLow;
	private Drawable mThumbHigh;
	private static final int[] STATE_PRESSED = { android.R.attr.state_pressed,
			android.R.attr.state_window_focused, };
	private static final int[] STATE_NORMAL = {};
	private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
	private OnSeekBarChangeListener mBarChangeListener;
	/**
	 * mOffsetLow is the x of the low thumb's right edge and mOffsetHigh the x of the high thumb's
	 * left edge; the setters place them within mThumbWidth to mDistance + mThumbWidth.
	 */
	private double mOffsetLow = 0, mOffsetHigh = 0;
	private int max;
	private OnSeekBarListener mBarListener;
	private int mDistance = 0, mThumbMarginTop = 30;
	/**
	 * Drag limits set by setProgressRefresh; a maxOffsetHigh of 0 is treated by the move handling
	 * as no upper limit.
	 */
	private double minOffsetLow, maxOffsetHigh;

	private static final int CLICK_ON_LOW = 1;

	private static final int CLICK_ON_HIGH = 2;

	private static final int CLICK_IN_LOW_AREA = 3;

	private static final int CLICK_IN_HIGH_AREA = 4;

	private static final int CLICK_OUT_AREA = 5;

	private static final int CLICK_INVAILD = 0;

	/**
	 * Holds the area found on the last ACTION_DOWN; it decides how later moves are applied and
	 * what onTouchEvent returns.
	 */
	private int mFlag = CLICK_INVAILD;
	/**
	 * Last percentages passed to setProgressLow and setProgressHigh.
	 */
	private double defaultScreenLow = 0, defaultScreenHigh = 20;

	private boolean isEdit = false;

	public SeekMusicPressure(Context context) {
		this(context, null);
	}

	public SeekMusicPressure(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeekMusicPressure(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources res = getResources();
		mThumbLow = res.getDrawable(R.mipmap.c_left_bar);
		mThumbHigh = res.getDrawable(R.mipmap.c_right_bar);
		mThumbLow.setState(STATE_NORMAL);
		mThumbHigh.setState(STATE_NORMAL);
		mScollBarHeight = mThumbLow.getIntrinsicHeight();
		mThumbWidth = DensityUtil.dip2px(context, 18);
		mThumbHeight = DensityUtil.dip2px(context, 60);
		mThumbMarginTop = DensityUtil.dip2px(context, 5);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		mScollBarWidth = width;
		// For example, a width of 1080 px with 54 px thumbs gives a track of 972 px.
		mDistance = mScollBarWidth - mThumbWidth * 2;
		setMeasuredDimension(width, mThumbHeight + mThumbMarginTop + 2);
	}

	public void setMaxTime(int max) {
		this.max = max;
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
	 * Gives 100 px unless the spec is EXACTLY, in which case the spec size is used.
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
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		paint.setTextSize(30);
		// The low thumb is drawn to the left of its offset and the high thumb to the right, so the
		// track between them is the selected range.
		mThumbLow.setBounds((int) (mOffsetLow - mThumbWidth), mThumbMarginTop,
				(int) mOffsetLow, mThumbHeight + mThumbMarginTop);
		mThumbLow.draw(canvas);

		mThumbHigh.setBounds((int) mOffsetHigh, mThumbMarginTop,
				(int) (mOffsetHigh + mThumbWidth), mThumbHeight
						+ mThumbMarginTop);
		mThumbHigh.draw(canvas);
		// 计算开始时间和结束时间
		double startTime = (mOffsetLow - mThumbWidth) / (double) mDistance;
		double endTime = (mOffsetHigh - mThumbWidth) / (double) mDistance;
		if (mBarListener != null) {
			// The time listener is called on every redraw, including those caused by setters and
			// drags.
			mBarListener.onTime((long) (startTime * max), (long) (endTime * max));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mBarChangeListener != null) {
				mBarChangeListener.onProgressBefore();
				isEdit = false;
			}
			// Thumb hit tests come first in getAreaFlag, so where both thumbs' zones overlap the
			// low thumb is picked.
			mFlag = getAreaFlag(event);
			if (mFlag == CLICK_ON_LOW) {
				mThumbLow.setState(STATE_PRESSED);
			} else if (mFlag == CLICK_ON_HIGH) {
				mThumbHigh.setState(STATE_PRESSED);
			}
			refresh();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (mFlag == CLICK_ON_LOW) {
				// A drag of the low thumb is applied only while x lies between minOffsetLow and
				// maxOffsetHigh, or above minOffsetLow when no upper limit is set.
				if (((double) event.getX() > minOffsetLow
						&& ((double) event.getX() < maxOffsetHigh || maxOffsetHigh == 0))) {
					if ((event.getX() < 0)) {
						mOffsetLow = mThumbWidth;
					} else if (event.getX() <= mThumbWidth) {
						mOffsetLow = mThumbWidth;
					} else if (event.getX() >= mScollBarWidth - mThumbWidth) {
						// Dragging the low thumb to the end collapses both thumbs onto the track
						// end.
						mOffsetLow = mDistance + mThumbWidth;
						mOffsetHigh = mOffsetLow;
					} else {
						mOffsetLow = formatDouble((double) event.getX());
						// Keeps high at or above low by pushing the high thumb along, capped at
						// the track end.
						if ((mOffsetHigh - mOffsetLow) <= 0) {
							mOffsetHigh = mOffsetLow <= (mDistance + mThumbWidth) ? mOffsetLow : (mDistance + mThumbWidth);
						}
					}
				}
			} else if (mFlag == CLICK_ON_HIGH) {
				if ((((double) event.getX() < maxOffsetHigh) || maxOffsetHigh == 0)
						&& (((double) event.getX() > minOffsetLow) && ((double) event
								.getX() > minOffsetLow))) {
					// Dragging the high thumb past the start pulls the low thumb with it, so the
					// range shrinks to zero at the start.
					if (event.getX() < mThumbWidth) {
						mOffsetHigh = mThumbWidth;
						mOffsetLow = mOffsetHigh;
					} else if (event.getX() > mScollBarWidth - mThumbWidth) {
						mOffsetHigh = mDistance + mThumbWidth;
					} else {
						mOffsetHigh = formatDouble((double) event.getX());
						// Mirrors the low-thumb case: the low thumb is pushed down but never below
						// the track start.
						if ((mOffsetHigh - mOffsetLow) <= 0) {
							mOffsetLow = mOffsetHigh >= mThumbWidth ? mOffsetHigh : mThumbWidth;
						}
					}
				}
			}
			refresh();
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			mThumbLow.setState(STATE_NORMAL);
			mThumbHigh.setState(STATE_NORMAL);
			if (mBarChangeListener != null) {
				// Reports percentages of the track; with a 54 px thumb and a 972 px track, an
				// offset of 297 gives 25.
				mBarChangeListener.onProgressChanged(this,
						(mOffsetLow - mThumbWidth) * 100 / mDistance,
						(mOffsetHigh - mThumbWidth) * 100 / mDistance);
				mBarChangeListener.onProgressAfter();
			}
		}
		// Returning true only when a thumb was hit keeps the following move and up events coming
		// to this view; other touches return false.
		if (mFlag == CLICK_ON_HIGH) {
			return true;
		}
		if (mFlag == CLICK_ON_LOW) {
			return true;
		}
		return false;
	}

	public int getAreaFlag(MotionEvent event) {
		// 通过触摸位置判断用户需要操作的响应事件
		int top = mThumbMarginTop;
		int bottom = mThumbMarginTop + mThumbHeight;
		// 判断是否在低值滑块区域触摸
		if (event.getY() >= top && event.getY() <= bottom) {
			// Each thumb's hit zone spans one thumb width on both sides of its offset, so it is
			// twice as wide as the drawn thumb.
			if (event.getX() >= mOffsetLow - mThumbWidth
					&& event.getX() <= (mOffsetLow + mThumbWidth)) {
				return CLICK_ON_LOW;
			}
		}
		// 判断是否在高值滑块区域触摸
		if (event.getY() >= top && event.getY() <= bottom) {
			if (event.getX() >= mOffsetHigh - mThumbWidth
					&& event.getX() <= (mOffsetHigh + mThumbWidth)) {
				return CLICK_ON_HIGH;
			}
		}

		// 判断是否在低值滑动条内触摸
		if (event.getY() >= top && event.getY() <= bottom) {
			// The area codes below only label the touch; onTouchEvent acts only on the two thumb
			// codes.
			if (event.getX() >= 0
					&& event.getX() < (mOffsetLow - mThumbWidth)) {
				return CLICK_IN_LOW_AREA;
			} else if (event.getX() > (mOffsetLow + mThumbWidth)
					&& event.getX() <= ((mOffsetHigh + mOffsetLow) / 2)) {
				return CLICK_IN_LOW_AREA;
			}
		}
		// 判断是否在高值滑动条内触摸
		if (event.getY() >= top && event.getY() <= bottom) {
			if (event.getX() > ((mOffsetHigh + mOffsetLow) / 2)
					&& event.getX() < (mOffsetHigh - mThumbWidth)) {
				return CLICK_IN_HIGH_AREA;
			} else if (event.getX() > (mOffsetHigh + mThumbWidth)
					&& event.getX() <= mScollBarWidth) {
				return CLICK_IN_HIGH_AREA;

			}
		}

		// 判断是否是有效触摸区域
		if (!(event.getX() >= 0 && event.getX() <= mScollBarWidth
				&& event.getY() >= top && event.getY() <= bottom)) {
			return CLICK_OUT_AREA;
		} else {
			return CLICK_INVAILD;
		}
	}

	/**
	 * Rounds half up to two decimals, so 12.3456 becomes 12.35.
	 */
	public static double formatDouble(double d) {
		return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	private void refresh() {
		this.invalidate();
	}


	public void setProgressLow(double lowProgress) {
		// Takes a percentage of the track; 25 on a 972 px track with a 54 px thumb puts mOffsetLow
		// at 243 + 54 = 297.
		defaultScreenLow = lowProgress;
		double startTimeProgress = formatDouble(defaultScreenLow / 100
				* (double) mDistance);
		this.mOffsetLow = startTimeProgress + mThumbWidth;
		isEdit = true;
		refresh();
	}

	public void setProgressHigh(double highProgress) {
		defaultScreenHigh = highProgress;
		double endTimeProgress = formatDouble(defaultScreenHigh / 100
				* (double) mDistance);
		this.mOffsetHigh = endTimeProgress + mThumbWidth;
		isEdit = true;
		refresh();
	}

	/**
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param minTime
	 *            最小开始时间
	 * @param maxTime
	 *            最大结束时间
	 */
	public void setProgressRefresh(long startTime, long endTime, long minTime,
			long maxTime) {

		// 设置开始时间
		double startTimeProgress = formatDouble(((double) startTime / max)
				* (double) mDistance);
		// Times use the same unit as max; a start of 15000 with max 60000 on a 972 px track gives
		// 243 px, so mOffsetLow becomes 297.
		this.mOffsetLow = startTimeProgress + mThumbWidth;
		double endTimeProgress = formatDouble((double) endTime / max
				* (double) mDistance);
		this.mOffsetHigh = endTimeProgress + mThumbWidth;

		double minTimeProgress = formatDouble((double) minTime / max
				* (double) mDistance);
		// These bounds limit later drags in onTouchEvent but do not clamp the offsets set here.
		minOffsetLow = minTimeProgress + mThumbWidth;

		double maxTimeProgress = formatDouble((double) maxTime / max
				* (double) mDistance);
		maxOffsetHigh = maxTimeProgress + mThumbWidth;
		isEdit = true;
		refresh();
	}

	public void setOnSeekBarChangeListener(
			OnSeekBarChangeListener mBarChangeListener) {
		this.mBarChangeListener = mBarChangeListener;
	}

	public void setOnSeekBarListener(OnSeekBarListener mBarListener) {
		this.mBarListener = mBarListener;
	}

	/**
	 * onProgressBefore is called on touch down, and onProgressChanged then onProgressAfter on up
	 * or cancel.
	 */
	public interface OnSeekBarChangeListener {
		void onProgressChanged(SeekMusicPressure seekBar, double progressLow,
				double progressHigh);

		void onProgressBefore();

		void onProgressAfter();
	}

	public interface OnSeekBarListener {
		/**
		 * Receives start and end times scaled by max on each draw.
		 */
		void onTime(long start, long end);
	}
}
