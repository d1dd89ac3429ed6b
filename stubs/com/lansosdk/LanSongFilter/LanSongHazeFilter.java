// Stand-in for the LanSong engine's LanSongHazeFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongHazeFilter extends LanSongFilter {

    public LanSongHazeFilter() {
        super(null);
    }
}
