// Stand-in for the LanSong engine's LanSongIFInkwellFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

import android.content.Context;

public class LanSongIFInkwellFilter extends LanSongFilter {

    public LanSongIFInkwellFilter(Context context, String name) {
        super(name);
    }
}
