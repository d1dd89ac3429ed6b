/*
 * Bottom control strip for an editor screen: a radio group switches between a video-clip panel and
 * a music panel, and a play/pause button, seek bar and time label track a player. A top view
 * passed to intiSetting(VideoInOneViewTopView) supplies the MediaPlayer and a start/end time
 * window, and the bar and label count from that start. While playing, a Runnable reposts itself
 * every 100 ms to refresh them until it is removed. Play, pause and seek requests go out through
 * onEventListener; the video player is never started or paused here.
 */
package com.qx.vedio.editor.controller.activity2.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qx.vedio.editor.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class VideoInOneBottomOperate extends FrameLayout {
    private View mRootView;
    private VideoInOneBottomVideo VideoView;
    private VideoInOneBottomMusic MusicView;
    private SeekBar mTimeSeekbar;
    private ImageView mPlayStatus;
    private TextView mPlayTime;
    private RadioGroup mRadioGroup;
    private RadioButton mRbVideoView;
    private RadioButton mRbMusicView;
    private View mMVideoView;
    private View mMMusicView;

    /**
     * Created on the constructing thread; every post and removal of updateProgressAction goes
     * through it, so it drives the refresh loop.
     */
    Handler handler;

    /**
     * Source of the player and time window; while it or its player is null, every handler here
     * returns early or shows the 15-unit placeholder.
     */
    public VideoInOneViewTopView view;

    private Context context;

    public VideoInOneBottomOperate(Context context) {
        super(context);
        handler = new Handler();
        inti(context);
    }

    public VideoInOneBottomOperate(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        inti(context);
    }

    public VideoInOneBottomOperate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler();
        inti(context);
    }

    /**
     * Inflating with a null parent drops the root's XML layout_ attributes, and addView then gives
     * it FrameLayout defaults; the lookups must finish before intiSetting() registers listeners
     * that use these fields.
     */
    private void inti(Context context){
        this.context=context;
        mRootView= LayoutInflater.from(context).inflate(R.layout.include_video_in_one_operate,null);
        addView(mRootView);

        VideoView=mRootView.findViewById(R.id.viobv_video_view);
        MusicView=mRootView.findViewById(R.id.viobm_music_view);

        mTimeSeekbar=mRootView.findViewById(R.id.sb_video_play);
        mPlayStatus=mRootView.findViewById(R.id.iv_video_play_status);
        mPlayTime=mRootView.findViewById(R.id.tv_video_play_time);
        mRadioGroup = mRootView.findViewById(R.id.rg_operate_selected);
        mRbVideoView = mRootView.findViewById(R.id.rb_operate_cut_selected);
        mRbMusicView = mRootView.findViewById(R.id.rb_operate_music_selected);
        mMVideoView = mRootView.findViewById(R.id.v_operate_video_selected);
        mMMusicView = mRootView.findViewById(R.id.v_operate_music_selected);
        intiSetting();
    }

    private void intiSetting(){
        // Each choice shows one panel and its indicator and hides the other two with INVISIBLE,
        // which keeps their layout space.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_operate_cut_selected:
                        VideoView.setVisibility(View.VISIBLE);
                        MusicView.setVisibility(View.INVISIBLE);
                        mMVideoView.setVisibility(VISIBLE);
                        mMMusicView.setVisibility(INVISIBLE);
                        break;
                    case R.id.rb_operate_music_selected:
                        VideoView.setVisibility(View.INVISIBLE);
                        MusicView.setVisibility(View.VISIBLE);
                        mMVideoView.setVisibility(INVISIBLE);
                        mMMusicView.setVisibility(VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        // Checked after the listener is registered, so the callback runs and the video panel
        // starts visible.
        mRbVideoView.setChecked(true);
        // Placeholder range until a player is attached, matching the "00:00/00:15" label set for a
        // null view.
        mTimeSeekbar.setMax(15);
        mTimeSeekbar.setProgress(0);

        mTimeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only forwarded while paused: during playback updateProgress() sets the progress
                // every 100 ms, and forwarding those would turn each refresh into a seek. fromUser
                // is not checked, so a programmatic setProgress while paused also reaches the
                // listener.
                if(view==null||view.getMediaPlayer()==null||view.getMediaPlayer().isPlaying()){
                    return;
                }
                if(onEventListener!=null){
                    onEventListener.onSeekbarChange(progress,seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Asks the listener to pause and stops the refresh loop so it cannot move the
                // thumb during the drag; once the player is paused, drag changes pass the check
                // above.
                if(view==null||view.getMediaPlayer()==null){
                    return;
                }
                if(onEventListener!=null){
                    onEventListener.onChangePlay(false);
                }
                mPlayStatus.setImageResource(R.mipmap.float_start);
                handler.removeCallbacks(updateProgressAction);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mPlayStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Qualified because the click parameter named view hides the field.
                if(VideoInOneBottomOperate.this.view==null||VideoInOneBottomOperate.this.view.getMediaPlayer()==null){
                    return;
                }
                if(VideoInOneBottomOperate.this.view.getMediaPlayer().isPlaying()){
                    mPlayStatus.setImageResource(R.mipmap.float_start);
                    if(onEventListener!=null){
                        onEventListener.onChangePlay(false);
                    }
                    handler.removeCallbacks(updateProgressAction);
                }else{
                    // At the end the bar sits at max (set on completion), so the listener is asked
                    // to seek to start and the bar reset before playing; with a 15000 ms window,
                    // progress 15000 equals max.
                    if (mTimeSeekbar.getProgress() == mTimeSeekbar.getMax()) {
                        if(onEventListener!=null){
                            onEventListener.onSeekToStart();
                        }
                        mTimeSeekbar.setProgress(0);
                    }
                    mPlayStatus.setImageResource(R.mipmap.float_pause);
                    if(onEventListener!=null){
                        onEventListener.onChangePlay(true);
                    }
                    updateProgress();
                }
            }
        });
    }


    /**
     * Attaches a top view and syncs the controls to it; a null view or player restores the
     * placeholder and stops the loop. Example: start 2000, end 12000, position 5000 gives max
     * 10000, progress 3000 and the label "00:03/00:10".
     */
    public void intiSetting(VideoInOneViewTopView view){
        this.view=view;
        if(view==null||view.getMediaPlayer()==null){
            mTimeSeekbar.setMax(15);
            mTimeSeekbar.setProgress(0);
            mPlayStatus.setImageResource(R.mipmap.float_start);
            mPlayTime.setText("00:00/00:15");
            handler.removeCallbacks(updateProgressAction);
            return;
        }
        mTimeSeekbar.setMax((int) (view.getEndTime() - view.getStartTime()));
        mTimeSeekbar.setProgress((int) (view.getMediaPlayer().getCurrentPosition() - view.getStartTime()));
        if(view.getMediaPlayer().isPlaying()) {
            mPlayStatus.setImageResource(R.mipmap.float_pause);
            updateProgress();
        }else{
            mPlayStatus.setImageResource(R.mipmap.float_start);
            handler.removeCallbacks(updateProgressAction);
        }
        mPlayTime.setText(getDate((view.getMediaPlayer().getCurrentPosition() - view.getStartTime())) + "/" + getDate((view.getEndTime() - view.getStartTime())));

        // Replaces any earlier completion listener on this player. On completion it only acts if
        // that player is still the current one: it stops the loop, puts the bar at max so the next
        // tap restarts from the beginning, and pauses the music player if it is playing.
        view.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(VideoInOneBottomOperate.this.view.getMediaPlayer()==mp){
                    mPlayStatus.setImageResource(R.mipmap.float_start);
                    handler.removeCallbacks(updateProgressAction);
                    mTimeSeekbar.setProgress(mTimeSeekbar.getMax());
                    if(getMusicView().getMediaPlayer()!=null){
                        if(getMusicView().getMediaPlayer().isPlaying()) {
                            getMusicView().getMediaPlayer().pause();
                        }
                    }
                }
            }
        });
    }

    /**
     * Without this the handler keeps reposting updateProgressAction, which holds a reference to
     * this view.
     */
    public void ondestory(){
        handler.removeCallbacks(updateProgressAction);
    }

    /**
     * Reads the position, rewrites label and bar, then notifies onUpdateTimeText; an
     * IllegalStateException from the player skips that tick. Rescheduling happens even when no
     * player is attached, so the loop runs until removeCallbacks is called, and removing first
     * keeps only one pending copy.
     */
    private void updateProgress(){
        if(view!=null&&view.getMediaPlayer()!=null){
            try {
                mPlayTime.setText(getDate(view.getMediaPlayer().getCurrentPosition() - view.getStartTime()) + "/" + getDate(view.getEndTime() - view.getStartTime()));
                mTimeSeekbar.setMax((int) (view.getEndTime() - view.getStartTime()));
                mTimeSeekbar.setProgress((int) (view.getMediaPlayer().getCurrentPosition() - view.getStartTime()));
                if(onEventListener!=null){
                    onEventListener.onUpdateTimeText();
                }
            }catch (IllegalStateException e){
                // the player is not in a state that allows querying its position
            }
        }
        handler.removeCallbacks(updateProgressAction);
        handler.postDelayed(updateProgressAction, 100);
    }

    private final Runnable updateProgressAction = new Runnable() {

        @Override
        public void run() {
            updateProgress();
        }

    };

    private void changeVideoPlayState(){

    }



    /**
     * Formats milliseconds as minutes:seconds; UTC keeps the local offset out. 75000 gives
     * "01:15", and hours are dropped, so 3675000 also gives "01:15".
     */
    public String getDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss") ;
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date curDate = new Date(time) ;
        return formatter.format(curDate);
    }

    public VideoInOneBottomVideo getVideoView() {
        return VideoView;
    }

    public VideoInOneBottomMusic getMusicView() {
        return MusicView;
    }

    /**
     * May be null; every call site checks before use.
     */
    onEventListener onEventListener;

    public VideoInOneBottomOperate.onEventListener getOnEventListener() {
        return onEventListener;
    }

    public void setOnEventListener(VideoInOneBottomOperate.onEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Progress and max are milliseconds relative to the window start; onChangePlay carries the
     * requested state, onUpdateTimeText follows each refresh tick, and onSeekToStart precedes a
     * restart from the end.
     */
    public interface onEventListener{
        void onSeekbarChange(long progress,long max);
        void onChangePlay(boolean play);
        void onUpdateTimeText();
        void onSeekToStart();
    }
}
