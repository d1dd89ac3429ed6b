package com.qx.vedio.editor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Text view whose fill and border colours are set from code. With setInterceptOntouch(true) it
 * consumes its touches itself and reports them as a click or as scroll steps.
 */
public class CustomTextView extends TextView {
    private GradientDrawable shape;
    private boolean interceptOntouch = false;
    private onEventTouch eventTouch;
    private float lastX, lastY, downX, downY;
    private boolean isScrolling;

    /**
     * onScroll gets the current point (x, y) and the previous one (oldX, oldY) of each drag step.
     */
    public interface onEventTouch {
        void onClick(View view);

        void onScroll(float x, float y, float oldX, float oldY);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSolidColor(int color) {
        getShape().setColor(color);
    }

    /**
     * colorRes is a colour resource id; the border is 2dp wide.
     */
    public void setStrokeColorAndWidth(int colorRes) {
        int width = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
        getShape().setStroke(width, getResources().getColor(colorRes));
    }

    /**
     * Reuses a shape background from the layout (so its corners stay), else makes a plain one.
     */
    private GradientDrawable getShape() {
        if (shape == null) {
            Drawable background = getBackground();
            if (background instanceof GradientDrawable) {
                shape = (GradientDrawable) background.mutate();
            } else {
                shape = new GradientDrawable();
            }
            setBackground(shape);
        }
        return shape;
    }

    public void setInterceptOntouch(boolean interceptOntouch) {
        this.interceptOntouch = interceptOntouch;
    }

    public void setOnEventTouch(onEventTouch eventTouch) {
        this.eventTouch = eventTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interceptOntouch) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                isScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!isScrolling && (Math.abs(x - downX) > slop || Math.abs(y - downY) > slop)) {
                    isScrolling = true;
                }
                if (isScrolling && eventTouch != null) {
                    eventTouch.onScroll(x, y, lastX, lastY);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!isScrolling && eventTouch != null) {
                    eventTouch.onClick(this);
                }
                break;
        }
        return true;
    }
}
