// Stand-in for the LanSong engine's LanSongWhiteBalanceFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongWhiteBalanceFilter extends LanSongFilter {

    public LanSongWhiteBalanceFilter(float temperature, int tint) {
        super(null);
    }
}
