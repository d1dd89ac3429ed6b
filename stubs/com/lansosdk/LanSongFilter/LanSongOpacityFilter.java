// Stand-in for the LanSong engine's LanSongOpacityFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongOpacityFilter extends LanSongFilter {

    public LanSongOpacityFilter(int opacity) {
        super(null);
    }
}
