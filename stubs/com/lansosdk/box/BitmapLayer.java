// Stand-in for the LanSong engine's BitmapLayer (not served): a picture on a pad for a time range.
package com.lansosdk.box;

import android.graphics.Bitmap;

public class BitmapLayer extends Layer {

    private final Bitmap bitmap;
    private final long startUs;
    private final long endUs;

    public BitmapLayer(Bitmap bitmap, long startUs, long endUs, int padWidth, int padHeight) {
        super(padWidth, padHeight, null, DrawPadUpdateMode.AUTO_FLUSH);
        this.bitmap = bitmap;
        this.startUs = startUs;
        this.endUs = endUs;
        if (bitmap != null) {
            setLayerSize(bitmap.getWidth(), bitmap.getHeight());
        }
    }
}
