/*
 * Wraps an OkHttp response body so that reading it reports progress. contentType and contentLength
 * pass through to the wrapped body. source returns a buffered forwarding source that calls
 * callback.onLoading after each read with the total length and the running byte count. Progress is
 * reported on whatever thread reads the body.
 */
package com.qxqsdk;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a response body and tells the callback how many bytes have been read so far.
 */
public class FileResponseBody<T> extends ResponseBody {
    private final ResponseBody responseBody;
    private final RetrofitCallback<T> callback;
    private BufferedSource bufferedSource;

    public FileResponseBody(ResponseBody responseBody, RetrofitCallback<T> callback) {
        this.responseBody = responseBody;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so the running total carries across repeated calls to source.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                long totalBytesRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read returns -1 at the end of the stream. Skipping results that are not
                    // positive stops the total from going down and avoids a callback with no new
                    // bytes.
                    if (bytesRead > 0) {
                        totalBytesRead += bytesRead;
                        // contentLength is -1 when the response gives no length, so a percentage
                        // cannot be worked out from it in that case.
                        callback.onLoading(contentLength(), totalBytesRead);
                    }
                    return bytesRead;
                }
            });
        }
        return bufferedSource;
    }
}
