// Stand-in for the LanSong engine's VideoPlayer (not served): keeps play state; position follows the clock while playing, within the media's real duration (MediaInfo). No frames are decoded.
package com.lansosdk.videoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.lansosdk.videoeditor.MediaInfo;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Play state is a stored position plus the uptime clock at start; getCurrentPosition adds the
 * elapsed time, wraps it when looping or stops at the end, and isPlaying and pause call it so
 * reaching the end is noticed there.
 */
public class VideoPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private MediaInfo mediaInfo;
    private Surface surface;
    private boolean looping = false;
    private boolean playing = false;
    private long positionMs = 0;
    private long startClockMs = 0;
    private OnLSOPlayerPreparedListener preparedListener;

    public void setVideoPath(String path) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException("video not found: " + path);
        }
        this.path = path;
    }

    public void setOnPreparedListener(OnLSOPlayerPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * 在主线程读取媒体信息, 可读时回调onPrepared.
     */
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MediaInfo info = new MediaInfo(path);
                if (info.prepare() && info.isHaveVideo()) {
                    mediaInfo = info;
                    if (preparedListener != null) {
                        preparedListener.onPrepared(VideoPlayer.this);
                    }
                }
            }
        });
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    private long durationMs() {
        return mediaInfo != null ? (long) (mediaInfo.vDuration * 1000) : 0;
    }

    public int getVideoWidth() {
        return mediaInfo != null ? mediaInfo.getWidth() : 0;
    }

    public int getVideoHeight() {
        return mediaInfo != null ? mediaInfo.getHeight() : 0;
    }

    public void start() {
        if (mediaInfo != null && !playing) {
            startClockMs = SystemClock.uptimeMillis();
            playing = true;
        }
    }

    /**
     * 当前位置(毫秒); 播放中随时钟前进, 到结尾时循环或停在结尾.
     */
    public long getCurrentPosition() {
        if (!playing) {
            return positionMs;
        }
        long position = positionMs + SystemClock.uptimeMillis() - startClockMs;
        long duration = durationMs();
        if (position < duration || duration <= 0) {
            return position;
        }
        if (looping) {
            return position % duration;
        }
        playing = false;
        positionMs = duration;
        return duration;
    }

    public boolean isPlaying() {
        getCurrentPosition();
        return playing;
    }

    public void pause() {
        positionMs = getCurrentPosition();
        playing = false;
    }

    public void seekTo(int ms) {
        positionMs = Math.max(0, Math.min(ms, durationMs()));
        startClockMs = SystemClock.uptimeMillis();
    }

    public void stop() {
        playing = false;
        positionMs = 0;
    }

    public void release() {
        stop();
        mediaInfo = null;
        surface = null;
        preparedListener = null;
    }
}
