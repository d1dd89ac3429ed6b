// Stand-in for the LanSong engine's AudioTrackCallback (not served): the file an AudioPad writes its mix to.
package com.lansosdk.box;

public class AudioTrackCallback {

    final String outPath;

    public AudioTrackCallback(String outPath) {
        this.outPath = outPath;
    }
}
