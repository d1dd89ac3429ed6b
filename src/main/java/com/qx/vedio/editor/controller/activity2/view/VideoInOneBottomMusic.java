/*
 * Shows a background-music bar: an add button until a track is loaded, then the track name, a
 * delete control and a range seekbar with start and end time labels. intiMusic holds the shared
 * state (path, the MediaPlayer, StartTime and EndTime). It prepares the player asynchronously and,
 * once the duration is known, sizes the seekbar. Seekbar moves are converted to milliseconds,
 * shown as mm:ss and forwarded to onEventListener.
 */
package com.qx.vedio.editor.controller.activity2.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.UIUtils;
import com.qx.vedio.editor.view.CustomTextView;
import com.qx.vedio.editor.view.WyhSeekBarPressure;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class VideoInOneBottomMusic extends FrameLayout{
	Context context;
	View mRootView;
	RelativeLayout mMusic;
	TextView mMusicName;
	CustomTextView mDelete;
	
	TextView mCutLeftTime,mCurRightTime;
	
	ImageView mCutBg;
	WyhSeekBarPressure mCutSeekbar;
	CustomTextView mAddMusic;
	
	/**
	 * Horizontal padding of 17dp, applied to the music row and subtracted twice when sizing the
	 * seekbar background.
	 */
	int RootPadding;
	MediaPlayer mediaPlayer;
	String path;
	/**
	 * Milliseconds. The seekbar callback never writes these, so they change only through intiMusic
	 * and the setters.
	 */
	long StartTime,EndTime;
	
	private onEventListener onEventListener;
	public VideoInOneBottomMusic(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inti(context);
	}

	public VideoInOneBottomMusic(Context context, AttributeSet attrs) {
		super(context, attrs);
		inti(context);
	}

	public VideoInOneBottomMusic(Context context) {
		super(context);
		inti(context);
	}
	
	

	private void inti(Context context){
		this.context=context;
		mRootView=LayoutInflater.from(context).inflate(R.layout.include_video_in_one_music, null);
		addView(mRootView);
		
		RootPadding=dp2px(context, 17);
		
		mMusic=(RelativeLayout)mRootView.findViewById(R.id.rl_add_bg_music);
		mMusicName=(TextView)mRootView.findViewById(R.id.tv_add_bg_music_name);
		mDelete=(CustomTextView)mRootView.findViewById(R.id.ctv_delete_bg_music);
		
		mCutLeftTime=(TextView)mRootView.findViewById(R.id.tv_audio_left_time);
		mCurRightTime=(TextView)mRootView.findViewById(R.id.tv_audio_right_time);
		
		mCutBg=(ImageView)mRootView.findViewById(R.id.iv_add_bg_music_cut_bgimg);
		mCutSeekbar=(WyhSeekBarPressure)mRootView.findViewById(R.id.sbp_add_bg_music_cut);
		
		mAddMusic=(CustomTextView)mRootView.findViewById(R.id.ctv_add_bg_music);
		
		mMusic.setPadding(RootPadding, 0, RootPadding, 0);
		FrameLayout.LayoutParams layoutParams=(LayoutParams) mCutBg.getLayoutParams();
		// Width leaves room for both paddings and both thumbs, e.g. a 1080 px screen, 51 px
		// padding and 30 px thumbs give 1080 - 102 - 60 = 918 px.
		layoutParams.width=UIUtils.getScreenWidth(context)-RootPadding*2-mCutSeekbar.mThumbWidth*2;
		layoutParams.height=mCutSeekbar.mThumbHeight;
		layoutParams.topMargin=dp2px(context, 5);
		mCutBg.setLayoutParams(layoutParams);
		
		mMusic.setVisibility(View.GONE);
		mAddMusic.setVisibility(View.VISIBLE);
		
		mAddMusic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onEventListener!=null){
					onEventListener.onAddMuisc();
				}
			}
		});
		
		mDelete.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// Deleting only acts when a track is loaded; intiMusic("") then resets the bar to
				// the add state.
				if(path!=null&&!path.equals("")){
					intiMusic("");
				}
			}
		});
		
		mCutLeftTime.setText(getDate(0));
		
		mCurRightTime.setText(getDate(0));
		
		mCutSeekbar.setOnSeekBarListener(new WyhSeekBarPressure.OnSeekBarListener() {
			
			@Override
			public void onTime(float StartTime, float EndTime) {
				if(path!=null&&!path.equals("")){
					// The seekbar values are multiplied by 1000 into the millisecond form that
					// getDate and the listener use, e.g. 12.5 becomes 12500.
					long Start=(long) (StartTime*1000);
					long End=(long) (EndTime*1000);
					// A callback with both ends at zero is ignored, so a 0–0 range never reaches
					// the labels or the listener.
					if(Start!=0||End!=0){
						mCutLeftTime.setText(getDate(Start));
						
						mCurRightTime.setText(getDate(End));
						
						if(onEventListener!=null){
							onEventListener.onMusicScroll(Start, End);
						}
					}
				}
				
			}
			
			@Override
			public void onProgresse(boolean isStart) {
			}
		});
	}

	public void intiMusic(String path){
		this.path=path;
		// Any earlier player is released before a new one is created, so at most one stays live.
		if(mediaPlayer!=null){
			mediaPlayer.release();
		}
		if(path!=null&&!path.equals("")){
			mMusicName.setText(new File(path).getName());
			mMusic.setVisibility(View.VISIBLE);
			mAddMusic.setVisibility(View.GONE);
			
			mediaPlayer = new MediaPlayer();
	        
	        try {
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {					
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						// The duration in milliseconds becomes the end of the range and the right
						// label.
						EndTime=mediaPlayer.getDuration();
						
						mCutLeftTime.setText(getDate(0));
						
						mCurRightTime.setText(getDate(EndTime));
						
						mCutSeekbar.setMaxTime((int)EndTime);
						// Minimum thumb gap is the bar width covered by one second, e.g. a 900 px
						// bar over a 60000 ms track gives 1000*900/60000 = 15.
						mCutSeekbar.setMinDistance((float)1000*mCutSeekbar.mScollBarWidth/EndTime);
						mCutSeekbar.setProgressHigh(100);
					}
				});

			} catch (IOException e) {
				e.printStackTrace();
				// A path that cannot be opened resets the bar through the empty-path branch.
				intiMusic("");
			}
	        // StartTime is reset at once. EndTime keeps its previous value until onPrepared runs,
	        // so getEndTime can return a stale value in between.
	        setStartTime(0);
		}
		else{
			mMusicName.setText("");
			mCutLeftTime.setText(getDate(0));
			mCurRightTime.setText(getDate(0));
			// Already released above if it existed; getMediaPlayer returns null from here on.
			mediaPlayer=null;
			setStartTime(0);
			setEndTime(0);
			mMusic.setVisibility(View.GONE);
			mAddMusic.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Formats milliseconds as an elapsed duration: UTC avoids a time-zone offset, e.g. 83000 gives
	 * "01:23". Minutes wrap past an hour, so 3600000 gives "00:00".
	 */
	public String getDate(long time) {
		SimpleDateFormat sdf=new SimpleDateFormat("mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date=new Date(time);
		return sdf.format(date);
	}
	
	/**
	 * Adds 0.5 so the cast rounds, e.g. 17dp at density 2.75 gives 46.75 + 0.5 → 47.
	 */
	public static int dp2px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
	
	
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}
	
	public long getStartTime() {
		return StartTime;
	}

	public void setStartTime(long start) {
		this.StartTime = start;
	}

	public long getEndTime() {
		return EndTime;
	}
	
	public void setEndTime(long end) {
		this.EndTime = end;
	}
	
	public String getPath() {
		return path;
	}

	public VideoInOneBottomMusic.onEventListener getOnEventListener() {
		return onEventListener;
	}

	public void setOnEventListener(VideoInOneBottomMusic.onEventListener onEventListener) {
		this.onEventListener = onEventListener;
	}

	/**
	 * onAddMuisc fires on the add button; onMusicScroll receives the selected range in
	 * milliseconds.
	 */
	public interface onEventListener{
		void onAddMuisc();
		void onMusicScroll(long start,long end);
	}
}
