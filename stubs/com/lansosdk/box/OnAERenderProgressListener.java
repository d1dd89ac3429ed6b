// Stand-in for the LanSong engine's OnAERenderProgressListener (not served): progress of a template export.
package com.lansosdk.box;

public interface OnAERenderProgressListener {
    void onProgress(long ptsUs, int percent);
}
