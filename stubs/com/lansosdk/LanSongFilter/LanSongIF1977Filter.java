// Stand-in for the LanSong engine's LanSongIF1977Filter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

import android.content.Context;

public class LanSongIF1977Filter extends LanSongFilter {

    public LanSongIF1977Filter(Context context, String name) {
        super(name);
    }
}
