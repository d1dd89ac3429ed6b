// Stand-in for ExoPlayer 2.8's TimeBar (not served): only the scrub listener type the code implements.
package com.google.android.exoplayer2.ui;

public interface TimeBar {

    interface OnScrubListener {

        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }
}
