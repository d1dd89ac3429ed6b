// Stand-in for the LanSong engine's LanSongIFValenciaFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

import android.content.Context;

public class LanSongIFValenciaFilter extends LanSongFilter {

    public LanSongIFValenciaFilter(Context context, String name) {
        super(name);
    }
}
