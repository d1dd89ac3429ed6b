// Stand-in for the LanSong engine's onGetFiltersOutFrameListener (not served): receives one filter preview bitmap.
package com.lansosdk.box;

public interface onGetFiltersOutFrameListener {
    void onOutFrame(BitmapGetFilters getFilters, Object frame);
}
