// Stand-in for ExoPlayer 2.8's DefaultTrackSelector (not served): nothing to select, the stand-in player has no tracks.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
}
