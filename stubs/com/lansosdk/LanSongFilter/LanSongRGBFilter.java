// Stand-in for the LanSong engine's LanSongRGBFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongRGBFilter extends LanSongFilter {

    public LanSongRGBFilter(float red, float green, float blue) {
        super(null);
    }
}
