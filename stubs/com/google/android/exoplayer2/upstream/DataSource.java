// Stand-in for ExoPlayer 2.8's DataSource (not served): only the Factory type the media source takes.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
