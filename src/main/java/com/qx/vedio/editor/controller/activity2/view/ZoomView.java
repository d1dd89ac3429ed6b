/*
 * A RelativeLayout that the user drags with one finger, and scales and rotates with two, by
 * setting its own translation, scale and rotation properties. moveType holds the gesture state: 1
 * for a drag after ACTION_DOWN, 2 for a two-finger gesture, and 0 once any finger lifts. A short
 * tap without movement reports onClick. The listener receives the current transform after every
 * touch event. The setXxxSize methods restore a saved transform and keep the fields in step, so
 * later gestures continue from it.
 */
package com.qx.vedio.editor.controller.activity2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 自定义的缩放View，可进行双指，缩放，旋转，拖动
 */


public class ZoomView extends RelativeLayout {
	
	public ZoomView(Context context) {
		this(context, null);
	}

	public ZoomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public float scale = 1.0f;  //放大系数
	public ZoomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Stops ancestors from intercepting, so a scrolling parent cannot take over this view's
		// gestures.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}

	private float actionX; //上一次Touch事件的位置
	private float actionY;
	private long onActionDownTime ;

	private float ActionDownx ;  //按下时的X值
	private float ActionDowny ;//按下时的Y值
	private int moveType;
	private float spacing;
	private float degree;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				onActionDownTime = System.currentTimeMillis() ;
				ActionDownx = event.getX() ;
				ActionDowny = event.getY() ;
				moveType = 1;
				// Raw screen coordinates are used for dragging because local coordinates shift as
				// the view itself translates, scales and rotates.
				actionX = event.getRawX();
				actionY = event.getRawY();

				break;
			case MotionEvent.ACTION_UP:

			// ACTION_UP falls through to here, so both kinds of release end the gesture. Either
			// counts as a tap when it comes within 300 ms of ACTION_DOWN at exactly the same local
			// position.
			case MotionEvent.ACTION_POINTER_UP:
				moveType = 0;
               long actionTime =  (System.currentTimeMillis()) - onActionDownTime ; //上一个DownTime时间。

				if(actionTime < 300 ){
					if(event.getX() - ActionDownx ==0 &&
							event.getY()-ActionDowny ==0){
						if(onEventListener != null){
							onEventListener.onClick(this);
						}
					}
				}

				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				moveType = 2;
				spacing = getSpacing(event); //获得原始距离
				degree = getDegree(event);
				break;
			case MotionEvent.ACTION_MOVE:
				if (moveType == 1) {
					float moveX = event.getRawX() - actionX;
					float moveY = event.getRawY() - actionY;
					translationX += moveX;
					translationY += moveY;
					setTranslationX(translationX);
					setTranslationY(translationY);
					actionX = event.getRawX();
					actionY = event.getRawY();
				}else if (moveType == 2)
				{
					float disNew = getSpacing(event);
					// Scale is multiplied by the ratio of the current finger distance to the
					// distance recorded at ACTION_POINTER_DOWN; for example, 200 px growing to 300
					// px multiplies it by 1.5.
					scale *= disNew / spacing;
					setScaleX(scale);
					setScaleY(scale);
					float degreeNew = getDegree(event);
					rotation +=  degreeNew - degree;
					// Wrapping keeps the accumulated angle within -360 to 360 degrees.
					if(rotation > 360){
						rotation -= 360 ;
					}
					if(rotation < -360){
						rotation += 360 ;
					}
					setRotation(rotation);

				}
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
		}

		// Called after every event type, including down and cancel. It reports getRotation() from
		// the view, with translation and scale from the fields.
		if(onEventListener != null){
			onEventListener.onEvent(getRotation(),translationX,translationY,scale);
		}
		return super.onTouchEvent(event);
	}

	private float getSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	private float getDegree(MotionEvent event){
		double delta_x = event.getX(0) - event.getX(1);
		double delta_y = event.getY(0) - event.getY(1);
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}
	public interface onEventListener{
		void  onEvent(float rotation,float transX,float transY,float scale );
		void  onClick(View view);
	}

	onEventListener onEventListener;

	public void setOnEventListener(ZoomView.onEventListener onEventListener) {
		this.onEventListener = onEventListener;
	}

	/**
	 * These setters update both the view property and the matching field, because gestures add to
	 * the fields.
	 */
	public  void  setScaleSize(float scaleSize){

		setScaleX(scaleSize);
		setScaleY(scaleSize);


		scale = scaleSize ;
	}

	public  void  setRotateSize(float rotateSize){
		setRotation(rotateSize);
		rotation =  rotateSize;
	}
	public  void  setTransXSize(float transXSize){
		setTranslationX(transXSize);
		translationX =  transXSize ;
	}
	public  void  setTransYSize(float transYSize){
		setTranslationY(transYSize);
		translationY =  transYSize;
	}
	public float translationX ;
	public float translationY ;
	public float rotation ;   //旋转角度

}
