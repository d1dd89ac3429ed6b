// Stand-in for the LanSong engine's LanSongGaussianBlurFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongGaussianBlurFilter extends LanSongFilter {

    public LanSongGaussianBlurFilter() {
        super(null);
    }
}
