// Stand-in for the LanSong engine's LanSongCrosshatchFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongCrosshatchFilter extends LanSongFilter {

    public LanSongCrosshatchFilter() {
        super(null);
    }
}
