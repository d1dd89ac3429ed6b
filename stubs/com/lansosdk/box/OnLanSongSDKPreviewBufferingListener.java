// Stand-in for the LanSong engine's OnLanSongSDKPreviewBufferingListener (not served): buffering state of a preview.
package com.lansosdk.box;

public interface OnLanSongSDKPreviewBufferingListener {
    void onLanSongSDKBuffering(boolean buffering);
}
