// Stand-in for ExoPlayer 2.8's ExoPlayer interface (not served): the members the code calls on an ExoPlayer.
package com.google.android.exoplayer2;

public interface ExoPlayer extends Player {

    long getDuration();

    void stop();

    void release();
}
