// Stand-in for the LanSong engine's onGetFiltersCompletedListener (not served): called when every filter preview is out.
package com.lansosdk.box;

public interface onGetFiltersCompletedListener {
    void onCompleted(BitmapGetFilters getFilters);
}
