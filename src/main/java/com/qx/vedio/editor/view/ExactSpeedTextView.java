/*
 * A text view that reports a press and its release to a single DownListener, and consumes every
 * touch event itself so that no other handler sees it.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class ExactSpeedTextView extends AppCompatTextView {
    /**
     * Set through setDownListener. onTouchEvent calls it without a null check, so it must be set
     * before the view receives a touch.
     */
    private DownListener listener;

    /**
     * Receives true on ACTION_DOWN and false on ACTION_UP.
     */
    public interface DownListener{
        void onDown(boolean isDown);
    }

    public ExactSpeedTextView(Context context) {
        super(context);
    }

    public ExactSpeedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setDownListener(DownListener downListener) {
        listener=downListener;
    }
    public ExactSpeedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The raw action is compared, so only a plain DOWN or UP fires the callback. MOVE, CANCEL
        // and pointer actions fall through without one.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                listener.onDown(true);
                break;
            case MotionEvent.ACTION_UP:
                listener.onDown(false);
                break;
        }
        // Returning true claims the gesture, so this view also receives the MOVE and UP events
        // that follow.
        return true;
    }
}
