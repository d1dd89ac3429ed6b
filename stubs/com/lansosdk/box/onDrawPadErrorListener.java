// Stand-in for the LanSong engine's onDrawPadErrorListener (not served): called when a DrawPad export fails.
package com.lansosdk.box;

public interface onDrawPadErrorListener {
    void onError(DrawPad drawPad, int what);
}
