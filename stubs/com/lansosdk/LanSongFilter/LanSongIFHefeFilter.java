// Stand-in for the LanSong engine's LanSongIFHefeFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

import android.content.Context;

public class LanSongIFHefeFilter extends LanSongFilter {

    public LanSongIFHefeFilter(Context context, String name) {
        super(name);
    }
}
