/*
 * A base activity for video editing screens. It reads the video's media info, then builds an
 * ExoPlayer whose frames are drawn into a video layer on a DrawPadView. It ties the player to a
 * play/pause button, a time label and a scrolling frame strip. Scrolling the strip seeks the
 * player, while playback drives a repeating progress task on the shared handler that scrolls the
 * strip back in step. Setup runs in a fixed order through onCreate, delayed player creation and a
 * pad-size callback. onDestroy undoes it in reverse, clearing handler callbacks first.
 */
package com.qx.vedio.editor.controller.activity2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lansosdk.box.DrawPadUpdateMode;
import com.lansosdk.box.VideoLayer;
import com.lansosdk.box.onDrawPadSizeChangedListener;
import com.lansosdk.videoeditor.DrawPadView;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoOneDo2;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.util.ExoPlayerControlListener;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.view.VideoFrameScrollview;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Subclasses get the prepared player, pad and video layer, and can hook in through inti and
 * onFrameSlectedDo.
 */
public abstract class VideoControlActivity extends PloyBaseActivity {
    private static final String TAG = "MosaicActivity";
    protected VideoFrameScrollview mFrameSelected;     //滑动选择帧
    protected DrawPadView drawPadView;
    protected VideoLayer videoLayer = null;            //视频编辑的图层
    /**
     * Surface wrapping the video layer's texture. It is replaced on each startDrawPad and released
     * in onDestroy.
     */
    private Surface videoSurface;
    protected SimpleExoPlayer exoPlayer = null;
    /**
     * Kept in a field so onDestroy can detach the same listener instance from the player.
     */
    protected ExoPlayerControlListener PlayerListener;

    protected String mVideoPath;                   //视频路径
    protected MediaInfo mediaInfo;                       //视频信息

    /**
     * Released in onDestroy if a subclass has created it.
     */
    protected VideoOneDo2 videoOneDo;         //视频压缩解压编辑……操件
    protected ImageView mPlay;                      //视频播放按钮
    protected TextView mTextview;                   //时间
    protected FrameLayout mAeraSlected;               // 滑动选择帧上方的框，可手动移动的框
    /**
     * Dismissed in onDestroy if a subclass has shown it.
     */
    protected ProgressVedioDialog progressVedioDialog;
    protected RelativeLayout mBottomRootView;          //底部view
    protected ImageView BottomImg;                    //底部加号


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be found before intiVideoSetting attaches listeners to them.
        // inti runs in between, so mVideoPath must be set by then, because MediaInfo is built from
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_control_activity);
        findView();
        inti();
        intiVideoSetting();
    }


    protected void findView() {
        mFrameSelected = findViewById(R.id.ff_center_layout);
        drawPadView = findViewById(R.id.id_videomosic_drawpadview);
        mPlay = findViewById(R.id.iv_video_play);
        mTextview = findViewById(R.id.tv_time);
        BottomImg = findViewById(R.id.iv_bottom_img);
        mAeraSlected = findViewById(R.id.fl_kuang_aear_selected);
        mBottomRootView = findViewById(R.id.rl_video_control_bottomview);

        // Stays hidden until the player first reports STATE_READY.
        mPlay.setVisibility(View.GONE);
    }

    /**
     * Empty hook for subclasses, called after the views are bound and before the video is loaded.
     */
    public void inti() {
    }

    public void intiVideoSetting() {
        mediaInfo = new MediaInfo(mVideoPath);
        // If prepare fails, no player is ever created, so exoPlayer stays null. The listeners
        // below check for null before touching it.
        if (mediaInfo.prepare()) {
            // The player is built on the main handler 200 ms later, so exoPlayer is still null
            // right after this method returns.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    intiExoplayer();
                }
            }, 200);
        }
        //view事件
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exoPlayer != null) {
                    // The icon set here is set again by onPlayerStateChanged when the player
                    // reports the change.
                    if (!exoPlayer.getPlayWhenReady()) {
                        exoPlayer.setPlayWhenReady(true);
                        mPlay.setImageResource(R.mipmap.float_pause);
                    } else {
                        exoPlayer.setPlayWhenReady(false);
                        mPlay.setImageResource(R.mipmap.float_start);
                    }
                }
            }
        });
        mFrameSelected.setonScrollListener(new VideoFrameScrollview.onScrollListener() {
            @Override
            public void onTimeSelected(long maxDistance, int distance) {
                if (getIsActivieSliding() && exoPlayer != null) {
                    // Maps scroll offset to playback time. For example, distance 250 with
                    // maxDistance 1000 on an 8000 ms video gives 2000 ms. getDuration() is a long,
                    // so the product is computed in long before the cast. maxDistance must not be
                    // zero.
                    int time = (int) (distance * exoPlayer.getDuration() / maxDistance);
                    // Pausing first makes the state listener remove the progress task, which would
                    // otherwise scroll the strip back to the playing position while the user
                    // drags.
                    if (exoPlayer.getPlayWhenReady()) {
                        exoPlayer.setPlayWhenReady(false);
                    }
                    exoPlayer.seekTo(time);
                    setTimeText(time, exoPlayer.getDuration());
                }
            }

            @Override
            public void onFrameNumSelected(int frame, Bitmap bitmap) {
                Log.d(TAG, "滑动帧选择：第" + frame + "帧，" + bitmap);
                // Passes the strip's picked frame index and bitmap on to the subclass hook.
                onFrameSlectedDo(frame, bitmap);

            }
        });


    }

    /**
     * No-op by default; subclasses override it to react to a frame chosen on the strip.
     */
    protected void onFrameSlectedDo(int frame, Bitmap bitmap) {
    }

    //初始化播放器
    protected void intiExoplayer() {
        // Builds the player, attaches the listener, prepares a progressive media source from the
        // path, then sizes the draw pad. The video surface is only attached later, once the pad
        // reports its size.
        Log.d(TAG, "视频路径：" + mVideoPath);
        // 1.Create a default TrackSelector
        exoPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
        // Most callbacks only log. The ones with effects are player errors, end of playback and
        // play/pause state changes.
        PlayerListener = new ExoPlayerControlListener() {
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                super.onTracksChanged(trackGroups, trackSelections);
                Log.d(TAG, "视频播放onTracksChanged:trackGroups:" + trackGroups + "   TrackSelectionArray:" + trackSelections);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                super.onLoadingChanged(isLoading);
                Log.d(TAG, "视频播放isLoading:" + isLoading);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                super.onRepeatModeChanged(repeatMode);
                Log.d(TAG, "视频播放onRepeatModeChanged:" + repeatMode);
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                super.onShuffleModeEnabledChanged(shuffleModeEnabled);
                Log.d(TAG, "视频播放onShuffleModeEnabledChanged:" + shuffleModeEnabled);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                super.onPlayerError(error);
                // Any playback error closes the screen after telling the user the format is not
                // supported for editing.
                ToastUtils.showToast("视频格式错误，暂不支持编辑");
                finish();
                Log.d(TAG, "视频播放onPlayerError:" + error);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                super.onPositionDiscontinuity(reason);
                Log.d(TAG, "视频播放onPositionDiscontinuity:" + reason);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                super.onPlaybackParametersChanged(playbackParameters);
                Log.d(TAG, "视频播放onPlaybackParametersChanged:" + playbackParameters);
            }

            @Override
            public void onSeekProcessed() {
                super.onSeekProcessed();
                Log.d(TAG, "视频播放onSeekProcessed:");
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest) {
                super.onTimelineChanged(timeline, manifest);
                Log.d(TAG, "视频播放onTimelineChanged: double:" + timeline + "   manifest:" + manifest);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                super.onTimelineChanged(timeline, manifest, reason);
                Log.d(TAG, "视频播放onTimelineChanged: timeline:" + timeline + "   manifest:" + manifest + "   reason:" + reason);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                super.onPlayerStateChanged(playWhenReady, playbackState);
                String stateString = "";
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    Log.d(TAG, "视频播放onPlayerStateChanged: actually playing media");
                }
                switch (playbackState) {
                    case ExoPlayer.STATE_BUFFERING:
                        stateString = "ExoPlayer.STATE_BUFFERING -";
                        break;
                    case ExoPlayer.STATE_ENDED:
                        //播放结束通知暂停
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exoPlayer.seekTo(0);
                                updateProgress();
                                exoPlayer.setPlayWhenReady(false);
                            }
                        }, 100);
                        stateString = "ExoPlayer.STATE_ENDED     -";
                        break;
                    case ExoPlayer.STATE_IDLE:
                        stateString = "ExoPlayer.STATE_IDLE      -";
                        break;
                    case ExoPlayer.STATE_READY:
                        // Each time the player becomes ready, the time label is refreshed and the
                        // play button is shown.
                        setTimeText(exoPlayer.getCurrentPosition(), exoPlayer.getDuration());
                        mPlay.setVisibility(View.VISIBLE);
                        stateString = "ExoPlayer.STATE_READY     -";
                        break;
                    default:
                        stateString = "UNKNOWN_STATE             -";
                        break;
                }
                Log.d(TAG, "视频播放changed state to " + stateString + " playWhenReady: " + playWhenReady);

                // Turns the progress task off when playback is paused and on when it is requested,
                // so the strip only follows the player while it plays.
                if (!playWhenReady) {
                    mPlay.setImageResource(R.mipmap.float_start);
                    handler.removeCallbacks(updateProgressAction);
                } else {
                    mPlay.setImageResource(R.mipmap.float_pause);
                    updateProgress();
                }
            }
        };
        exoPlayer.addListener(PlayerListener);
        // The user agent string is only used for network requests; local file paths are read
        // directly.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "exoplayerdemo"));
        Uri uri = Uri.parse(mVideoPath);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        exoPlayer.prepare(mediaSource);
        // Pad size comes from MediaInfo, not the player, so it is known before decoding starts.
        initDrawPad(mediaInfo.getWidth(), mediaInfo.getHeight());
    }

    /**
     * A single shared instance, so removeCallbacks can find and cancel the pending update.
     */
    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };
    /**
     * Created with the activity, so it posts to the main thread, where all the UI and player calls
     * here run.
     */
    Handler handler = new Handler();

    private void updateProgress() {
        setTimeText(exoPlayer.getCurrentPosition(), exoPlayer.getDuration());
        // Inverse of the seek mapping in onTimeSelected. For example, position 2000 ms of 8000 ms
        // with a scroll distance of 1000 scrolls to 250. The arithmetic is done in long because
        // getCurrentPosition is long, and the duration must be nonzero.
        int time = (int) (exoPlayer.getCurrentPosition() * mFrameSelected.getCanScroDistance() / exoPlayer.getDuration());
        if (mFrameSelected.getmScrollview() != null && mFrameSelected.getmScrollview().getVisibility() == View.VISIBLE) {
            mFrameSelected.getmScrollview().scrollTo(time, 0);
        }
        // Removing before posting keeps at most one update pending. The 20 ms delay gives roughly
        // 50 updates per second while playing.
        long mDelayMs = 20;
        // Remove scheduled updates.
        handler.removeCallbacks(updateProgressAction);
        // Schedule an update if necessary.
        handler.postDelayed(updateProgressAction, mDelayMs);
    }

    //初始化drawPad
    private void initDrawPad(int withd, int height) {
        // The pad refreshes automatically at the video's frame rate. The cast drops any fraction,
        // so 29.97 becomes 29.
        drawPadView.setUpdateMode(DrawPadUpdateMode.AUTO_FLUSH, (int) mediaInfo.vFrameRate);
        // startDrawPad runs only once the pad has applied the new size.
        drawPadView.setDrawPadSize(withd, height, new onDrawPadSizeChangedListener() {
            @Override
            public void onSizeChanged(int videoWidth, int videoHeight) {
                Log.d(TAG, "onSizeChanged     宽度：" + videoWidth + "高度：" + videoHeight);
                startDrawPad();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After returning from the background, the pad is restarted 300 ms later, which gives the
        // player a new surface.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startDrawPad();
            }
        }, 300);

    }

    protected void startDrawPad() {
        // Clearing first keeps a restart from stacking a second video layer on the pad.
        drawPadView.removeAllLayer();
        if (drawPadView.startDrawPad()) {
            videoLayer = drawPadView.addVideoLayer(mediaInfo.getWidth(), mediaInfo.getHeight(), null);
            // The movable selection frame is resized to the pad's size after 100 ms. The runnable
            // reads videoLayer when it runs, not when it is posted.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAeraSlected.getLayoutParams();
                    params.width = videoLayer.getPadWidth();
                    params.height = videoLayer.getPadHeight();
                    mAeraSlected.setLayoutParams(params);
                }
            }, 100);
            if (videoLayer != null) {
                // The player is switched to the new surface before the old one is released, so it
                // is never left drawing to a released surface.
                Surface oldSurface = videoSurface;
                videoSurface = new Surface(videoLayer.getVideoTexture());
                exoPlayer.setVideoSurface(videoSurface);
                if (oldSurface != null) {
                    oldSurface.release();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks, the progress loop included, are removed first because they read
        // exoPlayer, which is set to null further down.
        handler.removeCallbacksAndMessages(null);
        // The frame strip is cleaned up before the pad and player are stopped.
        mFrameSelected.onDestory();
        if (drawPadView != null) {
            drawPadView.stopDrawPad();
            drawPadView = null;
        }
        if (exoPlayer != null) {
            exoPlayer.removeListener(PlayerListener);
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        if (videoOneDo != null) {
            videoOneDo.release();
            videoOneDo = null;
        }
        if (progressVedioDialog != null) {
            progressVedioDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses; the player keeps its position, and play resumes on the next tap.
        if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(false);
        }
    }


    /**
     * True when there is no player or it is paused, so the strip may seek freely.
     */
    protected boolean getIsActivieSliding() {
        if (exoPlayer != null) {
            if (!exoPlayer.getPlayWhenReady()) {
                return true;
            } else {
                // While playing, sliding counts only during an ongoing touch
                return mFrameSelected.getmScrollview().getEvent() != null && mFrameSelected.getmScrollview().getEvent().getAction() != MotionEvent.ACTION_UP;
            }
        } else {
            return true;
        }
    }

    /**
     * Formats both values as mm:ss. For example, 65000 and 180000 ms show "01:05/03:00".
     */
    public void setTimeText(long currentTime, long totalTime) {
        mTextview.setText(getDate(currentTime) + "/" + getDate(totalTime));
        Log.d(TAG, "重设时间");
    }

    public String getDate(long timestamp) {
        // UTC keeps the time zone offset out, so milliseconds read as elapsed time. With mm:ss,
        // values of an hour or more show only the minutes and seconds within the hour.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // java.sql.Date is a subclass of java.util.Date, so the formatter accepts it.
        return sdf.format(new Date(timestamp));
    }
}
