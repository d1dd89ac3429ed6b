// Stand-in for the LanSong engine's AnimationLoop (not served): fills an AE animation with one plain frame per composition frame.
package com.lansosdk.box;

import android.graphics.Bitmap;

public class AnimationLoop implements Runnable {

    private final LSOAeAnimation animation;

    public AnimationLoop(LSOAeAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        int width = Math.max(1, animation.aeDrawable.getWidth());
        int height = Math.max(1, animation.aeDrawable.getHeight());
        for (int i = 0; i < animation.aeDrawable.getFrameCount(); i++) {
            LSOAeAnimation.addFrame(animation, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }
        LSOAeAnimation.setFinished(animation);
    }
}
