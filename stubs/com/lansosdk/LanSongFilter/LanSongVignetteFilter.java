// Stand-in for the LanSong engine's LanSongVignetteFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

import android.graphics.PointF;

public class LanSongVignetteFilter extends LanSongFilter {

    public LanSongVignetteFilter(PointF center, float[] color, float start, float end) {
        super(null);
    }
}
