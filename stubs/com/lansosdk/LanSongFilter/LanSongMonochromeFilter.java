// Stand-in for the LanSong engine's LanSongMonochromeFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongMonochromeFilter extends LanSongFilter {

    public LanSongMonochromeFilter(int intensity, float[] color) {
        super(null);
    }
}
