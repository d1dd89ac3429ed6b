/*
 * Expands or collapses a view by animating its layout height over 300 ms, while an arrow ImageView
 * rotates to 180 degrees on opening and back to 0 on closing. toggle picks the direction from the
 * view's visibility and current height. animate then changes the height each frame and hides the
 * view once a closing run ends.
 */
package com.qx.vedio.editor.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Drops a view down to the given height or folds it back up, turning the arrow beside it.
 */
public class HiddenAnimUtil {
    private static final long DURATION = 300;
    private View hideView;
    private ImageView arrow;
    /**
     * Layout height in pixels that the view opens to.
     */
    private int height;

    public static HiddenAnimUtil newInstance(Context context, View hideView, ImageView arrow, int height) {
        return new HiddenAnimUtil(hideView, arrow, height);
    }

    private HiddenAnimUtil(View hideView, ImageView arrow, int height) {
        this.hideView = hideView;
        this.arrow = arrow;
        this.height = height;
    }

    /**
     * Opens the view when it is hidden or folded, otherwise folds it.
     */
    public void toggle() {
        // A view that is VISIBLE but has a height of 0 counts as closed, so the first toggle opens
        // it.
        boolean open = hideView.getVisibility() != View.VISIBLE || hideView.getHeight() == 0;
        if (open) {
            hideView.setVisibility(View.VISIBLE);
            animate(0, height, false);
            arrow.animate().rotation(180).setDuration(DURATION).start();
        } else {
            // Closing starts from the measured height rather than from height, so the fold begins
            // from whatever size the view has now.
            animate(hideView.getHeight(), 0, true);
            arrow.animate().rotation(0).setDuration(DURATION).start();
        }
    }

    private void animate(int start, int end, final boolean hideAtEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = hideView.getLayoutParams();
                // Writing the layout params back each frame makes the parent lay the view out
                // again at the new height.
                params.height = (int) animation.getAnimatedValue();
                hideView.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (hideAtEnd) {
                    // The view becomes GONE only after the fold has played. The next toggle then
                    // sees a hidden view and opens it.
                    hideView.setVisibility(View.GONE);
                }
            }
        });
        animator.setDuration(DURATION);
        animator.start();
    }
}
