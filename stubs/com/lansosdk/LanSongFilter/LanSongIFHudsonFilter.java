// Stand-in for the LanSong engine's LanSongIFHudsonFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

import android.content.Context;

public class LanSongIFHudsonFilter extends LanSongFilter {

    public LanSongIFHudsonFilter(Context context, String name) {
        super(name);
    }
}
