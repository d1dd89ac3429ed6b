// Stand-in for ExoPlayer 2.8's SimpleExoPlayer (not served): a plain player clock, no decoding or rendering; states go to the listeners on the main thread, the position moves with SystemClock.uptimeMillis while playing, and the duration is read from the MP4 file or stream (org.mp4parser).
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

    /**
     * C.TIME_UNSET: the duration is not known (not an MP4 file, or not a local one).
     */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long duration = TIME_UNSET;
    // Position in ms at anchorTime (SystemClock.uptimeMillis()); it moves only while playing.
    private long position;
    private long anchorTime;
    private float speed = 1f;
    private float volume = 1f;
    private Surface surface;
    private Uri preparing;

    /**
     * The end is found by a timer checked against the duration from the MP4 header, not by the
     * media running out as in ExoPlayer; while the duration is TIME_UNSET no check is ever posted,
     * so this stub never reaches STATE_ENDED.
     */
    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (isPlaying() && getCurrentPosition() >= duration) {
                setState(STATE_ENDED);
            } else {
                scheduleEnd();
            }
        }
    };

    protected SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Goes to STATE_BUFFERING at once and, on the main thread, to STATE_READY once the media is
     * read, or reports onPlayerError when a local file is missing.
     */
    public void prepare(MediaSource mediaSource) {
        // Any source other than ExtractorMediaSource fails this cast with a ClassCastException,
        // whereas ExoPlayer prepares any MediaSource.
        final Uri uri = ((ExtractorMediaSource) mediaSource).getUri();
        preparing = uri;
        handler.removeCallbacksAndMessages(null);
        position = 0;
        anchorTime = SystemClock.uptimeMillis();
        duration = TIME_UNSET;
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                String scheme = uri.getScheme();
                if (scheme == null || "file".equals(scheme)) {
                    File file = new File(uri.getPath());
                    if (!file.isFile()) {
                        ExoPlaybackException error = new ExoPlaybackException(new FileNotFoundException(file.getPath()));
                        for (Player.EventListener listener : listeners) {
                            listener.onPlayerError(error);
                        }
                        setState(STATE_IDLE);
                        return;
                    }
                    duration = readDuration(file);
                } else if (scheme.startsWith("http")) {
                    // A stream: its duration is read from the fetched bytes off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The whole stream is downloaded to a temp file before STATE_READY is
                            // reported, whereas ExoPlayer starts playing while it is still
                            // loading.
                            final long streamed = readDuration(uri.toString());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (preparing == uri && state == STATE_BUFFERING) {
                                        duration = streamed;
                                        setState(STATE_READY);
                                    }
                                }
                            });
                        }
                    }).start();
                    return;
                }
                // Schemes other than file and http, such as content, reach STATE_READY with no
                // read and an unknown duration, whereas ExoPlayer opens them and reports an error
                // if it cannot.
                setState(STATE_READY);
            }
        });
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        settle();
        this.playWhenReady = playWhenReady;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        scheduleEnd();
    }

    public long getCurrentPosition() {
        long current = position;
        if (isPlaying()) {
            current += (long) ((SystemClock.uptimeMillis() - anchorTime) * speed);
        }
        return duration == TIME_UNSET ? current : Math.min(current, duration);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    /**
     * A seek from STATE_ENDED makes the player ready again.
     */
    public void seekTo(long positionMs) {
        position = Math.max(0, duration == TIME_UNSET ? positionMs : Math.min(positionMs, duration));
        anchorTime = SystemClock.uptimeMillis();
        if (state == STATE_IDLE) {
            return;
        }
        for (Player.EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        if (state == STATE_ENDED) {
            setState(STATE_READY);
        } else {
            scheduleEnd();
        }
        for (Player.EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        settle();
        // Only the speed is used here; ExoPlayer also applies the pitch.
        speed = playbackParameters.speed;
        for (Player.EventListener listener : listeners) {
            listener.onPlaybackParametersChanged(playbackParameters);
        }
        scheduleEnd();
    }

    public void setVolume(float volume) {
        // Only stored: this stub plays no audio, whereas ExoPlayer applies the volume to its audio
        // output.
        this.volume = volume;
    }

    public void setVideoSurface(Surface surface) {
        // Only stored: no video is drawn to it here, unlike ExoPlayer.
        this.surface = surface;
    }

    /**
     * Keeps the position and goes to STATE_IDLE; prepare starts again.
     */
    @Override
    public void stop() {
        settle();
        handler.removeCallbacksAndMessages(null);
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        state = STATE_IDLE;
        surface = null;
    }

    private boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    // Fixes the moving position before anything that starts or stops the clock.
    private void settle() {
        position = getCurrentPosition();
        anchorTime = SystemClock.uptimeMillis();
    }

    private void setState(int newState) {
        settle();
        state = newState;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
        scheduleEnd();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endCheck);
        if (isPlaying() && duration != TIME_UNSET) {
            handler.postDelayed(endCheck, (long) Math.ceil((duration - getCurrentPosition()) / speed));
        }
    }

    private static long readDuration(String url) {
        try {
            File file = File.createTempFile("stream", ".mp4");
            try (InputStream in = new URL(url).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return readDuration(file);
            } finally {
                file.delete();
            }
        } catch (IOException e) {
            return TIME_UNSET;
        }
    }

    // Duration of an MP4/MOV file from its movie header; TIME_UNSET for anything else.
    private static long readDuration(File file) {
        byte[] head = new byte[8];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(head) != 8 || !"ftyp".equals(new String(head, 4, 4, "US-ASCII"))) {
                return TIME_UNSET;
            }
        } catch (IOException e) {
            return TIME_UNSET;
        }
        try (IsoFile isoFile = new IsoFile(file)) {
            if (isoFile.getMovieBox() == null || isoFile.getMovieBox().getMovieHeaderBox() == null) {
                return TIME_UNSET;
            }
            MovieHeaderBox header = isoFile.getMovieBox().getMovieHeaderBox();
            return header.getTimescale() > 0 ? header.getDuration() * 1000 / header.getTimescale() : TIME_UNSET;
        } catch (IOException | RuntimeException e) {
            return TIME_UNSET;
        }
    }
}
