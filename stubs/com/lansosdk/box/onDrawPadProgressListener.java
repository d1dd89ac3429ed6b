// Stand-in for the LanSong engine's onDrawPadProgressListener (not served): progress of a DrawPad export.
package com.lansosdk.box;

public interface onDrawPadProgressListener {
    void onProgress(DrawPad drawPad, long currentTimeUs);
}
