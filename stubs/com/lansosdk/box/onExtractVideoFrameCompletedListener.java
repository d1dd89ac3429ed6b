// Stand-in for the LanSong engine's onExtractVideoFrameCompletedListener (not served): called when frame extraction ends.
package com.lansosdk.box;

public interface onExtractVideoFrameCompletedListener {
    void onCompleted(ExtractVideoFrame extractor);
}
