/*
 * A TextView that, for a set percentage of touches, refuses the ACTION_DOWN so the gesture goes to
 * views beneath it. A ratio of 0 or less handles every touch normally, and 100 or more refuses
 * every down. Values in between refuse a down when a random draw falls below ratio. A view that
 * returns false on ACTION_DOWN receives no further events of that gesture.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.Random;

public class ClickThroughTextView  extends TextView {

    int ratio = 0;

    public ClickThroughTextView(Context context) {
        super(context);
    }

    public ClickThroughTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickThroughTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickThroughTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int a = 0;
        int b = 100;
        Random random = new Random();
        // nextInt(101) plus 0 gives 0..100 inclusive; with ratio 30 the draws 0–29 refuse, 30 of
        // 101 values, about 30%.
        int num = random.nextInt(b - a + 1) + a;
        if (ratio <= 0 ) {
            //继续派发
            return super.onTouchEvent(event);
        }

        // Only the down is subject to the draw; a refused down already stops the gesture's later
        // events reaching this view.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }

        //拦截
        if (ratio >= 100) {
            return false;
        }

        if (num < ratio) {
            return false;
        }

        //继续派发
        return super.onTouchEvent(event);
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }
}
