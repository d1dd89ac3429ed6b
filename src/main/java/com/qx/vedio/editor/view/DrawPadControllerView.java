/*
 * Drives an ExoPlayer from a control bar with a play/pause button, a seek bar and an elapsed/total
 * mm:ss label. initSettings must run first: it stores the player and duration in milliseconds,
 * sizes the seek bar to it and posts the 100 ms runnable that refreshes label and bar while
 * playing. playStart and playPause flip the player's play flag and the icon and post or cancel
 * that runnable. The label divides positions by speed; the seek bar keeps raw milliseconds.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.qx.vedio.editor.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 视频播放控制条
 */
public class DrawPadControllerView extends SimpleLinearLayout {

    private SimpleExoPlayer exoPlayer;
    private String maxTime;
    ImageView vedioPre;
    SeekBar seekBar;
    TextView timeTv;
    /**
     * Formatting in UTC makes a millisecond count print as elapsed time, so 83500 ms gives 01:23
     * with no time zone offset shifting the minutes.
     */
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");

    {
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public DrawPadControllerView(Context context) {
        super(context);
    }

    public DrawPadControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int max = 0;

    @Override
    protected void initViews() {
        super.initViews();
        contentView = inflate(mContext, R.layout.activity_drawpad_controller, this);
        ButterKnife.bind(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks only when the drag ends, not on every progress tick; bar units equal player
            // milliseconds because initSettings sets its max to the duration.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                changeProgress(seekBar.getProgress());
            }
        });
    }

    private void changeProgress(int progress) {
        exoPlayer.seekTo(progress);
    }

    float speed = 1;

    /**
     * Rescales only the label: with max 60000 and speed 2 the total becomes 00:30, and a position
     * of 10000 shows as 00:05/00:30. Requires initSettings to have run, as exoPlayer is read
     * directly.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        maxTime = format.format(new Date((int) (max / speed)));
        long currentPosition = exoPlayer.getCurrentPosition();
        timeTv.setText(format.format(new Date((int) (currentPosition / speed))) + "/" + maxTime);
    }

    public void initSettings(SimpleExoPlayer exoPlayer, int max) {

        this.max = max;
        this.exoPlayer = exoPlayer;
        // The total here is not divided by speed; a later setSpeed call rewrites it.
        maxTime = format.format(new Date(max));
        vedioPre.setImageResource(R.mipmap.float_pause);
        postDelayed(runnable, 100);
        seekBar.setMax(max);

    }

    public void play() {
        // The player's play-when-ready flag, not the icon, decides which way the button toggles.
        if (exoPlayer.getPlayWhenReady()) {
            playPause();
        } else {
            playStart();
        }
    }

    /**
     * 跳转到指定进度，播放中则先暂停
     *
     * @param positionMs
     */
    public void seekTo(int positionMs) {
        // Pausing first also cancels the refresh loop, so it cannot overwrite the progress and
        // label set below.
        if (exoPlayer.getPlayWhenReady()) {
            playPause();
        }
        exoPlayer.seekTo(positionMs);
        seekBar.setProgress(positionMs);
        timeTv.setText(format.format(new Date((int) (positionMs / speed))) + "/" + maxTime);
    }

    public void playStart() {
        exoPlayer.setPlayWhenReady(true);
        vedioPre.setImageResource(R.mipmap.float_pause);
        postDelayed(runnable, 100);
    }

    public void playPause() {
        exoPlayer.setPlayWhenReady(false);
        vedioPre.setImageResource(R.mipmap.float_start);
        removeCallbacks(runnable);


    }

    /**
     * 定时任务
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs every 100 ms while playing. Once the position passes max or playback ends, it
            // rewinds to 0, pauses and resets the text.
            long currentPosition = exoPlayer.getCurrentPosition();
            boolean playWhenReady = exoPlayer.getPlayWhenReady();
            // If the player is paused while still in range, nothing is reposted and the loop stops
            // quietly.
            if (currentPosition <= max && exoPlayer.getPlaybackState() != Player.STATE_ENDED) {
                if (playWhenReady) {
                    timeTv.setText(format.format(new Date((int) (currentPosition / speed))) + "/" + maxTime);
                    seekBar.setProgress((int) currentPosition);
                    postDelayed(this, 100);
                }
            } else {
                if (playWhenReady) {
                    exoPlayer.setPlayWhenReady(false);
                }
                // The listener's onProgressChanged is empty, so setting the bar does not seek;
                // changeProgress(0) moves the player back separately.
                seekBar.setProgress(0);
                changeProgress(0);
                playPause();
                timeTv.setText("00:00/" + maxTime);

            }

        }
    };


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
        if (!hasWindowFocus && exoPlayer.getPlayWhenReady()) {
            playPause();
        }
    }


}
