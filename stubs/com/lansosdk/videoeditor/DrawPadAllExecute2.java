// Stand-in for the LanSong engine's DrawPadAllExecute2 (not served): exports on a worker thread to a new mp4 in the temp folder, the first video layer's bytes (layers are kept, not drawn), reporting on the main thread.
package com.lansosdk.videoeditor;

import android.content.Context;
import android.graphics.Bitmap;

import com.lansosdk.box.AudioLayer;
import com.lansosdk.box.BitmapLayer;
import com.lansosdk.box.LSOVideoOption;
import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKErrorListener;
import com.lansosdk.box.OnLanSongSDKProgressListener;
import com.lansosdk.box.VideoFrameLayer;

import java.util.ArrayList;
import java.util.List;

public class DrawPadAllExecute2 {

    private final int padWidth;
    private final int padHeight;
    private final long durationUs;
    private final ExportReport export = new ExportReport();
    private final List<LSOVideoOption> videos = new ArrayList<>();
    private final List<BitmapLayer> bitmapLayers = new ArrayList<>();
    private final List<AudioLayer> audioLayers = new ArrayList<>();

    public DrawPadAllExecute2(Context context, int padWidth, int padHeight, long durationUs) {
        this.padWidth = padWidth;
        this.padHeight = padHeight;
        this.durationUs = durationUs;
    }

    public VideoFrameLayer addVideoLayer(LSOVideoOption option, long startUs, long endUs, boolean holdFirst, boolean holdLast) {
        videos.add(option);
        return new VideoFrameLayer(option, startUs, endUs, padWidth, padHeight);
    }

    public BitmapLayer addBitmapLayer(Bitmap bitmap, long startUs, long endUs) {
        BitmapLayer layer = new BitmapLayer(bitmap, startUs, endUs, padWidth, padHeight);
        bitmapLayers.add(layer);
        return layer;
    }

    public AudioLayer addAudioLayer(String path, long startUs, long cutStartUs, long cutEndUs) {
        AudioLayer layer = new AudioLayer(path, startUs, cutStartUs, cutEndUs);
        audioLayers.add(layer);
        return layer;
    }

    public void setOnLanSongSDKProgressListener(OnLanSongSDKProgressListener listener) {
        export.progressListener = listener;
    }

    public void setOnLanSongSDKCompletedListener(OnLanSongSDKCompletedListener listener) {
        export.completedListener = listener;
    }

    public void setOnLanSongSDKErrorListener(OnLanSongSDKErrorListener listener) {
        export.errorListener = listener;
    }

    /**
     * 本替代品没有编码器, 没有可读的视频图层时报错.
     */
    public void start() {
        final String dstPath = LanSongFileUtil.createMp4FileInBox();
        export.running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String srcPath = null;
                for (LSOVideoOption option : videos) {
                    if (option.getMediaInfo().isHaveVideo()) {
                        srcPath = option.getMediaInfo().filePath;
                        break;
                    }
                }
                if (srcPath != null) {
                    export.walk(0, durationUs, 40000);
                }
                export.finish(srcPath != null && LanSongFileUtil.copyFile(srcPath, dstPath) ? dstPath : null);
            }
        }).start();
    }
}
