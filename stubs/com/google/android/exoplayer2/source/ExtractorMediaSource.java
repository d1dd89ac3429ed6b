// Stand-in for ExoPlayer 2.8's ExtractorMediaSource (not served): holds the media's Uri, which the stand-in player reads itself.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;

    private ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    /**
     * The media the player opens (stand-in only; the library hides it).
     */
    public Uri getUri() {
        return uri;
    }

    public static final class Factory {

        /**
         * The stand-in player reads local files itself, so the data source factory is not used.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
