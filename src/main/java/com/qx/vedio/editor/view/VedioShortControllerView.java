/*
 * Draws playback controls over a SimpleExoPlayer: a play/pause button, elapsed and total time
 * labels, a seek bar and a control panel that hides itself. initViews inflates and binds the views
 * first. initSettings then hands over the player, registers a listener that sizes the seek bar
 * from the duration at the first READY state, and starts the UI in playing mode. Two runnables
 * posted on this view drive it: one polls the player every 100 ms to move the seek bar and elapsed
 * label, and the other hides the panel 3 s after it was last shown. Seek bar values are the
 * player's milliseconds, so a drag position goes straight to seekTo.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.qx.vedio.editor.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class VedioShortControllerView extends SimpleLinearLayout {
    ImageView vedioPre;
    TextView leftTv;
    SeekBar seekBar;
    TextView rightTv;
    RelativeLayout controllerLayout;
    private SimpleExoPlayer exoPlayer;
    /**
     * Formats millisecond counts as minutes:seconds; with the zone set to UTC below, 75000 ms
     * prints as 01:15 and is not shifted by the device's offset.
     */
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");

    {
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Total duration in ms; 0 means not yet known, which lets the READY handler fill it only once.
     */
    private int max = 0;

    public VedioShortControllerView(Context mContext) {
        super(mContext);
    }

    public VedioShortControllerView(Context mContext, AttributeSet attributeSet) {
        super(mContext, attributeSet);
    }

    @Override
    protected void initViews() {
        super.initViews();
        contentView = View.inflate(mContext, R.layout.activity_vedio_controller, this);
        ButterKnife.bind(this);

        // Tapping anywhere on this view toggles the control panel.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showVedioControllerView();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeking happens only when the finger lifts, not on every progress change, so the
            // player gets one seekTo per drag.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                changeProgress(seekBar.getProgress());
            }
        });
    }

    /**
     * Progress values are milliseconds because the seek bar max is set to the player duration.
     */
    private void changeProgress(int progress) {
        exoPlayer.seekTo(progress);
    }

    public void initSettings(final SimpleExoPlayer exoPlayer) {
        this.exoPlayer = exoPlayer;
        exoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The max == 0 guard keeps later READY states, for example after each seek, from
                // recomputing the duration and resetting the seek bar.
                if (playbackState == Player.STATE_READY && max == 0) {
                    max = (int) exoPlayer.getDuration();
                    seekBar.setMax(max);
                    rightTv.setText(format.format(new Date(max)));
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
        // The button switches to the pause icon, polling starts and the panel shows with its 3 s
        // hide timer.
        playStart();
    }


    /**
     * Toggles on playWhenReady: when playing, it pauses and shows the start icon with the panel
     * pinned; otherwise it resumes and restarts polling and the auto-hide timer.
     */
    public void play() {
        if (exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(false);
            playPause();
        } else {
            exoPlayer.setPlayWhenReady(true);
            playStart();
        }
    }

    public void playStart() {
        vedioPre.setImageResource(R.mipmap.float_pause);
        // First poll after 100 ms; the runnable reposts itself while playing.
        postDelayed(runnable, 100);
        controllerLayout.setVisibility(VISIBLE);
        // Removing before reposting restarts the 3 s hide countdown, so an older pending hide
        // cannot fire early.
        removeCallbacks(runnable2);
        postDelayed(runnable2, 3000);
    }

    public void playPause() {
        vedioPre.setImageResource(R.mipmap.float_start);
        // Stops polling and cancels the pending hide, so the panel stays visible while paused.
        removeCallbacks(runnable);
        controllerLayout.setVisibility(VISIBLE);
        removeCallbacks(runnable2);
    }

    /**
     * A visible panel hides at once; a hidden panel shows and hides again after 3 s.
     */
    private void showVedioControllerView() {
        if (controllerLayout.getVisibility() == VISIBLE) {
            controllerLayout.setVisibility(GONE);
        } else {
            controllerLayout.setVisibility(VISIBLE);
            removeCallbacks(runnable2);
            postDelayed(runnable2, 3000);
        }
    }

    /**
     * Within max and not ENDED, it updates the label and seek bar and reposts only while
     * playWhenReady is true, so polling stops by itself when paused. Past max or at ENDED, it
     * rewinds: play stops, the bar goes to 0, the player seeks to 0, the paused UI shows and the
     * label resets. For example, position 30100 with max 30000 takes the rewind branch.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            long nowTime = exoPlayer.getCurrentPosition();
            boolean isReady = exoPlayer.getPlayWhenReady();
            if (nowTime <= max && exoPlayer.getPlaybackState() != Player.STATE_ENDED) {
                if (isReady) {
                    leftTv.setText(format.format(new Date(nowTime)));
                    seekBar.setProgress((int) nowTime);
                    postDelayed(this, 100);
                }
            } else {
                if (isReady) {
                    exoPlayer.setPlayWhenReady(false);
                }
                seekBar.setProgress(0);
                changeProgress(0);
                playPause();
                leftTv.setText("00:00");
            }
        }
    };

    /**
     * Hides the control panel; playStart and showVedioControllerView post it with a 3 s delay.
     */
    Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            controllerLayout.setVisibility(GONE);
        }
    };

    /**
     * Only vedio_pre clicks are bound here, and they toggle playback.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vedio_pre:
                play();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Losing focus cancels polling and the pending hide. Polling resumes only through
        // playStart, and the hide timer through playStart or a tap on the view.
        if (!hasWindowFocus) {
            removeCallbacks(runnable);
            removeCallbacks(runnable2);
        }
    }
}
