/*
 * Shows a full-screen popup that reports where the user lifts a finger and closes from its close
 * button. The content view's touch handler sends each release point to the registered listener. It
 * adds the statusHigh value given to the constructor to y before passing it on.
 */
package com.qx.vedio.editor.controller.activity2.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qx.vedio.editor.R;

public class PopChangePosition extends PopupWindow{
	Context mContext;
	
	onTouchListener onTouchListener;
	public PopChangePosition(Context context,int statusHigh){
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.pop_change_position, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		
		// 设置是否可触摸
        this.setTouchable(true);
        // 设置是否可获取焦点
        this.setFocusable(true);
        // Outside touches and the back key only dismiss a PopupWindow on older platform versions
        // when it has a non-null background, so an empty drawable is set here.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("打印触摸位置：", "  X："+event.getX()+"  Y："+event.getY());
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(onTouchListener!=null){
							// Only ACTION_UP is reported, with y shifted, e.g. statusHigh 60 and a
							// touch at y 200 gives 260; nothing is sent while no listener is set.
							onTouchListener.onTouchPopListener(event.getX(), event.getY()+statusHigh);
					}
				}
				// Returning true for every event, ACTION_DOWN included, is what lets this view
				// receive the later ACTION_UP.
				return true;
			}
		});
		
        view.findViewById(R.id.iv_closed).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}


	public onTouchListener getOnTouchListener() {
		return onTouchListener;
	}


	public void setOnTouchListener(onTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;
	}

	/**
	 * 文字坐标更换
	 */
	public interface onTouchListener {
		void onTouchPopListener(float x,float y);
	}
}
