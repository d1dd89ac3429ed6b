// Stand-in for the LanSong engine's LanSongIFNashvilleFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

import android.content.Context;

public class LanSongIFNashvilleFilter extends LanSongFilter {

    public LanSongIFNashvilleFilter(Context context, String name) {
        super(name);
    }
}
