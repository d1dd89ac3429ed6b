/*
 * Shows a playback bar over an ExoPlayer: a play/pause image, elapsed and total time labels, and a
 * seek bar whose units are milliseconds. initSettings must run before play, seeking or the
 * progress poller, since each uses the player it stores. When the player first reports the ready
 * state, its duration sets the seek bar maximum and the right label. A runnable then polls the
 * position every 100 ms while playing, and another hides the controls 3 s after they are shown.
 * Tapping the view toggles the controls; tapping the image toggles playback.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class VedioControllerView extends SimpleLinearLayout {

    @Bind(R.id.vedio_pre)
    ImageView vedioPre;
    @Bind(R.id.left_tv)
    TextView leftTv;
    @Bind(R.id.seekBar)
    SeekBar seekBar;
    @Bind(R.id.right_tv)
    TextView rightTv;
    @Bind(R.id.controller_layout)
    RelativeLayout controllerLayout;
    private SimpleExoPlayer exoPlayer;

    /**
     * Formats millisecond values as minutes:seconds. With UTC set in the initializer, 75000 ms
     * prints as 01:15 instead of being shifted by the device's zone offset.
     */
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
    {
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Media duration in ms. Zero means not yet known; this gates the one-time setup in
     * onPlayerStateChanged and is checked by the poller.
     */
    private int max = 0;

    public VedioControllerView(Context context) {
        super(context);
    }

    public VedioControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflating with this as root attaches the layout. ButterKnife.bind must come after it,
        // because it looks the ids up among the new children.
        contentView = inflate(mContext, R.layout.activity_vedio_controller, this);
        ButterKnife.bind(this);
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

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger lifts, so dragging does not issue a seek for each
                // progress step.
                changeProgress(seekBar.getProgress());
            }
        });
    }

    private void changeProgress(int progress) {
        // Progress maps directly to a position in ms, because the seek bar max is set to the
        // duration.
        exoPlayer.seekTo(progress);
    }

    /**
     * Stores the player and listens for its first ready state to learn the duration. It then shows
     * the controls in the playing state; it does not itself set playWhenReady.
     */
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
                // The duration is read only on the first ready state, so later ready states after
                // seeks keep the first value.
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
        playStart();
    }

    /**
     * Toggles on playWhenReady rather than the playback state, so a buffering player with
     * playWhenReady set gets paused.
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

    /**
     * Shows the pause icon, starts polling after 100 ms, and shows the controls. The pending hide
     * callback is removed before reposting, so only one 3 s hide timer is queued.
     */
    public void playStart() {
        vedioPre.setImageResource(R.mipmap.float_pause);
        postDelayed(progressRunnable, 100);
        controllerLayout.setVisibility(VISIBLE);
        removeCallbacks(hideControllerRunnable);
        postDelayed(hideControllerRunnable, 3000);
    }

    /**
     * Unlike playStart, this leaves the controls visible with no hide timer, so they stay until
     * the view is tapped.
     */
    public void playPause() {
        vedioPre.setImageResource(R.mipmap.float_start);
        removeCallbacks(progressRunnable);
        controllerLayout.setVisibility(VISIBLE);
        removeCallbacks(hideControllerRunnable);
    }

    /**
     * Reschedules itself every 100 ms only while playWhenReady is true; finding the player paused
     * simply ends the loop. A nonzero position at or past max resets playback: with max 60000 and
     * position 60000, the else branch pauses, seeks to 0 and shows the play icon.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            long currentPosition = exoPlayer.getCurrentPosition();
            boolean playWhenReady = exoPlayer.getPlayWhenReady();
            // The position == 0 case keeps the poller alive at the start while max is still 0,
            // where position < max alone would be false.
            if (currentPosition < max || currentPosition == 0) {
                if (playWhenReady)
                {
                    leftTv.setText(format.format(new Date(currentPosition)));
                    seekBar.setProgress((int) currentPosition);
                    postDelayed(this, 100);
                }
            } else {
                if (playWhenReady) {
                    exoPlayer.setPlayWhenReady(false);
                }
                seekBar.setProgress(0);
                changeProgress(0);
                playPause();
                leftTv.setText("00:00");
            }
        }
    };

    Runnable hideControllerRunnable = new Runnable() {
        @Override
        public void run() {
            controllerLayout.setVisibility(GONE);
        }
    };

    /**
     * Hiding is immediate, while showing re-arms the 3 s auto-hide.
     */
    private void showVedioControllerView() {
        int visibility = controllerLayout.getVisibility();
        if (visibility == VISIBLE) {
            controllerLayout.setVisibility(GONE);
        } else {
            controllerLayout.setVisibility(VISIBLE);
            removeCallbacks(hideControllerRunnable);
            postDelayed(hideControllerRunnable, 3000);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.vedio_pre)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.vedio_pre) {
            play();
        }
    }

    /**
     * Losing focus cancels both runnables, so the labels stop updating and the controls keep their
     * current visibility. Polling restarts only through playStart.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus){
            removeCallbacks(progressRunnable);
            removeCallbacks(hideControllerRunnable);
        }
    }
}
