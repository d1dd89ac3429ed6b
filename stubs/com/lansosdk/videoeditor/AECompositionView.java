// Stand-in for the LanSong engine's AECompositionView (not served): a plain view that keeps an AE template's layers, plays its timeline (frames are not drawn) and exports its background video's bytes.
package com.lansosdk.videoeditor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lansosdk.LanSongAe.LSOAeDrawable;
import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKErrorListener;
import com.lansosdk.box.OnLanSongSDKExportProgressListener;
import com.lansosdk.box.OnLanSongSDKPreviewBufferingListener;
import com.lansosdk.box.OnLanSongSDKProgressListener;
import com.lansosdk.box.onDrawPadSizeChangedListener;

import java.io.IOException;

public class AECompositionView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String backgroundPath;
    private LSOAeDrawable drawable;
    private String[] thirdLayer;
    private String[] fifthLayer;
    private String audioPath;
    private boolean looping = true;
    private boolean playing = false;
    private int frameIndex = 0;
    private OnLanSongSDKProgressListener progressListener;
    private OnLanSongSDKExportProgressListener exportProgressListener;
    private OnLanSongSDKPreviewBufferingListener bufferingListener;
    /** 导出: 进度交给exportProgressListener, 回调结果后才不再算导出中 */
    private final ExportReport export = new ExportReport() {
        @Override
        void progress(long ptsUs, int percent) {
            if (exportProgressListener != null) {
                exportProgressListener.onLanSongSDKExportProgress(ptsUs, percent);
            }
        }

        @Override
        void done(String dstPath) {
            super.done(dstPath);
            running = false;
        }
    };

    public AECompositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按给出的宽高比例放进本View, 放好后回调实际宽高.
     */
    public void setDrawPadSize(final int width, final int height, final onDrawPadSizeChangedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                int[] size = DrawPadView.fit(AECompositionView.this, width, height);
                if (listener != null) {
                    listener.onSizeChanged(size[0], size[1]);
                }
            }
        });
    }

    public boolean isLayoutValid() {
        return getWidth() > 0 && getHeight() > 0;
    }

    public void addFirstLayer(String videoPath) throws IOException {
        MediaInfo info = new MediaInfo(videoPath);
        if (!info.prepare() || !info.isHaveVideo()) {
            throw new IOException("video can not be read: " + videoPath);
        }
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

    public void addAeModuleAudio(String path) {
        audioPath = path;
    }

    public void setPreviewLooping(boolean looping) {
        this.looping = looping;
    }

    public void setOnLanSongSDKProgressListener(OnLanSongSDKProgressListener listener) {
        progressListener = listener;
    }

    public void setOnLanSongSDKExportProgressListener(OnLanSongSDKExportProgressListener listener) {
        exportProgressListener = listener;
    }

    public void setOnLanSongSDKCompletedListener(OnLanSongSDKCompletedListener listener) {
        export.completedListener = listener;
    }

    public void setOnLanSongSDKErrorListener(OnLanSongSDKErrorListener listener) {
        export.errorListener = listener;
    }

    public void setOnLanSongSDKPreviewBufferingListener(OnLanSongSDKPreviewBufferingListener listener) {
        bufferingListener = listener;
    }

    /** 模板的帧率, 没有时为25; AECompositionExecute也用 */
    static float frameRate(LSOAeDrawable drawable) {
        return drawable != null && drawable.getAeDrawable().getFrameRate() > 0 ? drawable.getAeDrawable().getFrameRate() : 25;
    }

    /** 模板的时长, 没有时为背景视频的时长 */
    static long durationUs(LSOAeDrawable drawable, String backgroundPath) {
        if (drawable != null && drawable.getDurationUS() > 0) {
            return drawable.getDurationUS();
        }
        MediaInfo info = new MediaInfo(backgroundPath);
        return info.prepare() ? (long) (info.vDuration * 1000000) : 0;
    }

    private final Runnable previewFrame = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            long ptsUs = (long) (frameIndex * 1000000L / frameRate(drawable));
            if (ptsUs > durationUs(drawable, backgroundPath)) {
                if (!looping) {
                    playing = false;
                    if (export.completedListener != null) {
                        export.completedListener.onLanSongSDKCompleted(null);
                    }
                    return;
                }
                frameIndex = 0;
                ptsUs = 0;
            }
            if (progressListener != null) {
                progressListener.onLanSongSDKProgress(ptsUs, frameIndex);
            }
            frameIndex++;
            handler.postDelayed(this, (long) (1000 / frameRate(drawable)));
        }
    };

    /**
     * 开始按模板的帧率走预览时间线; 没有任何图层时返回false.
     */
    public boolean startPreview() {
        if (drawable == null && backgroundPath == null) {
            return false;
        }
        playing = true;
        frameIndex = 0;
        handler.removeCallbacks(previewFrame);
        handler.post(previewFrame);
        return true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pausePreview() {
        playing = false;
        handler.removeCallbacks(previewFrame);
    }

    public boolean isExportRunning() {
        return export.running;
    }

    /**
     * 在工作线程导出到临时目录的新mp4; 没有可读的背景视频时报错.
     */
    public void startExport() {
        pausePreview();
        if (export.running) {
            return;
        }
        export.running = true;
        final String dstPath = LanSongFileUtil.createMp4FileInBox();
        final long durationUs = durationUs(drawable, backgroundPath);
        final long stepUs = (long) (1000000 / frameRate(drawable));
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean readable = new MediaInfo(backgroundPath).prepare();
                if (readable) {
                    export.walk(0, durationUs, stepUs);
                }
                if (export.running) {
                    export.finish(readable && LanSongFileUtil.copyFile(backgroundPath, dstPath) ? dstPath : null);
                }
            }
        }).start();
    }

    public void cancel() {
        pausePreview();
        export.running = false;
    }

    /**
     * 停止并放下所有图层.
     */
    public void release() {
        cancel();
        backgroundPath = null;
        drawable = null;
        thirdLayer = null;
        fifthLayer = null;
        audioPath = null;
    }
}
