// Stand-in for ExoPlayer 2.8's TrackGroupArray (not served): only the type the listener callbacks name.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
