// Stand-in for the LanSong engine's FrameSequence (not served): steps through the frames of an AE composition; nothing is drawn.
package com.lansosdk.box;

import com.lansosdk.LanSongAe.AeComposition;

import java.util.List;

public class FrameSequence {

    private final AeComposition composition;
    private int frameIndex = 0;
    private int width, height;

    public FrameSequence(AeComposition composition, int width, int height, List layers) {
        this.composition = composition;
        this.width = width;
        this.height = height;
    }

    public AeComposition getComposition() {
        return composition;
    }

    public void prepare() {
        frameIndex = 0;
    }

    public void start() {
    }

    public void setScaledValue(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void nextFrame() {
        frameIndex++;
    }

    public boolean isEnd() {
        return frameIndex >= composition.getFrameCount();
    }

    public void updateFrame(long ptsUs) {
        composition.setFrame(frameIndex);
    }

    public void draw() {
    }

    public void release() {
    }
}
