// Stand-in for the LanSong engine's LanSongIFBrannanFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

import android.content.Context;

public class LanSongIFBrannanFilter extends LanSongFilter {

    public LanSongIFBrannanFilter(Context context, String name) {
        super(name);
    }
}
