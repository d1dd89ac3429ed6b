// Stand-in for the LanSong engine's MVDecoder (not served): steps through an MV video's frame times; frames are plain transparent pixels.
package com.lansosdk.box;

import com.lansosdk.videoeditor.MediaInfo;

import java.util.Arrays;

public class MVDecoder {

    private final int frameCount;
    private final float frameRate;
    private int frameIndex = 0;
    private boolean started = false;

    public MVDecoder(String colorPath, String maskPath, int width, int height) {
        MediaInfo info = new MediaInfo(colorPath);
        if (info.prepare() && info.vFrameRate > 0) {
            frameRate = info.vFrameRate;
            frameCount = Math.max(1, Math.round(info.vDuration * info.vFrameRate));
        } else {
            frameRate = 25;
            frameCount = 0;
        }
    }

    public void start() {
        started = true;
    }

    /**
     * 读出下一帧; 已到结尾时返回false.
     */
    public boolean readFrame(byte[] rgba) {
        if (!started || isEnd()) {
            return false;
        }
        Arrays.fill(rgba, (byte) 0);
        frameIndex++;
        return true;
    }

    /** 下一帧的时间戳 */
    public long getFrameTimeUs() {
        return (long) (frameIndex * 1000000L / frameRate);
    }

    public boolean isEnd() {
        return frameIndex >= frameCount;
    }

    public void rewind() {
        frameIndex = 0;
    }

    public void release() {
        started = false;
    }
}
