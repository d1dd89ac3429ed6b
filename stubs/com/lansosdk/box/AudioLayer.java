// Stand-in for the LanSong engine's AudioLayer (not served): an added audio file with its time range and volume.
package com.lansosdk.box;

public class AudioLayer {

    private final String path;
    private final long startUs;
    private final long cutStartUs;
    private final long cutEndUs;
    private float volume = 1.0f;

    public AudioLayer(String path, long startUs, long cutStartUs, long cutEndUs) {
        this.path = path;
        this.startUs = startUs;
        this.cutStartUs = cutStartUs;
        this.cutEndUs = cutEndUs;
    }

    public String getPath() {
        return path;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
