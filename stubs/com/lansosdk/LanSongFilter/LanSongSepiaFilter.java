// Stand-in for the LanSong engine's LanSongSepiaFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongSepiaFilter extends LanSongFilter {

    public LanSongSepiaFilter() {
        super(null);
    }
}
