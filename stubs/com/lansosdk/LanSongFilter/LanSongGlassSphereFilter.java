// Stand-in for the LanSong engine's LanSongGlassSphereFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongGlassSphereFilter extends LanSongFilter {

    public LanSongGlassSphereFilter() {
        super(null);
    }
}
