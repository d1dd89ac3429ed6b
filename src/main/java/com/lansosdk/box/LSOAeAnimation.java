package com.lansosdk.box;

import android.graphics.Bitmap;

import com.lansosdk.LanSongAe.AeComposition;

import java.util.ArrayList;

/**
 * Holds an AE composition loaded from a file plus a list of Bitmap frames. Another thread fills
 * the list through addFrame, and getFrame hands the frames out in order. startLoading starts one
 * AnimationLoop thread, only on its first call. The frame list and the read position are guarded
 * by the object's own monitor.
 */
public class LSOAeAnimation extends LSOAnimation {

    AeComposition aeDrawable;
    LSOBitmapAsset bitmapAsset = null;
    Bitmap currentBitmap;
    private int frameCount;
    boolean finished = false;
    ArrayList frames = new ArrayList();
    private int frameIndex = 0;
    private long startTime = -1;
    private int loopCount = 0;
    private boolean started = false;
    private Thread loaderThread;

    public LSOAeAnimation(String filePath) throws Exception {

        aeDrawable = AeComposition.fromFile(filePath);
        frameCount=aeDrawable.getFrameCount();        
    }

    static void addFrame(LSOAeAnimation animation, Bitmap bitmap) {
        // Uses the same monitor as getFrame, so frames can be added while others are read.
        synchronized (animation) {
            animation.frames.add(bitmap);
        }
    }

    static boolean setFinished(LSOAeAnimation animation) {
        animation.finished = true;
        return true;
    }

    @Override
    protected final int init() {
        return 0;
    }

    @Override
    protected final void reset() {
        frameIndex = 0;
        loopCount = 0;
    }

    /**
     * The first call records progress as startTime. A later call with that same progress value
     * rewinds to frame 0. It returns null when the next frame hasn't been added yet or the list is
     * used up.
     */
    protected final Bitmap getFrame(long progress) {
        synchronized (this) {
            if (frameIndex == 0 && startTime == -1) {
                startTime = progress;
            } else if (progress == startTime) {
               reset();
            }
            if (frames.size() > frameIndex) {
                Bitmap result = (Bitmap) frames.get(frameIndex);
                frameIndex++;
                return result;
            } else {
                return null;
            }
        }
    }

    protected final void startLoading(LSOBitmapAsset asset) {
        // A second asset is ignored, so at most one loader thread is ever started.
        if (bitmapAsset == null) {
            bitmapAsset = asset;
            loaderThread = new Thread(new AnimationLoop(this));
            loaderThread.start();
        }
    }
    
}
