// Stand-in for ExoPlayer 2.8's Timeline (not served): only the type the listener callbacks name.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
