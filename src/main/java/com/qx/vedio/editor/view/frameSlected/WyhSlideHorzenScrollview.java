/*
 * A HorizontalScrollView that never intercepts touches, so a child that consumes ACTION_DOWN keeps
 * the whole gesture, and the strip scrolls only when a touch falls through to it. Scroll offset
 * changes go to an optional ScrollViewListener. Each touch event this view handles goes first to a
 * single onActionDo callback, ahead of its own scroll processing; ItemView installs that callback
 * on press so it can see the release.
 */
package com.qx.vedio.editor.view.frameSlected;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class WyhSlideHorzenScrollview extends HorizontalScrollView {
    private static final String TAG = "WyhSlideHorzen";
    public WyhSlideHorzenScrollview(Context context) {
        super(context);
    }

    public WyhSlideHorzenScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WyhSlideHorzenScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private ScrollViewListener mScrollViewListener = null;
    public void setScrollViewListener(ScrollViewListener scrollViewListener){
        mScrollViewListener = scrollViewListener;
    }
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if(mScrollViewListener != null){
            mScrollViewListener.onScrollChanged(this , x ,y ,oldx, oldy);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Without this override the base class would take a horizontal drag away from children
        // such as the drag handles.
        return false;
    }

    private MotionEvent event = null;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case  MotionEvent.ACTION_DOWN:
                Log.d(TAG, event.getAction()+ "ACTION_DOWN");
                break;
            case  MotionEvent.ACTION_UP:
                Log.d(TAG, event.getAction()+ "ACTION_UP");
                break;
            case  MotionEvent.ACTION_CANCEL:
                Log.d(TAG, event.getAction()+ "ACTION_CANCEL");
                break;
            case  MotionEvent.ACTION_OUTSIDE:
                Log.d(TAG, event.getAction()+ "ACTION_OUTSIDE");
                break;
            case  MotionEvent.ACTION_MOVE:
                Log.d(TAG, event.getAction()+ "ACTION_MOVE");
                break;
            default:
                Log.d(TAG, event.getAction()+ "else");
                break;
        }
        // Only the latest event reference is kept; getEvent returns it.
        this.event = event;
        // The callback runs before super.onTouchEvent, so it sees scrollX as it was before this
        // event's scrolling is applied.
        if(onActionDo != null){
            onActionDo.onAction(event);
        }



        return super.onTouchEvent(event);
    }

    public MotionEvent getEvent() {
        return event;
    }


    /**
     * Only one callback is held at a time; setting a new one replaces the old, and null removes
     * it.
     */
    onActionDo onActionDo;
    public void setOnActionDo(WyhSlideHorzenScrollview.onActionDo onActionDo) {
        this.onActionDo = onActionDo;
    }

    public interface onActionDo{
        void onAction(MotionEvent event);
    }

    /**
     * 回调接口
     *
     */
    public interface ScrollViewListener {
        void onScrollChanged(WyhSlideHorzenScrollview scrollView, int x, int y, int oldx, int oldy);
    }

}
