// Stand-in for the LanSong engine's LanSongIFSutroFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

import android.content.Context;

public class LanSongIFSutroFilter extends LanSongFilter {

    public LanSongIFSutroFilter(Context context, String name) {
        super(name);
    }
}
