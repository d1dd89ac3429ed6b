// Stand-in for the LanSong engine's LanSongLaplacianFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongLaplacianFilter extends LanSongFilter {

    public LanSongLaplacianFilter() {
        super(null);
    }
}
