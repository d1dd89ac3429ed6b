// Stand-in for the LanSong engine's AECompositionExecute (not served): exports an AE template on a worker thread to a new mp4 in the temp folder, its background video's bytes (the AE layers are kept, not drawn).
package com.lansosdk.videoeditor;

import android.content.Context;

import com.lansosdk.LanSongAe.LSOAeDrawable;
import com.lansosdk.box.OnAERenderCompletedListener;
import com.lansosdk.box.OnAERenderErrorListener;
import com.lansosdk.box.OnAERenderProgressListener;

public class AECompositionExecute {

    private String backgroundPath;
    private LSOAeDrawable drawable;
    private String[] thirdLayer;
    private String[] fifthLayer;
    private String audioPath;
    private OnAERenderProgressListener aeProgressListener;
    private OnAERenderCompletedListener aeCompletedListener;
    private OnAERenderErrorListener aeErrorListener;
    /** 导出: 进度和结果交给OnAERender的listener */
    private final ExportReport export = new ExportReport() {
        @Override
        void progress(long ptsUs, int percent) {
            if (aeProgressListener != null) {
                aeProgressListener.onProgress(ptsUs, percent);
            }
        }

        @Override
        void done(String dstPath) {
            if (dstPath != null && aeCompletedListener != null) {
                aeCompletedListener.onCompleted(dstPath);
            } else if (dstPath == null && aeErrorListener != null) {
                aeErrorListener.onError("copy " + backgroundPath + " failed");
            }
        }
    };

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
        aeProgressListener = listener;
    }

    public void setOnAERenderCompletedListener(OnAERenderCompletedListener listener) {
        aeCompletedListener = listener;
    }

    public void setOnAERenderErrorListener(OnAERenderErrorListener listener) {
        aeErrorListener = listener;
    }

    /**
     * 开始导出; 没有可读的背景视频时返回false.
     */
    public boolean startExport() {
        MediaInfo info = new MediaInfo(backgroundPath);
        if (export.running || !info.prepare() || !info.isHaveVideo()) {
            return false;
        }
        export.running = true;
        final String dstPath = LanSongFileUtil.createMp4FileInBox();
        new Thread(new Runnable() {
            @Override
            public void run() {
                export.walk(0, AECompositionView.durationUs(drawable, backgroundPath), (long) (1000000 / AECompositionView.frameRate(drawable)));
                if (export.running) {
                    export.running = false;
                    export.finish(LanSongFileUtil.copyFile(backgroundPath, dstPath) ? dstPath : null);
                }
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
        export.running = false;
        aeProgressListener = null;
        aeCompletedListener = null;
        aeErrorListener = null;
    }
}
