// Stand-in for the LanSong engine's DrawPadVideoExecute (not served): exports on a worker thread to the given path, the main video's bytes with the main layer's turn (or a mirrored sub-layer's flip) as the track's display matrix (other layers are kept, not drawn), pausing while recording is paused.
package com.lansosdk.videoeditor;

import android.content.Context;

import com.lansosdk.LanSongFilter.LanSongFilter;
import com.lansosdk.box.AudioLayer;
import com.lansosdk.box.DrawPad;
import com.lansosdk.box.VideoLayer;

import org.mp4parser.muxer.Track;
import org.mp4parser.support.Matrix;

import java.util.ArrayList;
import java.util.List;

public class DrawPadVideoExecute extends DrawPad {

    public final MediaInfo mediaInfo;
    private final String srcPath;
    private final String dstPath;
    private final VideoLayer mainLayer;
    private final List<VideoLayer> layers = new ArrayList<>();
    private final List<AudioLayer> audioLayers = new ArrayList<>();
    private final Object pauseLock = new Object();
    private volatile boolean running = false;
    private boolean paused = false;

    public DrawPadVideoExecute(Context context, String srcPath, String dstPath) {
        super(context);
        this.srcPath = srcPath;
        this.dstPath = dstPath;
        mediaInfo = new MediaInfo(srcPath);
        mediaInfo.prepare();
        updateDrawPadSize(mediaInfo.getWidth(), mediaInfo.getHeight());
        mainLayer = new VideoLayer(srcPath, drawPadWidth, drawPadHeight, drawPadWidth, drawPadHeight);
        layers.add(mainLayer);
    }

    public VideoLayer getMainVideoLayer() {
        return mainLayer;
    }

    /**
     * 增加一个视频图层; 文件无法读取时返回null.
     */
    public VideoLayer addVideoLayer(String path, LanSongFilter filter) {
        MediaInfo info = new MediaInfo(path);
        if (!info.prepare() || !info.isHaveVideo()) {
            return null;
        }
        VideoLayer layer = new VideoLayer(path, info.getWidth(), info.getHeight(), drawPadWidth, drawPadHeight);
        layer.switchFilterTo(filter);
        layers.add(layer);
        return layer;
    }

    public void removeLayer(VideoLayer layer) {
        layers.remove(layer);
    }

    public AudioLayer addAudioLayer(String path, long startUs) {
        AudioLayer layer = new AudioLayer(path, startUs, 0, Long.MAX_VALUE);
        audioLayers.add(layer);
        return layer;
    }

    public void pauseRecord() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resumeRecord() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 开始导出; 源视频无法读取时报错并返回false.
     */
    @Override
    public boolean startDrawPad() {
        if (!mediaInfo.isHaveVideo()) {
            notifyError(-1);
            return false;
        }
        if (running) {
            return true;
        }
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long durationUs = (long) (mediaInfo.vDuration * 1000000);
                long stepUs = (long) (1000000 / (mediaInfo.vFrameRate > 0 ? mediaInfo.vFrameRate : 25));
                for (long pts = 0; pts <= durationUs && waitWhilePaused(); pts += stepUs) {
                    notifyProgress(pts);
                }
                if (running) {
                    running = false;
                    if (mainLayer.getRotate() % 360 != 0 || mainLayer.isMirrored() ? writeMatrix() : LanSongFileUtil.copyFile(srcPath, dstPath)) {
                        notifyCompleted();
                    } else {
                        notifyError(-1);
                    }
                }
            }
        }).start();
        return true;
    }

    /**
     * 主图层转过的角度(与源视频本身的角度相加)或镜像子图层的左右翻转写进视频轨道的显示矩阵, 画面不重新编码.
     */
    private boolean writeMatrix() {
        int angle = (int) (mediaInfo.vRotateAngle + mainLayer.getRotate()) % 360;
        final Matrix matrix = mainLayer.isMirrored() ? new Matrix(-1, 0, 0, 1, 0, 0, 1, mediaInfo.vWidth, 0)
                : angle == 90 ? Matrix.ROTATE_90 : angle == 180 ? Matrix.ROTATE_180
                : angle == 270 ? Matrix.ROTATE_270 : Matrix.ROTATE_0;
        return VideoEditor.writeTracks(srcPath, dstPath, new VideoEditor.TrackChange() {
            @Override
            public Track change(Track track) {
                if ("vide".equals(track.getHandler())) {
                    track.getTrackMetaData().setMatrix(matrix);
                }
                return track;
            }
        });
    }

    /** @return 是否还在运行 */
    private boolean waitWhilePaused() {
        synchronized (pauseLock) {
            while (paused && running) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    return false;
                }
            }
        }
        return running;
    }

    @Override
    public void stopDrawPad() {
        synchronized (pauseLock) {
            running = false;
            pauseLock.notifyAll();
        }
    }

    @Override
    public void release() {
        stopDrawPad();
        super.release();
    }
}
