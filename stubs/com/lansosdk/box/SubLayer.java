// Stand-in for the LanSong engine's SubLayer (not served): another copy of a video layer's picture with its own place, size and mirroring.
package com.lansosdk.box;

public class SubLayer extends Layer {

    boolean mirrorX;
    private boolean mirrorY;

    public SubLayer(int layerWidth, int layerHeight, int padWidth, int padHeight) {
        super(padWidth, padHeight, null, DrawPadUpdateMode.AUTO_FLUSH);
        setLayerSize(layerWidth, layerHeight);
    }

    public void setLayerMirror(boolean horizontal, boolean vertical) {
        mirrorX = horizontal;
        mirrorY = vertical;
    }
}
