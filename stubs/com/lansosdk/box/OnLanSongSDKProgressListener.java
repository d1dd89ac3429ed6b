// Stand-in for the LanSong engine's OnLanSongSDKProgressListener (not served): progress of an export or preview.
package com.lansosdk.box;

public interface OnLanSongSDKProgressListener {
    void onLanSongSDKProgress(long ptsUs, int percent);
}
