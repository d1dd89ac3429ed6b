// Stand-in for the LanSong engine's onExtractVideoFrameProgressListener (not served): receives each extracted frame.
package com.lansosdk.box;

import android.graphics.Bitmap;

public interface onExtractVideoFrameProgressListener {
    void onExtractBitmap(Bitmap bitmap, long ptsUs);
}
