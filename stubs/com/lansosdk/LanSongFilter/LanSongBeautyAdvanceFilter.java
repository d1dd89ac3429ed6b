// Stand-in for the LanSong engine's LanSongBeautyAdvanceFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongBeautyAdvanceFilter extends LanSongFilter {

    public LanSongBeautyAdvanceFilter(String name) {
        super(name);
    }
}
