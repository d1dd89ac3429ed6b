/*
 * A FrameLayout that never intercepts touch events, so each touch is offered to its children first
 * and reaches this layout only if no child consumes it.
 */
package com.qx.vedio.editor.view.frameSlected;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PassDownLinerlayout extends FrameLayout {
    public PassDownLinerlayout(Context context) {
        super(context);
    }

    public PassDownLinerlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassDownLinerlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 不拦截事件，交给子View处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

}
