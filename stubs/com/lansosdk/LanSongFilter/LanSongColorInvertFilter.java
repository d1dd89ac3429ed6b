// Stand-in for the LanSong engine's LanSongColorInvertFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongColorInvertFilter extends LanSongFilter {

    public LanSongColorInvertFilter() {
        super(null);
    }
}
