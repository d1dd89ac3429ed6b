/*
 * Lets the user place time-limited mosaic rectangles over a video, preview them on the player, and
 * export the result through the LanSong editor. Each press of the bottom button adds a segment
 * model to ThingLits. The model holds a time range, a timeline item, a draggable StickHelpBox, and
 * a rectangle in drawing-pad coordinates. Box gestures write the clamped rectangle back into the
 * model and the live filter. Every playback time update calls ResetFileter, which shows the boxes
 * covering the current position and switches the preview layer to the matching mosaic or to the
 * "无" filter. Saving converts all segments to video pixels in OnDoVideo, and the export's progress
 * callback swaps filters on the export layer as its timestamp crosses segment bounds.
 */
package com.qx.vedio.editor.controller.activity2;

import android.util.Log;
import android.view.View;

import com.lansosdk.LanSongFilter.LanSongFilter;
import com.lansosdk.LanSongFilter.LanSongMosaicRectFilter;
import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKErrorListener;
import com.lansosdk.box.OnLanSongSDKProgressListener;
import com.lansosdk.box.OnLayerAlreadyListener;
import com.lansosdk.box.VideoDataLayer;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoOneDo2;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.controller.activity2.bean.OnAddTimeSlectedModel;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.dialog.SaveVedioDialog;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.view.StickHelpBox;
import com.qx.vedio.editor.view.frameSlected.ItemView;

import java.util.ArrayList;

public class MosaicActivity extends VideoControlActivity implements View.OnClickListener {
    private static final String TAG = "MosaicActivity";
    /**
     * Segments in insertion order; preview, deletion, gesture handlers and export all read this
     * list, and an empty list means there is nothing to save.
     */
    ArrayList<OnAddTimeSlectedModel> ThingLits;
    /**
     * Filter last put on the preview layer; gesture handlers resize it in place instead of
     * building a new one, and ResetFileter replaces it.
     */
    LanSongMosaicRectFilter CurrentFilter;

    /**
     * Besides the base views, taps on the bottom image and on the pad are routed to onClick, which
     * adds a segment or pauses playback respectively.
     */
    @Override
    protected void findView() {
        super.findView();
        BottomImg.setOnClickListener(this);
        drawPadView.setOnClickListener(this);
    }

    /**
     * Creates ThingLits, which onClick's add branch and ResetFileter index without a null check,
     * so this must run before either. The "path" intent extra feeds both the timeline thumbnails
     * and, later, the export.
     */
    @Override
    public void inti() {
        super.inti();
        ThingLits = new ArrayList<>();
        getLeftImg().setOnClickListener(this);
        getCenterTxt().setText("马赛克");
        getRightTxt().setOnClickListener(this);
        getRightTxt().setVisibility(View.VISIBLE);
        mVideoPath = getIntent().getStringExtra("path");
        mFrameSelected.setVideoUrl(mVideoPath);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_videomosic_drawpadview:
                // Tapping the picture pauses playback and resets the play icon; when already
                // paused nothing happens.
                if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setPlayWhenReady(false);
                    mPlay.setImageResource(R.mipmap.float_start);
                }
                break;
            case R.id.iv_bottom_img:
                // Quick repeated taps are dropped so one press adds only one segment.
                if (isFastDoubleClick())
                    return;
                // Nothing is added until the player layer exists.
                if (videoLayer != null) {
                    // addItemView reserves a timeline slot for the new segment and returns null
                    // when none is free, in which case nothing else is created.
                    final OnAddTimeSlectedModel onAddTimeSlectedModel = mFrameSelected.addItemView(ThingLits, exoPlayer);
                    if (onAddTimeSlectedModel == null) {
                        ToastUtils.showToast("没有多余位置可添加马赛克的时间段选择");
                        return;
                    }
                    // A new mosaic defaults to a quarter of the pad on each axis, e.g. a 1080x1920
                    // pad gives 270x480; 200x200 is used while the pad reports a zero size.
                    int width = videoLayer.getPadWidth() / 4;
                    int height = videoLayer.getPadHeight() / 4;
                    if (width == 0 || height == 0) {
                        width = 200;
                        height = 200;
                    }

                    LanSongMosaicRectFilter filter = new LanSongMosaicRectFilter();
                    // Centre of the pad plus the pad view's offset; with a 1080-wide pad at x 0
                    // and a 270-wide mosaic, drawpadcentrex is 540 and the left edge 405. Only the
                    // filter gets video pixels, while the model keeps these pad coordinates.
                    float drawpadcentrex = videoLayer.getPadWidth() / 2 + drawPadView.getX();
                    float drawpadcentrey= videoLayer.getPadHeight() / 2 + drawPadView.getY();
                    int centrlmosicx = (int) (drawpadcentrex - (width / 2));

                    int centrlmosicy= (int) (drawpadcentrey - (height / 2));
                    int[] location = getTureMosaicLocation(centrlmosicx, centrlmosicy, width, height);
                    filter.setMosaicRect(location[0], location[1], location[2], location[3]);
                    // Shows the new mosaic at once; the ResetFileter call at the end of this
                    // branch may replace it depending on the current position.
                    videoLayer.switchFilterTo(filter);
                    CurrentFilter = filter;
                    //选中时间段项数据源设置
                    onAddTimeSlectedModel.setxLocation(centrlmosicx);
                    onAddTimeSlectedModel.setYlocation(centrlmosicy);
                    onAddTimeSlectedModel.setWidth(width);
                    onAddTimeSlectedModel.setHeight(height);

                    final StickHelpBox currentHelpBox = new StickHelpBox(this);
                    mAeraSlected.addView(currentHelpBox);

                    // The handle box exceeds the mosaic by getImagineWidth, half on each side;
                    // with an imagine width of 60, the 405..675 mosaic gets a 375..705 box.
                    int stickX = centrlmosicx - currentHelpBox.getImagineWidth() / 2;
                    int stickY = centrlmosicy - currentHelpBox.getImagineWidth() / 2;
                    int stickWidth = width + currentHelpBox.getImagineWidth();
                    int stickHeight = height + currentHelpBox.getImagineWidth();
                    currentHelpBox.setTag(System.currentTimeMillis());
                    currentHelpBox.setViewLocation(stickX, stickY, stickX + stickWidth, stickY + stickHeight);
                    currentHelpBox.inti(stickWidth, stickHeight);
                    // The box can be deleted, moved and resized but not rotated or edited, so
                    // onRotate and onEdit have empty bodies.
                    currentHelpBox.setCANDelete(true);
                    currentHelpBox.setCANEditInfo(false);
                    currentHelpBox.setCANROTATE(false);
                    currentHelpBox.setCANScaleSize(true);
                    currentHelpBox.setCANZoomWithHeight(true);
                    currentHelpBox.setCANMOVE(true);
                    onAddTimeSlectedModel.setStickerView(currentHelpBox);
                    // Starts hidden; the ResetFileter call after the list insert makes it visible
                    // only if the player position falls in the segment's range.
                    currentHelpBox.setVisibility(View.INVISIBLE);
                    currentHelpBox.setEventListener(new StickHelpBox.EventListener() {
                        @Override
                        public void onDelete(StickHelpBox box) {
                            // Clears the timeline's current selection first when it is this
                            // segment, so the frame selector keeps no reference to the removed
                            // item.
                            if (mFrameSelected.getCurrentItemView() == onAddTimeSlectedModel.getItemView()) {
                                mFrameSelected.setCurrentItemView(null);
                            }
                            mAeraSlected.removeView(box);
                            mFrameSelected.getMframelayout().removeView(onAddTimeSlectedModel.getItemView());
                            //添加进去选中时间段删除数据源
                            ThingLits.remove(onAddTimeSlectedModel);
                            // After removal the filter is re-picked for the current position,
                            // falling back to "无" when no other segment covers it.
                            ResetFileter(exoPlayer
                                    .getCurrentPosition());
                        }

                        @Override
                        public void onScale(StickHelpBox box, float left, float top, float right, float bottom) {
                            // onScale, onMove and onChangeSize all route to changeMosaicSize, so
                            // the model and live filter follow every kind of box change.
                            changeMosaicSize(onAddTimeSlectedModel, box, left, top, right, bottom);
                        }

                        @Override
                        public void onMove(StickHelpBox box, float left, float top, float right, float bottom) {
                            changeMosaicSize(onAddTimeSlectedModel, box, left, top, right, bottom);
                        }

                        @Override
                        public void onRotate(StickHelpBox box, float angle, float left, float top, float right, float bottom) {

                        }

                        @Override
                        public void onEdit(StickHelpBox box) {

                        }

                        @Override
                        public void onChangeSize(StickHelpBox box, float left, float top, float right, float bottom) {
                            changeMosaicSize(onAddTimeSlectedModel, box, left, top, right, bottom);
                        }

                        @Override
                        public void onChangeEventImgState(StickHelpBox box, boolean canEvent) {
                            // When the box's handles become active, the timeline thumb of the
                            // segment owning this box is shown; the loop keeps the last match, and
                            // nothing happens if the box is no longer listed. Otherwise the thumb
                            // is hidden.
                            if (canEvent) {
                                ItemView selectItemView = null;
                                for (int i = 0; i < ThingLits.size(); i++) {
                                    if (ThingLits.get(i).getStickerView() == box) {
                                        selectItemView = ThingLits.get(i).getItemView();
                                    }
                                }
                                if (selectItemView != null)
                                    mFrameSelected.OnTouchshowThumb(selectItemView);
                            } else {
                                mFrameSelected.OnTouchHideThumb();
                            }
                        }
                    });
                    //添加进去选中时间段数据源
                    ThingLits.add(onAddTimeSlectedModel);
                    // The model is added only after its box and listener are complete, then filter
                    // and box visibility are re-evaluated at the current position.
                    ResetFileter(exoPlayer
                            .getCurrentPosition());
                }

                break;
            case R.id.tv_bbqm_basetitle_righttxt:
                // Saving requires at least one segment; the export later reads OnDoVideo.get(0),
                // which this check keeps non-empty.
                if (ThingLits == null || ThingLits.size() == 0) {
                    ToastUtils.showToast("视频未改动");
                    return;
                }
                // Pausing keeps the preview from advancing while the save dialog is open.
                if (exoPlayer != null && exoPlayer.getPlayWhenReady()){
                    exoPlayer.setPlayWhenReady(false);
                }
                new SaveVedioDialog(this).setListerner(new SaveVedioDialog.SaveListener() {
                    @Override
                    public void onType(int type) {
                        // Type 1 exports into the draft folder and type 2 into the local folder,
                        // which also picks the event sent on completion; type 3 leaves without
                        // saving.
                        if (type == 1) {
                            exportVideo(FileUtil.draftPath, type);
                        } else if (type == 2) {
                            exportVideo(FileUtil.localPath, type);
                        } else if(type == 3){
                            finish();
                        }
                    }
                });
                break;
            case R.id.iv_bbqm_basetitle_leftbackimg:
                finish();
                break;
        }
    }

    /**
     * 改变马赛克大小
     */
    private void changeMosaicSize(OnAddTimeSlectedModel onAddTimeSlectedModel, StickHelpBox box, float left, float top, float right, float bottom) {
        Log.d("获取马赛克", "left：" + left + " top:" + top + " right:" + right + " bottom:" + bottom);
        // Each edge from the box is clamped to [0, pad size], and the upper bound is skipped while
        // videoLayer is missing or reports a zero size. For a 1080-wide pad, left -20 becomes 0
        // and right 1100 becomes 1080, giving a width of 1080.
        if (top < 0) top = 0;
        if (videoLayer != null && videoLayer.getPadHeight() > 0 && top > videoLayer.getPadHeight())
            top = videoLayer.getPadHeight();

        if (left < 0) left = 0;
        if (videoLayer != null && videoLayer.getPadWidth() > 0 && left > videoLayer.getPadWidth())
            left = videoLayer.getPadWidth();

        if (bottom < 0) bottom = 0;
        if (videoLayer != null && videoLayer.getPadHeight() > 0 && bottom > videoLayer.getPadHeight())
            bottom = videoLayer.getPadHeight();

        if (right < 0) right = 0;
        if (videoLayer != null && videoLayer.getPadWidth() > 0 && right > videoLayer.getPadWidth())
            right = videoLayer.getPadWidth();
        float showWidth = right - left;

        float showHeight = bottom - top;
        // The rectangle goes, in video pixels, to CurrentFilter, which is whatever filter
        // ResetFileter or the add branch last installed.
        if (CurrentFilter != null) {
            int[] location = getTureMosaicLocation(left, top, showWidth, showHeight);
            CurrentFilter.setMosaicRect(location[0], location[1], location[2], location[3]);
        }
        // The model is updated only while its box is still in ThingLits, with values truncated to
        // int pad coordinates.
        for (int i = 0; i < ThingLits.size(); i++) {
            if (ThingLits.get(i).getStickerView() == box) {
                onAddTimeSlectedModel.setxLocation((int) (left));
                onAddTimeSlectedModel.setYlocation((int) top);
                onAddTimeSlectedModel.setWidth((int) showWidth);
                onAddTimeSlectedModel.setHeight((int) showHeight);
                return;
            }

        }
    }

    /**
     * 转换马赛克位置
     */
    private int[] getTureMosaicLocation(float x, float y, float width, float height) {
        // Scales pad coordinates to video pixels by video size over pad size on each axis,
        // truncating: for a 1920-wide video on a 1080 pad, x 405 gives 720 and width 270 gives
        // 480. Needs videoLayer and mediaInfo set and pad sizes above zero; output order is x, y,
        // width, height as setMosaicRect takes them.
        int[] location = new int[4];
        int padworidth = videoLayer.getPadWidth();
        int padHeight = videoLayer.getPadHeight();
        location[0] = (int) ((mediaInfo.getWidth() * x) / padworidth);
        location[1] = (int) ((mediaInfo.getHeight() * y) / padHeight);
        location[2] = (int) ((mediaInfo.getWidth() * width) / padworidth);
        location[3] = (int) ((mediaInfo.getHeight() * height) / padHeight);
        return location;
    }

    /**
     * Receives the playback position on each time update, so the preview mosaic follows playback;
     * ResetFileter builds a new filter object on every such call.
     */
    @Override
    public void setTimeText(long costTime, long totalTime) {
        super.setTimeText(costTime, totalTime);
        ResetFileter(costTime);
    }

    /**
     * The range test is inclusive at both ends. Boxes in range become visible and the others
     * hidden; a box that just became visible shows or hides the timeline thumb by whether its
     * event handles are showing. When ranges overlap, the last matching segment in the list
     * supplies the rectangle.
     */
    private void ResetFileter(long costTime) {
        OnAddTimeSlectedModel temp = null;
        for (int i = 0; i < ThingLits.size(); i++) {
            OnAddTimeSlectedModel onAddTimeSlectedModel = ThingLits.get(i);
            if (costTime <= onAddTimeSlectedModel.getEndTime() && costTime >= onAddTimeSlectedModel.getBeginTime()) {
                StickHelpBox currentHelpBox = onAddTimeSlectedModel.getStickerView();
                if (currentHelpBox.getVisibility() != View.VISIBLE) {
                    currentHelpBox.setVisibility(View.VISIBLE);
                    ItemView currentItemView = onAddTimeSlectedModel.getItemView();
                    if (!currentHelpBox.isShowEventImg()) {
                        mFrameSelected.OnTouchHideThumb();
                    } else {
                        mFrameSelected.OnTouchshowThumb(currentItemView);
                    }

                }
                temp = onAddTimeSlectedModel;
            } else {
                if (onAddTimeSlectedModel.getStickerView().getVisibility() != View.INVISIBLE) {
                    onAddTimeSlectedModel.getStickerView().setVisibility(View.INVISIBLE);
                }
            }
        }
        // A fresh mosaic filter replaces the layer filter and becomes CurrentFilter, so later
        // gestures resize this one; with no match the layer gets a "无" filter while CurrentFilter
        // keeps its old object.
        if (temp != null) {
            Log.d(TAG, "马赛克展示开始时间：" + temp.getBeginTime() + " 结束时间 " + temp.getEndTime() + " 滤镜：" + temp.getxLocation());
            LanSongMosaicRectFilter filter = new LanSongMosaicRectFilter();
            int[] location = getTureMosaicLocation(temp.getxLocation(), temp.getYlocation(), temp.getWidth(), temp.getHeight());
            filter.setMosaicRect(location[0], location[1], location[2], location[3]);
            videoLayer.switchFilterTo( filter);
            CurrentFilter = filter;
        } else {
            Log.d(TAG, "开始时间： 结束时间 当前时间滤镜为空 ");
            videoLayer.switchFilterTo( new LanSongFilter("无"));
        }
    }

    /**
     * Export-time copies of ThingLits with rectangles in video pixels, rebuilt at each export
     * start and read by the export callbacks.
     */
    ArrayList<OnAddTimeSlectedModel> OnDoVideo;

    /**
     * 导出视频
     */
    private void exportVideo(final String localPath, final int type) {
        // The temp dir is set before the running check, so a request during a running export still
        // changes it but starts nothing.
        LanSoEditor.setTempFileDir(localPath);
        if (videoOneDo != null && videoOneDo.isRunning())
            return;
        try {
            progressVedioDialog = new ProgressVedioDialog(MosaicActivity.this);
            videoOneDo = new VideoOneDo2(MosaicActivity.this, mVideoPath);
            OnDoVideo = new ArrayList<>();
            int padWidth = videoLayer.getPadWidth();
            int padHeight = videoLayer.getPadHeight();
            // Same scaling as getTureMosaicLocation but in integer math: for a 1920-wide video on
            // a 1080 pad, x 405 gives 1920*405/1080 = 720. Box and item views are carried over by
            // reference.
            for (int i = 0; i < ThingLits.size(); i++) {
                OnAddTimeSlectedModel model = ThingLits.get(i);
                OnAddTimeSlectedModel copyModel = new OnAddTimeSlectedModel();
                copyModel.setBeginTime(model.getBeginTime());
                copyModel.setEndTime(model.getEndTime());
                copyModel.setItemView(model.getItemView());
                copyModel.setStickerView(model.getStickerView());
                int width = mediaInfo.getWidth() * model.getWidth() / padWidth;
                int height = mediaInfo.getHeight() * model.getHeight() / padHeight;
                copyModel.setWidth(width);
                copyModel.setHeight(height);

                int xlocation = mediaInfo.getWidth() * model.getxLocation() / padWidth;
                int yLocation = mediaInfo.getHeight() * model.getYlocation() / padHeight;
                copyModel.setxLocation(xlocation);
                copyModel.setYlocation(yLocation);
                OnDoVideo.add(copyModel);
            }
            videoOneDo.setOnVideoOneDoProgressListener(new OnLanSongSDKProgressListener() {

                @Override
                public void onLanSongSDKProgress(long pts, int percent) {
                    if (progressVedioDialog != null) {
                        progressVedioDialog.showViewProgress("保存视频中...", percent);
                    }
                    //剪切的视频的时间播放到什么时候
                    long endtime = pts / 1000;
                    OnAddTimeSlectedModel temp = null;
                    for (int i = 0; i < OnDoVideo.size(); i++) {
                        OnAddTimeSlectedModel get = OnDoVideo.get(i);
                        if (endtime <= get.getEndTime() && endtime >= get.getBeginTime()) {
                            temp = get;
                            break;
                        }
                    }
                    // A new filter is built on every progress tick, and the previous object is
                    // kept in OldlanSongFilter so it can be released.
                    OldlanSongFilter = lanSongFilter;
                    lanSongFilter = getFliter(temp, false);
                    // The layer is switched only when the filter name changes: "无", or "马赛克"
                    // with the segment's rectangle. The replaced filter is destroyed only after the switch.
                    if (lanSongFilter == null || OldlanSongFilter.getFilterName() == null || lanSongFilter.getFilterName() == null || !OldlanSongFilter.getFilterName().equals(lanSongFilter.getFilterName())) {
                        // Until onLayerAlready stores the export layer, ticks build filters but
                        // touch no layer.
                        if (OnDoVideoDataLayer != null && lanSongFilter != null) {
                            OnDoVideoDataLayer.switchFilterTo( lanSongFilter);
                        }
                        if (OldlanSongFilter != null && OldlanSongFilter.canDestory()) {
                            OldlanSongFilter.onDestroy();
                        }
                    }
                }
            });
            videoOneDo.setOnVideoOneDoCompletedListener(new OnLanSongSDKCompletedListener() {

                @Override
                public void onLanSongSDKCompleted(String dstPath) {
                    LogUtil.show("onLanSongSDKCompleted==" + dstPath);
                    // Releasing and clearing videoOneDo lets a later export pass the isRunning
                    // check.
                    videoOneDo.release();
                    videoOneDo = null;
                    if (progressVedioDialog != null)
                        progressVedioDialog.dismiss();
                    // Success is judged only by whether the output file exists.
                    if (LanSongFileUtil.fileExist(dstPath)) {
                        ToastUtils.showToast("保存视频成功");
                    } else {
                        ToastUtils.showToast(MosaicActivity.this, "生成的文件错误,请联系我们");
                    }
                    // The activity closes even if the output file is missing.
                    EventBusUtil.sendEvent(new TitleBusBean(type == 1 ? Constant.SAVE_DRAFT_SUCCESS : Constant.SAVE_LOCAL_SUCCESS, ""));
                    finish();
                }

            });
            videoOneDo.setOnVideoOneDoErrorListener(new OnLanSongSDKErrorListener() {
                //解码,编码,渲染，输出过程中出现的错误处理
                @Override
                public void onLanSongSDKError(int what) {
                    // On an engine error the dialog closes and videoOneDo is cleared, but the
                    // activity stays open.
                    if (progressVedioDialog != null)
                        progressVedioDialog.dismiss();
                    videoOneDo.release();
                    videoOneDo = null;
                    ToastUtils.showToast("解析视频出错");
                }
            });
            // Cleared before requesting the layer, so progress ticks cannot switch a layer left
            // from an earlier export.
            OnDoVideoDataLayer = null;
            videoOneDo.getVideoDataLayerAsync(new OnLayerAlreadyListener() {
                @Override
                public void onLayerAlready(VideoDataLayer layer, int i, int i1) {
                    LogUtil.show("onLayerAlready==" + layer + "   i:" + i + "  i1: " + i1);
                    // The first frame's filter comes from the first segment in list order: a
                    // mosaic if it begins at 0, otherwise "无".
                    OnAddTimeSlectedModel temp = OnDoVideo.get(0);
                    OldlanSongFilter = lanSongFilter;
                    lanSongFilter = getFliter(temp, true);
                    if (layer != null && lanSongFilter != null) {
                        layer.switchFilterTo( lanSongFilter);
                    }
                    if (OldlanSongFilter != null && OldlanSongFilter.canDestory()) {
                        OldlanSongFilter.onDestroy();
                    }
                    // Stored last, so progress ticks start switching filters only after the
                    // initial filter is set.
                    OnDoVideoDataLayer = layer;
                }
            });
            // All three listeners and the layer request are registered before the engine starts.
            videoOneDo.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (videoOneDo != null) {
                videoOneDo.release();
                videoOneDo = null;
            }
            ToastUtils.showToast("创建对象异常,可能不支持当前视频");
        }
    }

    /**
     * Filter state shared by the export callbacks: the filter last built, the one it replaced, and
     * the export layer once ready.
     */
    LanSongFilter lanSongFilter;
    LanSongFilter OldlanSongFilter;
    VideoDataLayer OnDoVideoDataLayer;

    /**
     * Builds the export filter for a segment, naming mosaic filters by their rectangle so the
     * progress callback can detect a change by name alone; a 720,0,480,270 rectangle gives
     * "马赛克720,0,480,270". With setfirstframe true the segment must be non-null, and only one
     * starting at 0 gets a mosaic.
     */
    private LanSongFilter getFliter(OnAddTimeSlectedModel temp, boolean setfirstframe) {
        if (setfirstframe) {
            if (temp.getBeginTime() > 0) {
                LanSongFilter lanSongFilter = new LanSongFilter("无");
                lanSongFilter.setFilterName("无");
                return lanSongFilter;
            } else {
                LanSongMosaicRectFilter currentFilter = new LanSongMosaicRectFilter();
                currentFilter.setMosaicRect(temp.getxLocation(), temp.getYlocation(), temp.getWidth(), temp.getHeight());
                currentFilter.setFilterName("马赛克" + temp.getxLocation() + "," + temp.getYlocation() + "," + temp.getWidth() + "," + temp.getHeight());
                return currentFilter;
            }
        }
        // No segment covers this timestamp, so the plain "无" filter clears the mosaic.
        if (temp == null) {
            LanSongFilter lanSongFilter = new LanSongFilter("无");
            lanSongFilter.setFilterName("无");
            return lanSongFilter;
        } else {
            LanSongMosaicRectFilter currentFilter = new LanSongMosaicRectFilter();
            currentFilter.setMosaicRect(temp.getxLocation(), temp.getYlocation(), temp.getWidth(), temp.getHeight());
            currentFilter.setFilterName("马赛克" + temp.getxLocation() + "," + temp.getYlocation() + "," + temp.getWidth() + "," + temp.getHeight());
            return currentFilter;
        }
    }

}
