// Stand-in for ExoPlayer 2.8's DefaultDataSourceFactory (not served): the stand-in player reads local files itself, so it holds nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
