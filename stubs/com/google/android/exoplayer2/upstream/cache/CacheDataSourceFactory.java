// Stand-in for ExoPlayer 2.8's CacheDataSourceFactory (not served): no caching, the stand-in player reads local files itself.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {

    public CacheDataSourceFactory(Object cache, DataSource.Factory upstreamFactory) {
    }
}
