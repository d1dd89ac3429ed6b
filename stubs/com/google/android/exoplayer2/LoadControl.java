// Stand-in for ExoPlayer 2.8's LoadControl (not served): only the type ExoPlayerFactory takes; the stand-in player buffers nothing.
package com.google.android.exoplayer2;

public interface LoadControl {
}
