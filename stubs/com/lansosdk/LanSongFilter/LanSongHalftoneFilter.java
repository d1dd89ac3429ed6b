// Stand-in for the LanSong engine's LanSongHalftoneFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongHalftoneFilter extends LanSongFilter {

    public LanSongHalftoneFilter() {
        super(null);
    }
}
