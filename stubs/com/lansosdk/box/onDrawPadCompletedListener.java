// Stand-in for the LanSong engine's onDrawPadCompletedListener (not served): called when a DrawPad export ends.
package com.lansosdk.box;

public interface onDrawPadCompletedListener {
    void onCompleted(DrawPad drawPad);
}
