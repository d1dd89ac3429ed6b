// Stand-in for the LanSong engine's OnLanSongSDKExportProgressListener (not served): progress of an export started from a preview view.
package com.lansosdk.box;

public interface OnLanSongSDKExportProgressListener {
    void onLanSongSDKExportProgress(long ptsUs, int percent);
}
