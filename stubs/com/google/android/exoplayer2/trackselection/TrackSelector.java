// Stand-in for ExoPlayer 2.8's TrackSelector (not served): only the type ExoPlayerFactory takes; the stand-in player has no tracks to select.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
