// Stand-in for the LanSong engine's DrawPad (not served): base of the pad exporters; delivers their progress, completion and errors on the main thread.
package com.lansosdk.box;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DrawPad {

    protected Context context;
    protected int drawPadWidth;
    protected int drawPadHeight;
    protected LayerDrawer renderer = new LayerDrawer(new GlProgramHolder(ShaderSources.DEFAULT));

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private onDrawPadProgressListener progressListener;
    private onDrawPadCompletedListener completedListener;
    private onDrawPadErrorListener errorListener;

    public DrawPad(Context context) {
        this.context = context;
    }

    public void setDrawPadProgressListener(onDrawPadProgressListener listener) {
        progressListener = listener;
    }

    public void setDrawPadCompletedListener(onDrawPadCompletedListener listener) {
        completedListener = listener;
    }

    public void setDrawPadErrorListener(onDrawPadErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Always returns false in this stub, so callers see the pad as not started. The real pad
     * starts drawing and returns whether it started.
     */
    public boolean startDrawPad() {
        return false;
    }

    /**
     * Empty in this stub, so nothing is stopped or released here.
     */
    public void stopDrawPad() {
    }

    public void releaseDrawPad() {
    }

    public void updateDrawPadSize(int width, int height) {
        drawPadWidth = width;
        drawPadHeight = height;
    }

    protected void notifyProgress(final long currentTimeUs) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressListener != null) {
                    progressListener.onProgress(DrawPad.this, currentTimeUs);
                }
            }
        });
    }

    protected void notifyCompleted() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (completedListener != null) {
                    completedListener.onCompleted(DrawPad.this);
                }
            }
        });
    }

    protected void notifyError(final int what) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(DrawPad.this, what);
                }
            }
        });
    }

    /**
     * 丢弃还没有送出的进度回调.
     */
    protected void clearState() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 释放后不再回调.
     */
    public void release() {
        progressListener = null;
        completedListener = null;
        errorListener = null;
    }
}
