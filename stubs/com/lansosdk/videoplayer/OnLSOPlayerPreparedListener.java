// Stand-in for the LanSong engine's OnLSOPlayerPreparedListener (not served): called once the player has read its media.
package com.lansosdk.videoplayer;

public interface OnLSOPlayerPreparedListener {
    void onPrepared(VideoPlayer player);
}
