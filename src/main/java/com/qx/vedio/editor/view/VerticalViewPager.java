/*
 * Turns ViewPager into a vertically paging pager. It swaps the touch coordinates the pager sees,
 * so vertical drags act as horizontal ones, and uses a page transformer that moves each page out
 * of the horizontal row into a vertical column. Interception undoes the swap afterwards;
 * onTouchEvent leaves the event changed in place.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    private float mX;
    private float mY;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setPageTransformer(false, new DefaultTransformer());
    }

    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // Scales each axis into the other's range, e.g. with a 1080x1920 view (270, 1440) becomes
        // (810, 480); applying it twice restores the original point.
        event.setLocation(event.getY() / height * width, event.getX() / width * height);

        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Swapped for interception, then swapped back so children see the original coordinates.
        boolean intercepted = super.onInterceptTouchEvent(swapTouchEvent(ev));
        swapTouchEvent(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapTouchEvent(ev));
    }

    public class DefaultTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            float pos = position;
            if (!(0f <= pos && pos <= 1f) && -1f < pos) {
                int direction = pos < 0f ? -1 : pos == 0f ? 0 : 1;
            }

            view.setAlpha(1);
            // Cancels the pager's own horizontal offset and instead shifts the page down by
            // position heights, so position 1 sits one page below the current one.
            view.setTranslationX(view.getWidth() * -position);
            float yPosition = position * view.getHeight();
            view.setTranslationY(yPosition);

        }
    }

}
