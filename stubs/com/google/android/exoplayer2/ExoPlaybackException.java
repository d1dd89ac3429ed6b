// Stand-in for ExoPlayer 2.8's ExoPlaybackException (not served): the error SimpleExoPlayer reports to onPlayerError.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
