// Stand-in for the LanSong engine's OnLanSongSDKCompletedListener (not served): called with the output path when an export ends.
package com.lansosdk.box;

public interface OnLanSongSDKCompletedListener {
    void onLanSongSDKCompleted(String dstPath);
}
