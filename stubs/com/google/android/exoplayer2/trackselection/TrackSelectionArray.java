// Stand-in for ExoPlayer 2.8's TrackSelectionArray (not served): only the type the listener callbacks name.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
