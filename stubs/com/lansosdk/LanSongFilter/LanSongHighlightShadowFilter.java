// Stand-in for the LanSong engine's LanSongHighlightShadowFilter (not served): a plain named filter; the GPU effect is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongHighlightShadowFilter extends LanSongFilter {

    public LanSongHighlightShadowFilter(int shadows, float highlights) {
        super(null);
    }
}
