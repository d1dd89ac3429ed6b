// Stand-in for ExoPlayer 2.8's RenderersFactory (not served): only the type ExoPlayerFactory takes; the stand-in player renders nothing.
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
