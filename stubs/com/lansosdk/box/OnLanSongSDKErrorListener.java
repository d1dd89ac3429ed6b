// Stand-in for the LanSong engine's OnLanSongSDKErrorListener (not served): called when an export fails.
package com.lansosdk.box;

public interface OnLanSongSDKErrorListener {
    void onLanSongSDKError(int errorCode);
}
