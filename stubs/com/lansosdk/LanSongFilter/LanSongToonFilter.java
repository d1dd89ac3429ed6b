// Stand-in for the LanSong engine's LanSongToonFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongToonFilter extends LanSongFilter {

    public LanSongToonFilter() {
        super(null);
    }
}
