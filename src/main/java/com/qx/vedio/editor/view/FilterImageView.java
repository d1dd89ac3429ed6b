/*
 * An image view that reports press and release to an optional DownListener. It always returns true
 * from onTouchEvent, so it keeps the whole gesture even when no listener is set.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class FilterImageView extends AppCompatImageView {
    /**
     * May stay null. Each callback is guarded, so touches made before setDownListener is called
     * are consumed silently.
     */
    private DownListener listener;

    public interface DownListener{
        void onDown(boolean isDown);
    }

    public FilterImageView(Context context) {
        super(context);
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setDownListener(DownListener downListener) {
        listener=downListener;
    }
    public FilterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an exact ACTION_DOWN or ACTION_UP reaches the listener. Other actions, such as MOVE
        // or CANCEL, produce no callback.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(listener!=null){
                    listener.onDown(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if(listener!=null){
                    listener.onDown(false);
                }
                break;
        }
        // Returning true keeps later events of the same gesture coming to this view, which is how
        // the matching UP arrives.
        return true;
    }
}
