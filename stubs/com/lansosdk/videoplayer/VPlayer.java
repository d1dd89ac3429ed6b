// Stand-in for the LanSong engine's VPlayer (not served): the app-facing player, a VideoPlayer made with a Context.
package com.lansosdk.videoplayer;

import android.content.Context;

public class VPlayer extends VideoPlayer {

    public VPlayer(Context context) {
    }
}
