// Stand-in for the LanSong engine's AudioPad (not served): no mixer; start() writes the main audio file's bytes to the callback's path.
package com.lansosdk.box;

import com.lansosdk.videoeditor.LanSongFileUtil;

public class AudioPad {

    private AudioLayer mainAudio;
    private AudioTrackCallback callback;

    public AudioPad(Object context) {
    }

    public AudioLayer addMainAudio(String path) {
        mainAudio = new AudioLayer(path, 0, 0, Long.MAX_VALUE);
        return mainAudio;
    }

    public AudioLayer addAudioLayer(String path) {
        return new AudioLayer(path, 0, 0, Long.MAX_VALUE);
    }

    public void setAudioCallback(AudioTrackCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (mainAudio != null && callback != null) {
            LanSongFileUtil.copyFile(mainAudio.getPath(), callback.outPath);
        }
    }
}
