// Stand-in for the LanSong engine's LanSongMosaicRectFilter (not served): a mosaic filter that keeps its rectangle; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongMosaicRectFilter extends LanSongFilter {

    private int rectX, rectY, rectWidth, rectHeight;

    public LanSongMosaicRectFilter() {
        super(null);
    }

    public void setMosaicRect(int x, int y, int width, int height) {
        rectX = x;
        rectY = y;
        rectWidth = width;
        rectHeight = height;
    }
}
