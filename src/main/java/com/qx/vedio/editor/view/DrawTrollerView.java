/*
 * Same control bar as the ExoPlayer one, but driving a VPlayer together with the DrawPadView that
 * draws over the video: playStart and playPause start or pause both and toggle the icon, and a 100
 * ms runnable updates the mm:ss label and seek bar while playing. Past max, the runnable rewinds
 * bar and player to 0 and pauses. initSettings stores the player, draw pad and duration and must
 * precede playStart and playPause, which read them directly. Positions are shown unscaled.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansosdk.videoeditor.DrawPadView;
import com.lansosdk.videoplayer.VPlayer;
import com.qx.vedio.editor.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 视频播放控制条，同时控制对应的画板
 */
public class DrawTrollerView extends SimpleLinearLayout {

    private VPlayer vPlayer;
    private String maxTime;
    ImageView vedioPre;
    SeekBar seekBar;
    TextView timeTv;
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
    {
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * 视频对应的画板
     */
    private DrawPadView drawPadView;

    public DrawTrollerView(Context context) {
        super(context);
    }

    public DrawTrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int max = 0;

    @Override
    protected void initViews() {
        super.initViews();
        // Reuses the same layout as DrawPadControllerView, so the binder expects the same three
        // ids.
        contentView = inflate(mContext, R.layout.activity_drawpad_controller, this);
        ButterKnife.bind(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // A drag before initSettings is ignored instead of seeking, because changeProgress
            // checks for a player.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                changeProgress(seekBar.getProgress());
            }
        });
    }

    private void changeProgress(int progress) {
        if (vPlayer != null) {
            vPlayer.seekTo(progress);
        }
    }

    public void initSettings(VPlayer vPlayer, DrawPadView drawPadView, int max) {
        this.max = max;
        this.vPlayer = vPlayer;
        this.drawPadView = drawPadView;
        maxTime = format.format(new Date(max));
        vedioPre.setImageResource(R.mipmap.float_pause);
        postDelayed(runnable, 100);
        seekBar.setMax(max);
    }


    public void play() {
        if (vPlayer != null) {
            // isPlaying decides the direction of the toggle; with no player set, the click does
            // nothing.
            if (vPlayer.isPlaying()) {
                playPause();
            } else {
                playStart();
            }
        }
    }


    public void playStart() {
        vPlayer.start();
        // The draw pad is resumed here and paused in playPause, together with the player each
        // time.
        drawPadView.resumeDrawPad();
        vedioPre.setImageResource(R.mipmap.float_pause);
        postDelayed(runnable, 100);
    }

    public void playPause() {
        vPlayer.pause();
        drawPadView.pauseDrawPad();
        vedioPre.setImageResource(R.mipmap.float_start);
        removeCallbacks(runnable);


    }

    /**
     * 定时任务
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            long currentPosition = vPlayer.getCurrentPosition();
            boolean playWhenReady = vPlayer.isPlaying();
            // Only the position is checked, not an ended state; in range but paused, the loop
            // stops without reposting.
            if (currentPosition <= max) {
                if (playWhenReady) {
                    timeTv.setText(format.format(new Date(currentPosition)) + "/" + maxTime);
                    seekBar.setProgress((int) currentPosition);
                    postDelayed(this, 100);
                }
            } else {
                if (playWhenReady) {
                    vPlayer.pause();
                    drawPadView.pauseDrawPad();
                }
                seekBar.setProgress(0);
                // Rewinds the player as well as the bar; playPause then pauses the draw pad and
                // player again and cancels the loop.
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
        // The null check makes focus changes before initSettings pass without effect.
        if (!hasWindowFocus && vPlayer != null && vPlayer.isPlaying()) {
            playPause();
        }
    }


}
