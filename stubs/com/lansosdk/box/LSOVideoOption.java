// Stand-in for the LanSong engine's LSOVideoOption (not served): a video file with its cut range, size and volume for DrawPadAllExecute2.
package com.lansosdk.box;

import com.lansosdk.videoeditor.MediaInfo;

public class LSOVideoOption {

    private final MediaInfo mediaInfo;
    private long cutStartUs = 0;
    private long cutEndUs = Long.MAX_VALUE;
    private int scaleWidth, scaleHeight;
    private float audioVolume = 1.0f;

    public LSOVideoOption(String path) {
        mediaInfo = new MediaInfo(path);
        mediaInfo.prepare();
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setCutDurationUs(long startUs, long endUs) {
        cutStartUs = startUs;
        cutEndUs = endUs;
    }

    public void setScaleSize(int width, int height) {
        scaleWidth = width;
        scaleHeight = height;
    }

    public void setAudioVolume(float volume) {
        audioVolume = volume;
    }
}
