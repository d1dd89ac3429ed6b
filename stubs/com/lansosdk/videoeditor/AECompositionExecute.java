// Stand-in for the LanSong engine's AECompositionExecute (not served): exports an AE template on a worker thread to a new mp4 in the temp folder, its background video's bytes (the AE layers are kept, not drawn).
package com.lansosdk.videoeditor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lansosdk.LanSongAe.LSOAeDrawable;
import com.lansosdk.box.OnAERenderCompletedListener;
import com.lansosdk.box.OnAERenderErrorListener;
import com.lansosdk.box.OnAERenderProgressListener;

public class AECompositionExecute {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String backgroundPath;
    private LSOAeDrawable drawable;
    private String[] thirdLayer;
    private String[] fifthLayer;
    private String audioPath;
    private volatile boolean running = false;
    private OnAERenderProgressListener progressListener;
    private OnAERenderCompletedListener completedListener;
    private OnAERenderErrorListener errorListener;

    public AECompositionExecute(Context context) {
    }

    public void addFirstLayer(String videoPath) {
        backgroundPath = videoPath;
    }

    public void addSecondLayer(LSOAeDrawable drawable) {
        this.drawable = drawable;
    }

    public void addThirdLayer(String colorPath, String maskPath) {
        thirdLayer = new String[]{colorPath, maskPath};
    }

    public void addFifthLayer(String colorPath, String maskPath) {
        fifthLayer = new String[]{colorPath, maskPath};
    }

    public void addAudioLayer(String path) {
        audioPath = path;
    }

    public void setOnAERenderProgressListener(OnAERenderProgressListener listener) {
        progressListener = listener;
    }

    public void setOnAERenderCompletedListener(OnAERenderCompletedListener listener) {
        completedListener = listener;
    }

    public void setOnAERenderErrorListener(OnAERenderErrorListener listener) {
        errorListener = listener;
    }

    /**
     * 开始导出; 没有可读的背景视频时返回false.
     */
    public boolean startExport() {
        final MediaInfo info = new MediaInfo(backgroundPath);
        if (running || !info.prepare() || !info.isHaveVideo()) {
            return false;
        }
        running = true;
        final String dstPath = LanSongFileUtil.createMp4FileInBox();
        new Thread(new Runnable() {
            @Override
            public void run() {
                long durationUs = drawable != null && drawable.getDurationUS() > 0 ? drawable.getDurationUS() : (long) (info.vDuration * 1000000);
                float frameRate = drawable != null && drawable.getAeDrawable().getFrameRate() > 0 ? drawable.getAeDrawable().getFrameRate() : 25;
                for (long pts = 0; pts <= durationUs && running; pts += (long) (1000000 / frameRate)) {
                    final long ptsUs = pts;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressListener != null) {
                                progressListener.onProgress(ptsUs, (int) (ptsUs * 100 / Math.max(1, durationUs)));
                            }
                        }
                    });
                }
                if (!running) {
                    return;
                }
                running = false;
                final boolean ok = LanSongFileUtil.copyFile(backgroundPath, dstPath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok && completedListener != null) {
                            completedListener.onCompleted(dstPath);
                        } else if (!ok && errorListener != null) {
                            errorListener.onError("copy " + backgroundPath + " failed");
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    /**
     * 取消导出, 之后不再回调.
     */
    public void cancel() {
        release();
    }

    public void release() {
        running = false;
        progressListener = null;
        completedListener = null;
        errorListener = null;
    }
}
