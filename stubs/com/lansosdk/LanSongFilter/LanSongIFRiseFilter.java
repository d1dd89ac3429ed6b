// Stand-in for the LanSong engine's LanSongIFRiseFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

import android.content.Context;

public class LanSongIFRiseFilter extends LanSongFilter {

    public LanSongIFRiseFilter(Context context, String name) {
        super(name);
    }
}
