// Stand-in for the LanSong engine's OnAERenderCompletedListener (not served): called when a template export has written its file.
package com.lansosdk.box;

public interface OnAERenderCompletedListener {
    void onCompleted(String dstPath);
}
