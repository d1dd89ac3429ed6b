// Stand-in for ExoPlayer 2.8's MediaSource (not served): the type SimpleExoPlayer.prepare takes.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
