// Stand-in for the LanSong engine's VideoFrameLayer (not served): a video placed on a multi-layer pad for a time range.
package com.lansosdk.box;

public class VideoFrameLayer extends Layer {

    private final LSOVideoOption option;
    private final long startUs;
    private final long endUs;

    public VideoFrameLayer(LSOVideoOption option, long startUs, long endUs, int padWidth, int padHeight) {
        super(padWidth, padHeight, null, DrawPadUpdateMode.AUTO_FLUSH);
        this.option = option;
        this.startUs = startUs;
        this.endUs = endUs;
        setLayerSize(option.getMediaInfo().getWidth(), option.getMediaInfo().getHeight());
    }
}
