// Stand-in for the LanSong engine's LanSongIFToasterFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

import android.content.Context;

public class LanSongIFToasterFilter extends LanSongFilter {

    public LanSongIFToasterFilter(Context context, String name) {
        super(name);
    }
}
