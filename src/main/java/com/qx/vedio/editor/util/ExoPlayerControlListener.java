/*
 * Combines ExoPlayer's default player event listener with callbacks for a time animator, an
 * interpolator, a timeline-change reason and time-bar scrubbing. Every override here has an empty
 * body or returns a constant, so a subclass can override only the callbacks it needs.
 */
package com.qx.vedio.editor.util;

import android.animation.TimeAnimator;
import android.animation.TimeInterpolator;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.TimeBar;

import java.lang.annotation.Annotation;

public class ExoPlayerControlListener extends Player.DefaultEventListener implements TimeAnimator.TimeListener, Player.TimelineChangeReason, TimeInterpolator, TimeBar.OnScrubListener {
    @Override
    public Class<? extends Annotation> annotationType() {
        return null;
    }

    @Override
    public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {

    }

    @Override
    public float getInterpolation(float input) {
        return 0;
    }


    @Override
    public void onScrubStart(TimeBar timeBar, long position) {

    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {

    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {

    }
}
