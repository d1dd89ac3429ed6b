// Stand-in for the LanSong engine's onDrawPadSizeChangedListener (not served): called with the pad size once it is set.
package com.lansosdk.box;

public interface onDrawPadSizeChangedListener {
    void onSizeChanged(int width, int height);
}
