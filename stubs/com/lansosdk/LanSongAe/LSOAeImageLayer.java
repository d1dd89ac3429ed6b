// Stand-in for the LanSong engine's LSOAeImageLayer (not served): an image layer ("ty" 2) of an AE template with the size of its image.
package com.lansosdk.LanSongAe;

public class LSOAeImageLayer {

    public final String layerName;
    public final String imgId;
    public final int width;
    public final int height;

    LSOAeImageLayer(String layerName, String imgId, int width, int height) {
        this.layerName = layerName;
        this.imgId = imgId;
        this.width = width;
        this.height = height;
    }
}
