// Stand-in for the LanSong engine's onExtractVideoFrameErrorListener (not served): called when frame extraction fails.
package com.lansosdk.box;

public interface onExtractVideoFrameErrorListener {
    void onError(ExtractVideoFrame extractor);
}
