// Stand-in for the LanSong engine's LanSongBlurFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongBlurFilter extends LanSongFilter {

    public LanSongBlurFilter() {
        super(null);
    }
}
