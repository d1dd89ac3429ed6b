/*
 * Lets the user lay up to five extra videos over a main video, place each one on screen, and save
 * the result as a new MP4. Each overlay is an OnAddVideoInVideoModel in mPlayList. It holds its
 * own ExoPlayer feeding a VideoLayer on drawPadView, a StickHelpBox frame that the user drags,
 * scales, rotates or deletes, and a start and end time measured on the main player's clock.
 * Whenever the main time changes through setTimeText or the timeline, ResetHelpBoxShowWithTime
 * shows, hides, seeks, plays or pauses each overlay to match. Export builds a DrawPadVideoExecute
 * over mVideoPath, adds each overlay's audio up front, adds its video layer when the render
 * reaches its window and removes that layer after the window ends.
 */
package com.qx.vedio.editor.controller.activity2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lansosdk.box.DrawPad;
import com.lansosdk.box.VideoLayer;
import com.lansosdk.box.onDrawPadCompletedListener;
import com.lansosdk.box.onDrawPadProgressListener;
import com.lansosdk.videoeditor.DrawPadVideoExecute;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.controller.ImportVedioActivity;
import com.qx.vedio.editor.controller.activity2.bean.OnAddVideoInVideoModel;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.dialog.SaveVedioDialog;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.view.CustomTextView;
import com.qx.vedio.editor.view.StickHelpBox;
import com.qx.vedio.editor.view.VideoFrameScrollview;

import java.util.ArrayList;

public class VideoInVideoActivity extends VideoControlActivity implements View.OnClickListener {


    private static final String TAG = "VideoInVideoActivity";
    /**
     * Bar holding the add button, inflated in findView and placed under the centre area of
     * mBottomRootView.
     */
    View mAddBottomView;

    CustomTextView mAddVideo;

    /**
     * Overlays in draw order. showSelectHelpBox moves the selected entry to the end, so the last
     * entry is the one most recently selected. Created in inti, and read by click handlers, the
     * timeline, export and onDestroy.
     */
    ArrayList<OnAddVideoInVideoModel> mPlayList;

    /**
     * Frame of the most recently added overlay. It is only assigned in onActivityResult.
     */
    StickHelpBox CurrentView;

    /**
     * Cap checked in onClick before the importer opens. The toast text there repeats the number 5
     * and does not read this field.
     */
    int MaxVideoNum = 5;


    /**
     * Hides BottomImg and inserts the add bar: below ff_center_layout, 100 by 35 dp, centred, with
     * a 20 dp top margin. The cast at the params line works only if mBottomRootView is a
     * RelativeLayout, because inflating with a null root leaves addView to create the params.
     */
    @Override
    protected void findView() {
        super.findView();

        BottomImg.setVisibility(View.GONE);
        mAddBottomView = LayoutInflater.from(this).inflate(R.layout.include_video_videoinvideo, null);
        mAddVideo = mAddBottomView.findViewById(R.id.tv_video_in_video_add);
        mBottomRootView.addView(mAddBottomView);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAddBottomView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.ff_center_layout);
        layoutParams.width = Dp2Px(this, 100);
        layoutParams.height = Dp2Px(this, 35);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.setMargins(0, Dp2Px(this, 20), 0, 0);
        mAddBottomView.setLayoutParams(layoutParams);


        // A tap on the pad pauses the main player. The add button opens the importer. Both are
        // handled in onClick.
        drawPadView.setOnClickListener(this);
        mAddVideo.setOnClickListener(this);

    }


    /**
     * mPlayList is created here, so this must run before any click handler, timeline callback or
     * onDestroy reads the list.
     */
    @Override
    public void inti() {
        super.inti();
        mPlayList = new ArrayList<>();

        getLeftImg().setOnClickListener(this);
        getCenterTxt().setText("画中画");
        getRightTxt().setOnClickListener(this);
        getRightTxt().setVisibility(View.VISIBLE);

        // The "path" extra is the main video. It feeds both the frame strip and the export in
        // exportVideo.
        mVideoPath = getIntent().getStringExtra("path");
        mFrameSelected.setVideoUrl(mVideoPath);

    }

    @Override
    public void intiVideoSetting() {
        super.intiVideoSetting();

        // Resuming sets only the main player going. Overlay players are started later by
        // ResetHelpBoxShowWithTime, which starts them only when it sees the main player's
        // playWhenReady set. Pausing stops the main player and every overlay player straight away.
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exoPlayer != null) {
                    if (!exoPlayer.getPlayWhenReady()) {
                        exoPlayer.setPlayWhenReady(true);
                        mPlay.setImageResource(R.mipmap.float_pause);

                    } else {
                        exoPlayer.setPlayWhenReady(false);
                        for (int i = 0; i < mPlayList.size(); i++) {
                            OnAddVideoInVideoModel model = mPlayList.get(i);
                            model.getExoPlayer().setPlayWhenReady(false);
                        }
                        mPlay.setImageResource(R.mipmap.float_start);
                    }
                }

            }
        });


        //时间轴滑动更新播放时间
        mFrameSelected.setonScrollListener(new VideoFrameScrollview.onScrollListener() {
            @Override
            public void onTimeSelected(long maxDistance, int time) {

                // Reacts only while the user is dragging the strip, as reported by
                // getIsActivieSliding. Scroll events at other times leave playback alone.
                if (getIsActivieSliding() && exoPlayer != null) {
                    // Turns the scroll value into a main-player time by scaling with duration /
                    // maxDistance. For example, time 300, maxDistance 1000 and duration
                    // 60000 give 18000 ms.
                    time = (int) (time * exoPlayer.getDuration() / maxDistance);

                    // A playing main player is paused before the seek and is not resumed here, so
                    // scrubbing always leaves playback paused.
                    boolean playWhenReady = exoPlayer.getPlayWhenReady();
                    if (playWhenReady) {
                        exoPlayer.setPlayWhenReady(false);
                    }
                    exoPlayer.seekTo(time);
                    // Each overlay whose window holds the new time seeks to its own local offset.
                    // For example, an overlay starting at 10000 ms with time 18000 seeks to 8000.
                    // The bounds are inclusive at both ends.
                    for (int i = 0; i < mPlayList.size(); i++) {
                        OnAddVideoInVideoModel model = mPlayList.get(i);
                        if (time <= model.getEndTime() && time >= model.getStartTime()) {
                            model.getExoPlayer().seekTo(time - model.getStartTime());
                        }
                    }

                    // The override of setTimeText below also calls ResetHelpBoxShowWithTime, so
                    // overlay visibility follows the scrub.
                    setTimeText(time, exoPlayer.getDuration());
                }
            }

            @Override
            public void onFrameNumSelected(int FrameNums, Bitmap bitmap) {

                Log.d(TAG, "滑动帧选择：第" + FrameNums + "帧，" + bitmap);
                // Frame picks from the strip go to the handler inherited from the base screen.
                onFrameSlectedDo(FrameNums, bitmap);
            }

        });

    }


    /**
     * Handles the add button, taps on the pad, the back image and the save text in the title bar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.tv_video_in_video_add:
                // At MaxVideoNum overlays (5) only a toast is shown and the importer is not
                // opened.
                if (mPlayList != null && mPlayList.size() >= MaxVideoNum) {
                    ToastUtils.showToast("一次最多添加5个视频布局");
                } else {
                    Intent intent = new Intent(this, ImportVedioActivity.class);

                    // The result comes back to onActivityResult with request code 1. The chosen
                    // file is read from AppApplication.selectPath.
                    intent.putExtra("vedio_type", 0);
                    intent.putExtra("pic_type", 1);

                    startActivityForResult(intent, 1);

                }

                break;

            case R.id.id_videomosic_drawpadview:
                // Only the main player is paused here. Overlay players keep running until
                // ResetHelpBoxShowWithTime next runs and sees the main player stopped.
                if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setPlayWhenReady(false);
                    mPlay.setImageResource(R.mipmap.float_start);
                }

                break;
            case R.id.iv_bbqm_basetitle_leftbackimg:
                finish();
                break;

            case R.id.tv_bbqm_basetitle_righttxt:

                // Main and overlay playback are all paused before the save dialog appears. With no
                // main player, the overlay players are left as they are.
                if (exoPlayer != null) {
                    boolean playWhenReady = exoPlayer.getPlayWhenReady();
                    if (playWhenReady) {
                        exoPlayer.setPlayWhenReady(false);
                    }
                    for (int i = 0; i < mPlayList.size(); i++) {
                        OnAddVideoInVideoModel model = mPlayList.get(i);
                        model.getExoPlayer().setPlayWhenReady(false);
                    }
                }

                // Dialog choice 1 exports to the draft folder, 2 exports to the local album folder
                // and 3 closes the screen. The same number later picks which success event
                // onCompleted sends.
                new SaveVedioDialog(this).setListerner(new SaveVedioDialog.SaveListener() {
                    @Override
                    public void onType(int type) {
                        if (type == 1) { //保存到草稿箱
                            exportVideo(FileUtil.draftPath, type);
                        } else if (type == 2) {//保存到相册
                            exportVideo(FileUtil.localPath, type);
                        } else if (type == 3) {//返回
                            finish();
                        }
                    }
                });
                break;

        }
    }

    /**
     * Turns a picked file into a new overlay. If MediaInfo.prepare fails, the pick is ignored
     * without any message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches startActivityForResult in onClick. The first entry of
        // AppApplication.selectPath is the chosen file.
        if (requestCode == 1 && resultCode == Constant.RESULT_CODE) {
            final String path = AppApplication.selectPath.get(0);
            MediaInfo mediaInfo = new MediaInfo(path);
            if (mediaInfo.prepare()) {

                // The overlay is built 100 ms later through the screen's handler, which
                // onDestroy clears.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Each overlay gets its own player. It is stopped and released in onDelete
                        // or onDestroy.
                        SimpleExoPlayer player =
                                ExoPlayerFactory.newSimpleInstance(
                                        new DefaultRenderersFactory(VideoInVideoActivity.this),
                                        new DefaultTrackSelector(),
                                        new DefaultLoadControl());

                        // 设置播放器
                        DataSource.Factory dataSourceFactory =
                                new DefaultDataSourceFactory(
                                        VideoInVideoActivity.this,
                                        Util.getUserAgent(
                                                VideoInVideoActivity.this,
                                                System.currentTimeMillis() + ""));

                        Uri uri = Uri.parse(path);

                        MediaSource mediaSource =
                                new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                        // The player starts preparing before a surface is attached.
                        // setPlayWhenReady is left unset, so the clip does not play until
                        // ResetHelpBoxShowWithTime starts it.
                        player.prepare(mediaSource);


                        // The layer is created at the clip's own width and height. The Surface
                        // made from its texture is where this player renders frames.
                        VideoLayer videoLayer = drawPadView.addVideoLayer(mediaInfo.getWidth(), mediaInfo.getHeight(), null);
                        if (videoLayer != null) {
                            player.setVideoSurface(new Surface(videoLayer.getVideoTexture()));
                        }
                        drawPadView.resumeDrawPad();


                        // At half scale, getScaleWidth and getScaleHeight give the on-pad size
                        // used below for the frame rectangle.
                        videoLayer.setScale(0.5f, 0.5f);
                        float videoTureWidth = videoLayer.getScaleWidth();
                        float videoTureHeight = videoLayer.getScaleHeight();
                        int getLayerWidth = videoLayer.getLayerWidth();
                        int getPadWidth = videoLayer.getPadWidth();

                        Log.d(TAG, "获取宽高videoTureWidth：" + videoTureWidth +
                                "videoTureHeight：" + videoTureHeight +
                                "getLayerWidth：" + getLayerWidth +
                                "getLayerHeight：" + videoLayer.getLayerHeight() +
                                "getPadWidth：" + getPadWidth +
                                "getPadHeight：" + videoLayer.getPadHeight());


                        // Centres the overlay on the pad. The pad size comes from the screen's own
                        // videoLayer field, which this local variable of the same name hides.
                        videoLayer.setPosition(VideoInVideoActivity.this.videoLayer.getPadWidth() / 2,
                                VideoInVideoActivity.this.videoLayer.getPadHeight() / 2);


                        // The window starts at the main player's current position and lasts the
                        // clip length: vDuration in seconds times 1000. For example, position 5000
                        // ms and a 8.5 s clip give an end of 13500. If the main video lasts only
                        // 12000 ms, the end is clamped to 12000.
                        long startTime = exoPlayer.getCurrentPosition();
                        float gedDuration = mediaInfo.vDuration * 1000;

                        float endTime = startTime + gedDuration;

                        if (endTime > exoPlayer.getDuration()) {
                            endTime = exoPlayer.getDuration();
                        }


                        OnAddVideoInVideoModel model = new OnAddVideoInVideoModel();

                        // Centred rectangle on the pad. For example, a 720 by 1280 pad and a 360
                        // by 640 scaled clip give ltx 180, lty 320, rbx 540 and rby 960.
                        float ltx = VideoInVideoActivity.this.videoLayer.getPadWidth() / 2 - videoTureWidth / 2;
                        float lty = VideoInVideoActivity.this.videoLayer.getPadHeight() / 2 - videoTureHeight / 2;
                        float rbx = VideoInVideoActivity.this.videoLayer.getPadWidth() / 2 + videoTureWidth / 2;
                        float rby = VideoInVideoActivity.this.videoLayer.getPadHeight() / 2 + videoTureHeight / 2;
                        StickHelpBox view = addHelpBoxView(model, rbx - ltx, rby - lty);

                        CurrentView = view;

                        // The frame's outer bounds grow by half of getImagineWidth on each side.
                        // This matches the full getImagineWidth that addHelpBoxView adds to the
                        // frame's size.
                        view.setViewLocation(ltx - view.getImagineWidth() / 2,
                                lty - view.getImagineWidth() / 2,
                                rbx + view.getImagineWidth() / 2,
                                rby + view.getImagineWidth() / 2);

                        // The model keeps the window, player, layer, frame, rectangle and a
                        // rotation of 0. startDrawPad and exportVideo rebuild the overlay from
                        // these values.
                        model.setStartTime(startTime);
                        model.setEndTime((long) endTime);


                        model.setExoPlayer(player);
                        model.setMediaInfo(mediaInfo);
                        model.setVideoLayer(videoLayer);
                        model.setStickHelpBox(view);
                        model.setLeft(ltx);
                        model.setRight(rbx);
                        model.setTop(lty);
                        model.setBottom(rby);
                        model.setRotate(0);
                        mPlayList.add(model);

                        // The new overlay becomes the selected, topmost one, and visibility is
                        // re-synced with the current time.
                        showSelectHelpBox(view);


                    }
                }, 100);
            }


        }
    }


    /**
     * Creates a frame sized to the rectangle plus its handle margin and tags it with the current
     * time in milliseconds. It may be deleted, rotated, scaled and moved, but not edited or zoomed
     * by height. The listener keeps the model and its layer in step with every gesture.
     */
    private StickHelpBox addHelpBoxView(OnAddVideoInVideoModel model, final float videoTureWidth, final float videoTureHeight) {
        StickHelpBox view = new StickHelpBox(this);
        mAeraSlected.addView(view);
        view.setTag(System.currentTimeMillis());
        view.inti((int) videoTureWidth + view.getImagineWidth(), (int) videoTureHeight + view.getImagineWidth());
        view.setScalePercent(videoTureWidth, videoTureHeight);
        view.setCANDelete(true);
        view.setCANEditInfo(false);
        view.setCANROTATE(true);
        view.setCANScaleSize(true);
        view.setCANZoomWithHeight(false);
        view.setCANMOVE(true);
        view.setEventListener(new StickHelpBox.EventListener() {
            @Override
            public void onDelete(StickHelpBox v) {
                // Deletion removes the frame, drops the model, stops and releases its player,
                // removes its layer from the pad, then re-syncs the remaining overlays.
                mAeraSlected.removeView(v);

                mPlayList.remove(model);
                if (model.getExoPlayer() != null) {
                    model.getExoPlayer().stop();
                    model.getExoPlayer().release();
                }
                drawPadView.removeLayer(model.getVideoLayer());

                ResetHelpBoxShowWithTime(exoPlayer.getCurrentPosition());

            }

            @Override
            public void onChangeSize(StickHelpBox v, float ltx, float lty, float rbx, float rby) {
            }

            @Override
            public void onEdit(StickHelpBox v) {
            }

            @Override
            public void onRotate(StickHelpBox v, float angle, float ltx, float lty, float rbx, float rby) {
                // The angle goes both to the live layer and to the model, which startDrawPad and
                // the export read back.
                model.getVideoLayer().setRotate(angle);
                model.setRotate(angle);
            }

            @Override
            public void onScale(StickHelpBox v, float ltx, float lty, float rbx, float rby) {
                // Scale is the frame's size over the layer's own size. For example, a 1080-wide
                // layer and a frame 270 wide give 0.25. The layer is then centred on the frame.
                int layerWidth = model.getVideoLayer().getLayerWidth();
                int layerHeight = model.getVideoLayer().getLayerHeight();

                model.getVideoLayer().setScale((rbx - ltx) / layerWidth, (rby - lty) / layerHeight);
                model.getVideoLayer().setPosition((rbx + ltx) / 2, (rby + lty) / 2);

                model.setLeft(ltx);
                model.setTop(lty);
                model.setRight(rbx);
                model.setBottom(rby);
            }

            @Override
            public void onMove(StickHelpBox v, float ltx, float lty, float rbx, float rby) {

                // Moving only recentres the layer. Its scale stays as the last onScale set it.
                model.getVideoLayer().setPosition((rbx + ltx) / 2, (rby + lty) / 2);

                model.setLeft(ltx);
                model.setTop(lty);
                model.setRight(rbx);
                model.setBottom(rby);

            }

            @Override
            public void onChangeEventImgState(StickHelpBox v, boolean isShow) {

                // When a frame shows its handles, that overlay becomes the selected one.
                if (isShow) {
                    showSelectHelpBox(v);
                }

            }
        });

        return view;


    }

    /**
     * Removing and re-adding the view puts it last among its parent's children, so it draws above
     * the other frames. Then only this frame keeps its handles shown.
     */
    private void showSelectHelpBox(StickHelpBox v) {
        ViewGroup parent = (ViewGroup) v.getParent();
        parent.removeView(v);
        parent.addView(v);

        //判断是否需要展示边框
        //判断是否需要播放
        v.setVisibility(View.VISIBLE);
        OnAddVideoInVideoModel selectView = null;
        for (int i = 0; i < mPlayList.size(); i++) {
            OnAddVideoInVideoModel model = mPlayList.get(i);
            if (model.getStickHelpBox() == v) {
                model.getStickHelpBox().setShowEventImg(true);
                selectView= model;
            }else {
                if (model.getStickHelpBox().isShowEventImg()){
                    model.getStickHelpBox().setShowEventImg(false);
                }
            }

        }
        // The selected model moves to the end of mPlayList, and its layer moves to the top index,
        // getLayerSize() - 1, so the picture order matches the frame order.
        if (selectView!=null){
            mPlayList.remove(selectView);
            mPlayList.add(selectView);

            drawPadView.changeLayerPosition(selectView.getVideoLayer(),drawPadView.getLayerSize()-1);
        }

        ResetHelpBoxShowWithTime(exoPlayer.getCurrentPosition());

    }

    @Override
    public void setTimeText(long curPos, long totalPos) {
        super.setTimeText(curPos, totalPos);
        ResetHelpBoxShowWithTime(curPos);
    }

    /**
     * For each overlay, the inclusive window test against currentPo decides whether it is shown.
     * Shown overlays get a visible frame and layer. If the main player is playing and the overlay
     * is not, the overlay seeks to currentPo - start and plays. If the main player is paused, the
     * overlay is paused. Overlays outside the window get an invisible frame and layer and are
     * paused.
     */
    private void ResetHelpBoxShowWithTime(long currentPo) {
        ArrayList<OnAddVideoInVideoModel> shown = new ArrayList<>();
        ArrayList<OnAddVideoInVideoModel> hidden = new ArrayList<>();
        Log.d(TAG, "helpbox展示currentPosition：" + currentPo);
        for (int i = 0; i < mPlayList.size(); i++) {
            OnAddVideoInVideoModel model = mPlayList.get(i);
            Log.d(TAG, "helpbox展示getEndTime：" + model.getEndTime());
            Log.d(TAG, "helpbox展示getStartTime：" + model.getStartTime());

            if (currentPo <= model.getEndTime() && currentPo >= model.getStartTime()) { //展示边框并且播放

                shown.add(model);
                StickHelpBox view = model.getStickHelpBox();
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }

                Log.d(TAG, "helpbox展示主视频是否播放：" + exoPlayer.getPlayWhenReady());
                model.getVideoLayer().setVisibility(View.VISIBLE);
                if (exoPlayer.getPlayWhenReady()) {
                    Log.d(TAG, "helpbox展示次要视频是否播放：" + model.getExoPlayer().getPlayWhenReady());
                    if (model.getExoPlayer() != null && !model.getExoPlayer().getPlayWhenReady()) {
                        model.getExoPlayer().seekTo(currentPo - model.getStartTime());
                        model.getExoPlayer().setPlayWhenReady(true);
                    }
                } else {
                    if (model.getExoPlayer() != null && model.getExoPlayer().getPlayWhenReady()) {
                        model.getExoPlayer().setPlayWhenReady(false);
                    }
                }

            } else { //不展示边框并且不播放
                hidden.add(model);

                StickHelpBox view = model.getStickHelpBox();
                Log.d(TAG, "helpbox不展示：并且图层不展示");
                if (view.getVisibility() != View.INVISIBLE) {
                    view.setVisibility(View.INVISIBLE);
                }
                model.getVideoLayer().setVisibility(View.INVISIBLE);
                Log.d(TAG, "helpbox不展示：暂停当前的播放" + model.getExoPlayer().getPlayWhenReady());
                if (model.getExoPlayer() != null && model.getExoPlayer().getPlayWhenReady()) {
                    model.getExoPlayer().setPlayWhenReady(false);
                }

            }
        }

        // Among the shown overlays, only the first one in list order that has its handles on keeps
        // them. Any later one with handles on has them turned off.
        if (shown != null && shown.size() > 0) {
            OnAddVideoInVideoModel model = null;
            for (int i = 0; i < shown.size(); i++) {
                StickHelpBox view = shown.get(i).getStickHelpBox();
                if (model == null&&view.isShowEventImg()) {
                    model = shown.get(i);
                } else {
                    if (model != null&&view.isShowEventImg()) {
                        view.setShowEventImg(false);
                    }
                }

            }


        }
    }

    /**
     * Stops and releases every overlay player and empties the list. Then it releases any export
     * executor left from a save.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < mPlayList.size(); i++) {

            ExoPlayer exoPlayer = mPlayList.get(i).getExoPlayer();
            if (exoPlayer != null) {
                exoPlayer.stop();
                exoPlayer.release();
            }

        }
        mPlayList.clear();
        if (execute != null) {
            execute.release();
            execute = null;
        }
    }

    /**
     * After the base class starts the pad, each overlay that has a layer gets a new one. Its
     * player's surface is pointed at the new layer, which copies the old layer's scaled size, the
     * saved rotation and the centre of the saved rectangle. The new layer then replaces the old
     * one in the model.
     */
    @Override
    protected void startDrawPad() {
        super.startDrawPad();

        for (int i = 0; i < mPlayList.size(); i++) {
            VideoLayer videoLayer = mPlayList.get(i).getVideoLayer();
            if (videoLayer != null){
                VideoLayer video_layer = drawPadView.addVideoLayer(mPlayList.get(i).getMediaInfo().getWidth(),
                        mPlayList.get(i).getMediaInfo().getHeight(), null);
                mPlayList.get(i).getExoPlayer().setVideoSurface(new Surface(video_layer.getVideoTexture()));
                video_layer.setScaledValue(videoLayer.getScaleWidth(),videoLayer.getScaleHeight());
                video_layer.setRotate(mPlayList.get(i).getRotate());
                video_layer.setPosition((mPlayList.get(i).getLeft() + mPlayList.get(i).getRight()) / 2, (mPlayList.get(i).getTop() + mPlayList.get(i).getBottom()) / 2);
                mPlayList.get(i).setVideoLayer(video_layer);
            }


        }

    }
    /**
     * Output file of the current export. It is created inside the chosen folder and checked in
     * onCompleted.
     */
    String exportPath;
    DrawPadVideoExecute execute;
    /**
     * Overlays whose video layer has not yet been added to the export. Each entry is removed once
     * its layer is created.
     */
    ArrayList<OnAddVideoInVideoModel> list_excute;
    /**
     * Layers added during export. Each one is tagged with its end time in milliseconds.
     */
    ArrayList<VideoLayer> have_addLayer;

    /**
     * On-screen size of the main layer when export starts. It is used to turn screen coordinates
     * into output pixels.
     */
    float bottomVideoWidth;

    float bottomVideoHeight;

    private void exportVideo(String path, final int saveType) {
        // The temp folder is set to the chosen folder first, so createMp4FileInBox makes the
        // output file there.
        LanSoEditor.setTempFileDir(path);
        exportPath = LanSongFileUtil.createMp4FileInBox();
        // A new export starts only when videoOneDo is not running.
        if (videoOneDo != null && videoOneDo.isRunning()) {

        } else {
            try {
                progressVedioDialog = new ProgressVedioDialog(this);

                // The export renders over the main video at mVideoPath and writes to exportPath.
                execute = new DrawPadVideoExecute(getApplicationContext(), mVideoPath, exportPath);
                list_excute = new ArrayList<>();
                have_addLayer = new ArrayList<>();

                // The export uses a copy of the list, so removing entries from it during rendering
                // leaves mPlayList alone.
                list_excute.addAll(mPlayList);
                for (int i = 0; i < mPlayList.size(); i++) {
                    // Only clips that have audio add an audio layer. The start time is multiplied
                    // by 1000 to give microseconds, so a clip starting at 5000 ms begins at
                    // 5,000,000 µs.
                    if (mPlayList.get(i).getMediaInfo().aDuration > 0)
                        execute.addAudioLayer(mPlayList.get(i).getMediaInfo().filePath, mPlayList.get(i).getStartTime() * 1000).setVolume(1.0f);
                }
                bottomVideoWidth = videoLayer.getScaleWidth();
                bottomVideoHeight = videoLayer.getScaleHeight();

                execute.setDrawPadProgressListener(new onDrawPadProgressListener() {
                    @Override
                    public void onProgress(DrawPad v, long currentTimeUS) {
                        // The callback's microseconds become milliseconds, matching the units of
                        // the model's start and end times.
                        long currentPostion = currentTimeUS / 1000;
                        ArrayList<OnAddVideoInVideoModel> have_Remove = new ArrayList<>();
                        for (int i = 0; i < list_excute.size(); i++) {
                            OnAddVideoInVideoModel addVideoModel = list_excute.get(i);
                            // The first callback that falls inside an overlay's window adds its
                            // video layer. Removing the model from list_excute afterwards means it
                            // is added only once.
                            if (currentPostion <= addVideoModel.getEndTime() && currentPostion >= addVideoModel.getStartTime()) {
                                VideoLayer videoLayer1 = execute.addVideoLayer(addVideoModel.getMediaInfo().filePath, null);


                                float ltx = list_excute.get(i).getLeft();
                                float rbx = list_excute.get(i).getRight();
                                float lty = list_excute.get(i).getTop();
                                float rby = list_excute.get(i).getBottom();

                                videoLayer1.setRotate(addVideoModel.getRotate());
                                // Screen sizes are scaled by the ratio of mediaInfo's width to
                                // bottomVideoWidth, and likewise for height. For example, a frame
                                // 270 wide over a main layer shown 540 wide, with mediaInfo width
                                // 1080, gives 540 output pixels. Here mediaInfo is the screen's
                                // field, not a local.
                                videoLayer1.setScaledValue((rbx - ltx) * mediaInfo.getWidth() / bottomVideoWidth, (rby - lty) * mediaInfo.getHeight() / bottomVideoHeight);
                                // The centre gets the same scaling. For example, ltx 180 and rbx
                                // 540 give a centre of 360 on screen, which becomes 720 with the
                                // 1080 over 540 ratio.
                                videoLayer1.setPosition((rbx + ltx) * mediaInfo.getWidth() / (bottomVideoWidth* 2), (rby + lty) * mediaInfo.getHeight() / (bottomVideoHeight * 2));

                                have_Remove.add(addVideoModel);

                                // The end time is stored as a string tag and parsed back at the
                                // removal check below.
                                videoLayer1.setTAG(addVideoModel.getEndTime() + "");
                                have_addLayer.add(videoLayer1);


                            }
                        }

                        for (int i = 0; i < have_Remove.size(); i++) {
                            list_excute.remove(have_Remove.get(i));
                        }

                        // A layer is removed from the export once the current time passes its end
                        // time.
                        for (int i = 0; i < have_addLayer.size(); i++) {
                            VideoLayer videoLayer = have_addLayer.get(i);
                            long tag = Long.valueOf(videoLayer.getTAG());
                            if (currentPostion > tag) {
                                execute.removeLayer(videoLayer);
                            }

                        }


                        // Percent of the main video written so far: microseconds times 100 over
                        // the duration in microseconds. For example, 5,000,000 µs into a 20 s
                        // video gives 25. The last frame's time can pass the duration, which the
                        // clamp below catches.
                        int progress = (int) (currentTimeUS * 100 / (long) (execute.mediaInfo.vDuration * 1000 * 1000));

                        if (progress > 100) {
                            progress = 100;
                        }
                        if (progressVedioDialog != null) {
                            progressVedioDialog.showViewProgress("保存视频中...", progress);
                        }
                    }
                });
                // When rendering finishes, the progress dialog closes and the toast reports
                // whether the output file exists. Then the save event is sent, SAVE_DRAFT_SUCCESS
                // for type 1 and SAVE_LOCAL_SUCCESS otherwise, and the screen closes. The event
                // and finish happen whether or not the file was found.
                execute.setDrawPadCompletedListener(new onDrawPadCompletedListener() {
                    @Override
                    public void onCompleted(DrawPad v) {
                        LogUtil.show("onLanSongSDKCompleted==" + exportPath);
                        if (progressVedioDialog != null) {
                            progressVedioDialog.dismiss();
                        }
                        if (LanSongFileUtil.fileExist(exportPath)) {

                            ToastUtils.showToast("保存视频成功");
                        } else {
                            ToastUtils.showToast(VideoInVideoActivity.this, "生成的文件错误,请联系我们");
                        }
                        EventBusUtil.sendEvent(new TitleBusBean(saveType == 1 ? Constant.SAVE_DRAFT_SUCCESS : Constant.SAVE_LOCAL_SUCCESS, ""));
                        finish();

                    }
                });


                // Recording is paused before the pad starts and resumed only when startDrawPad
                // returns true. If it returns false, nothing is rendered and the dialog stays as
                // it is.
                execute.pauseRecord();
                if (execute.startDrawPad()) {
                    execute.resumeRecord();
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast("创建对象异常,可能不支持当前视频");
                return;
            }

        }
    }
}
