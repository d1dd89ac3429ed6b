// Stand-in for the LanSong engine's ExtractVideoFrame (not served): gives the asked count of plain bitmaps of the asked size, timed over the video's real duration.
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.lansosdk.videoeditor.MediaInfo;

public class ExtractVideoFrame {

    private final MediaInfo mediaInfo;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int bitmapWidth;
    private int bitmapHeight;
    private int frameCount = 0;
    private volatile boolean running = false;
    private onExtractVideoFrameProgressListener progressListener;
    private onExtractVideoFrameCompletedListener completedListener;
    private onExtractVideoFrameErrorListener errorListener;

    public ExtractVideoFrame(Context context, String videoPath) {
        mediaInfo = new MediaInfo(videoPath);
        mediaInfo.prepare();
        bitmapWidth = mediaInfo.vWidth;
        bitmapHeight = mediaInfo.vHeight;
    }

    public void setBitmapWH(int width, int height) {
        bitmapWidth = width;
        bitmapHeight = height;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    /**
     * 在整个视频时长中均匀取count帧; 不设置时每秒取一帧.
     */
    public void setExtractSomeFrame(int count) {
        frameCount = count;
    }

    public void setOnExtractProgressListener(onExtractVideoFrameProgressListener listener) {
        progressListener = listener;
    }

    public void setOnExtractCompletedListener(onExtractVideoFrameCompletedListener listener) {
        completedListener = listener;
    }

    public void setOnExtractVideoFrameErrorListener(onExtractVideoFrameErrorListener listener) {
        errorListener = listener;
    }

    public void start() {
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!mediaInfo.isHaveVideo() || bitmapWidth <= 0 || bitmapHeight <= 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorListener != null) {
                                errorListener.onError(ExtractVideoFrame.this);
                            }
                        }
                    });
                    running = false;
                    return;
                }
                long durationUs = (long) (mediaInfo.vDuration * 1000000);
                int count = frameCount > 0 ? frameCount : Math.max(1, (int) mediaInfo.vDuration);
                for (int i = 0; i < count && running; i++) {
                    final Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    // In this stub each bitmap is only filled with dark gray. The real extractor
                    // decodes the video picture at ptsUs.
                    bitmap.eraseColor(Color.DKGRAY);
                    // Times are spread evenly from zero. For example, a 10 s video with count 4
                    // gives 0, 2.5, 5 and 7.5 s, and the end of the video is never reached.
                    final long ptsUs = durationUs * i / count;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressListener != null) {
                                progressListener.onExtractBitmap(bitmap, ptsUs);
                            }
                        }
                    });
                }
                if (running) {
                    running = false;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (completedListener != null) {
                                completedListener.onCompleted(ExtractVideoFrame.this);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public void stop() {
        running = false;
    }
}
