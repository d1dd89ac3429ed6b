// Stand-in for the LanSong engine's VideoOneDo2 (not served): exports on a worker thread to a new mp4 in the temp folder, the main video's bytes, cut to the set duration (effects and layers are kept, not drawn), reporting on the main thread.
package com.lansosdk.videoeditor;

import android.content.Context;
import android.graphics.Bitmap;

import com.lansosdk.LanSongFilter.LanSongFilter;
import com.lansosdk.box.AudioLayer;
import com.lansosdk.box.BitmapLayer;
import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKErrorListener;
import com.lansosdk.box.OnLanSongSDKProgressListener;
import com.lansosdk.box.OnLayerAlreadyListener;
import com.lansosdk.box.VideoDataLayer;

import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.tracks.ClippedTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * Export runs on a background thread: with no video track it reports null at once; otherwise it
 * posts the data layer to the layer listener on the main thread, walks the clamped cut range in
 * frame steps (25 fps when the rate is unknown), then copies the file whole or rewrites its tracks
 * clipped to the range, and reports the new path, or null on failure.
 */
public class VideoOneDo2 {

    private final String srcPath;
    private final MediaInfo mediaInfo;
    private final ExportReport export = new ExportReport();
    private final VideoDataLayer dataLayer;
    private long cutStartUs = 0;
    private long cutEndUs = Long.MAX_VALUE;
    private final List<LanSongFilter> filters = new ArrayList<>();
    private final List<BitmapLayer> bitmapLayers = new ArrayList<>();
    private final List<AudioLayer> audioLayers = new ArrayList<>();
    private String[] mvLayer;
    private Bitmap coverBitmap;
    private long coverStartUs, coverEndUs;
    private int[] cropRect;
    private int scaleWidth, scaleHeight;
    private float videoVolume = 1.0f;
    private OnLayerAlreadyListener layerAlreadyListener;

    public VideoOneDo2(Context context, String srcPath) {
        this.srcPath = srcPath;
        mediaInfo = new MediaInfo(srcPath);
        mediaInfo.prepare();
        dataLayer = new VideoDataLayer(mediaInfo.getWidth(), mediaInfo.getHeight());
    }

    public void setCutDuration(long startUs, long endUs) {
        cutStartUs = startUs;
        cutEndUs = endUs;
    }

    /**
     * Crop, scale and volume are only stored and never read by start, so the output keeps the
     * source's size and sound level, unlike the LanSong engine, which applies them when exporting.
     */
    public void setCropRect(int x, int y, int width, int height) {
        cropRect = new int[]{x, y, width, height};
    }

    public void setScaleSize(int width, int height) {
        scaleWidth = width;
        scaleHeight = height;
    }

    public void setVideoVolume(float volume) {
        videoVolume = volume;
    }

    public void addFilter(LanSongFilter filter) {
        filters.add(filter);
    }

    public void addMVLayer(String colorPath, String maskPath) {
        mvLayer = new String[]{colorPath, maskPath};
    }

    public BitmapLayer addBitmapLayer(Bitmap bitmap, long startUs, long endUs) {
        BitmapLayer layer = new BitmapLayer(bitmap, startUs, endUs, mediaInfo.getWidth(), mediaInfo.getHeight());
        bitmapLayers.add(layer);
        return layer;
    }

    public void setCoverLayer(Bitmap bitmap, int startUs, int endUs) {
        coverBitmap = bitmap;
        coverStartUs = startUs;
        coverEndUs = endUs;
    }

    public void addAudioLayer(String path, long startUs) {
        audioLayers.add(new AudioLayer(path, startUs, 0, Long.MAX_VALUE));
    }

    public void addAudioLayer(String path, long startUs, long cutStartUs, long cutEndUs) {
        audioLayers.add(new AudioLayer(path, startUs, cutStartUs, cutEndUs));
    }

    /**
     * 导出开始时把主视频的图层交给listener, 导出中可以给它换滤镜.
     */
    public void getVideoDataLayerAsync(OnLayerAlreadyListener listener) {
        layerAlreadyListener = listener;
    }

    public void setOnVideoOneDoProgressListener(OnLanSongSDKProgressListener listener) {
        export.progressListener = listener;
    }

    public void setOnVideoOneDoCompletedListener(OnLanSongSDKCompletedListener listener) {
        export.completedListener = listener;
    }

    public void setOnVideoOneDoErrorListener(OnLanSongSDKErrorListener listener) {
        export.errorListener = listener;
    }

    public boolean isRunning() {
        return export.running;
    }

    public void start() {
        if (export.running) {
            return;
        }
        export.running = true;
        final String dstPath = LanSongFileUtil.createMp4FileInBox();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!mediaInfo.isHaveVideo()) {
                    export.running = false;
                    export.finish(null);
                    return;
                }
                export.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (layerAlreadyListener != null) {
                            layerAlreadyListener.onLayerAlready(dataLayer, 0, 1);
                        }
                    }
                });
                long durationUs = (long) (mediaInfo.vDuration * 1000000);
                long startUs = Math.min(Math.max(0, cutStartUs), durationUs);
                long endUs = Math.max(startUs, Math.min(cutEndUs, durationUs));
                long stepUs = (long) (1000000 / (mediaInfo.vFrameRate > 0 ? mediaInfo.vFrameRate : 25));
                export.walk(startUs, endUs, stepUs);
                if (export.running) {
                    final long fromUs = startUs, toUs = endUs;
                    boolean cut = fromUs > 0 || toUs < durationUs;
                    boolean ok = cut ? VideoEditor.writeTracks(srcPath, dstPath, new VideoEditor.TrackChange() {
                        @Override
                        public Track change(Track track) {
                            return clip(track, fromUs, toUs);
                        }
                    }) : LanSongFileUtil.copyFile(srcPath, dstPath);
                    export.running = false;
                    export.finish(ok ? dstPath : null);
                }
            }
        }).start();
    }

    /**
     * 只留下在[startUs, endUs)中开始的样本, 开头退到它之前最近的关键帧.
     */
    private static Track clip(Track track, long startUs, long endUs) {
        long[] durations = track.getSampleDurations();
        long timescale = track.getTrackMetaData().getTimescale();
        int from = durations.length, to = durations.length;
        long time = 0;
        for (int i = 0; i < durations.length; i++) {
            long us = time * 1000000 / timescale;
            if (from == durations.length && us >= startUs) {
                from = i;
            }
            if (us >= endUs) {
                to = i;
                break;
            }
            time += durations[i];
        }
        if (track.getSyncSamples() != null) {
            int key = 0;
            for (long sync : track.getSyncSamples()) {
                if (sync - 1 <= from) {
                    key = (int) sync - 1;
                }
            }
            from = key;
        }
        return new ClippedTrack(track, from, Math.max(from, to));
    }

    /**
     * 停止导出, 之后不再回调.
     */
    public void release() {
        export.running = false;
        export.progressListener = null;
        export.completedListener = null;
        export.errorListener = null;
        layerAlreadyListener = null;
    }
}
