// Stand-in for the LanSong engine's LanSongIFLomofiFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

import android.content.Context;

public class LanSongIFLomofiFilter extends LanSongFilter {

    public LanSongIFLomofiFilter(Context context, String name) {
        super(name);
    }
}
