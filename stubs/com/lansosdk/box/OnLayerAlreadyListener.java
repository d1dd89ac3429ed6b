// Stand-in for the LanSong engine's OnLayerAlreadyListener (not served): hands out the data layer of a running export.
package com.lansosdk.box;

public interface OnLayerAlreadyListener {
    void onLayerAlready(VideoDataLayer layer, int index, int count);
}
