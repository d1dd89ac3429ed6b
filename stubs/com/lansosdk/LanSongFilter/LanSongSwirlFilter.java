// Stand-in for the LanSong engine's LanSongSwirlFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongSwirlFilter extends LanSongFilter {

    public LanSongSwirlFilter() {
        super(null);
    }
}
