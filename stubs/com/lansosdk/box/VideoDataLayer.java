// Stand-in for the LanSong engine's VideoDataLayer (not served): the main video's layer inside a VideoOneDo2 export.
package com.lansosdk.box;

public class VideoDataLayer extends Layer {

    public VideoDataLayer(int width, int height) {
        super(width, height, null, DrawPadUpdateMode.AUTO_FLUSH);
        setLayerSize(width, height);
    }
}
