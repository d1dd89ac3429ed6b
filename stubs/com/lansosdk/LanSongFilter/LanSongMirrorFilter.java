// Stand-in for the LanSong engine's LanSongMirrorFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongMirrorFilter extends LanSongFilter {

    public LanSongMirrorFilter() {
        super(null);
    }
}
