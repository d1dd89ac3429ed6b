// Stand-in for the LanSong engine's OnLSOAeJsonLoadedListener (not served): receives the parsed AE templates.
package com.lansosdk.LanSongAe;

public interface OnLSOAeJsonLoadedListener {
    void onCompositionsLoaded(LSOAeDrawable[] drawables);
}
