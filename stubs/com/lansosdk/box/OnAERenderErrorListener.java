// Stand-in for the LanSong engine's OnAERenderErrorListener (not served): called when a template export fails.
package com.lansosdk.box;

public interface OnAERenderErrorListener {
    void onError(String error);
}
