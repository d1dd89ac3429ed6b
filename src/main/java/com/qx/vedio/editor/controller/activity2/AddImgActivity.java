/*
 * Lets the user place still images over a video for chosen time ranges, preview them in place, and
 * export the result. A sticker comes from either a bundled drawable chosen in the EmjoySelected
 * panel or a picture returned by the picker, and is decoded and shrunk before addItem gives it a
 * timeline segment, a StickHelpBox handle and an entry in ThingLits. Handle events write position,
 * size and rotation back into that entry through changeMosaicSize, while setTimeText calls
 * ResetFileter on each time update so that the shared currentShowImg shows the entry covering the
 * playback position. exportVideo then maps each entry from pad coordinates to video pixels and
 * adds it as a BitmapLayer.
 */
package com.qx.vedio.editor.controller.activity2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lansosdk.box.BitmapLayer;
import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKErrorListener;
import com.lansosdk.box.OnLanSongSDKProgressListener;
import com.lansosdk.box.OnLayerAlreadyListener;
import com.lansosdk.box.VideoDataLayer;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoOneDo2;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.controller.ImportVedioActivity;
import com.qx.vedio.editor.controller.activity2.bean.OnAddTimeSlectedModel;
import com.qx.vedio.editor.controller.activity2.view.EmjoySelected;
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

public class AddImgActivity extends VideoControlActivity implements View.OnClickListener {

    private static final String TAG = "TxtAddActivity";

    /**
     * A single preview view shared by all stickers; ResetFileter points it at the bitmap,
     * rectangle and rotation of whichever entry covers the current time, so at most one sticker
     * image is previewed at once.
     */
    ImageView currentShowImg;
    /**
     * Each entry keeps its bitmap in its tag, its rectangle in pad coordinates, its rotation, its
     * handle view and a begin/end time in the same units as the player position it is compared
     * with; created in inti, so inti must run before any add or refresh.
     */
    ArrayList<OnAddTimeSlectedModel> ThingLits;//添加图片的列表
    /**
     * Assigned only from the export's asynchronous video-layer callback and reset to null at the
     * start of every export.
     */
    VideoDataLayer OnDoVideoDataLayer; //vieo的视图的
    /**
     * Bottom panel offering the bundled images and an entry point to the picture picker; isBottom
     * and animDuration tell how long its slide-down takes.
     */
    EmjoySelected emjoySelected;

    //初期化界面控件
    @Override
    protected void findView() {
        // Called before the inherited views below (BottomImg, drawPadView, mRootView,
        // mAeraSlected) are touched.
        super.findView();
        BottomImg.setVisibility(View.INVISIBLE);

        // Tapping the drawing surface reaches the onClick case that pauses playback and resets the
        // play button icon.
        drawPadView.setOnClickListener(this);


        //选择表情的界面初自
        emjoySelected = new EmjoySelected(this);
        mRootView.addView(emjoySelected);
        emjoySelected.inti(this);//初期化
        emjoySelected.setOnEmjoyClick(new EmjoySelected.onEmjoyClick() {
            @Override
            public void onClick(int id) {
                // Both pick paths first ask the timeline whether another segment fits; if not,
                // nothing is decoded and only a toast is shown.
                if (mFrameSelected.CanAddOneItem()) {

                    // Repeated taps inside the base class's double-click window are dropped, so
                    // one tap adds one sticker.
                    if (!isFastDoubleClick()) {
                        emjoySelected.goBottom();
                        Bitmap bm = BitmapFactory.decodeResource(getResources(), id);
                        //如果当前的界面是横屏就按横屏换算大小.竖屏按竖屏换算大小
                        if (drawPadView.getWidth() > drawPadView.getHeight()) {

                            if (bm.getHeight() > bm.getWidth()) {
                                if (bm.getHeight() > drawPadView.getHeight() / 2) {
                                    int h = drawPadView.getHeight() / 2;
                                    float finalW = (float) bm.getWidth() * (float) h / (float) bm.getHeight();
                                    bm = zoomImg(bm, (int) finalW, h);
                                }
                            } else {
                                if (bm.getWidth() >  drawPadView.getWidth() / 2 ) {
                                    int w =  drawPadView.getWidth() / 2;
                                    float finalH = (float) bm.getHeight() * (float) w / (float) bm.getWidth();
                                    bm = zoomImg(bm, w, (int) finalH);
                                }
                            }

                        }else{
                            if (bm.getWidth() > bm.getHeight()) {
                                if (bm.getWidth() >  drawPadView.getWidth() / 2 ) {
                                    int w =  drawPadView.getWidth() / 2;
                                    float finalH = (float) bm.getHeight() * (float) w / (float) bm.getWidth();
                                    bm = zoomImg(bm, w, (int) finalH);
                                }
                            } else {

                                if (bm.getHeight() > drawPadView.getHeight() / 2) {
                                    int h = drawPadView.getHeight() / 2;
                                    float finalW = (float) bm.getWidth() * (float) h / (float) bm.getHeight();
                                    bm = zoomImg(bm, (int) finalW, h);
                                }
                            }
                        }
                        // At this point the bitmap fits within half of the pad in its long
                        // dimension.
                        addItem(bm);
                    }

                } else {
                    ToastUtils.showToast("没有多余位置可添加文字的时间段选择");
                }
            }

            @Override
            public void onPictureClick() {

                // Capacity is checked here as well as again when the picture comes back, because
                // the timeline may change meanwhile.
                if (mFrameSelected.CanAddOneItem()) {
                    // If the panel is still up, the picker launch waits two thirds of its slide
                    // animation; if it is already at the bottom the delay is 0.
                    int time = 0;
                    if (!emjoySelected.isBottom) {
                        time = 2 * emjoySelected.animDuration / 3;
                    }
                    emjoySelected.goBottom();
                    // The Handler is created on the UI thread, so the delayed launch runs on the
                    // main looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {


                            Intent intent = new Intent(AddImgActivity.this, ImportVedioActivity.class);
                            intent.putExtra("vedio_type", 0);
                            intent.putExtra("pic_type", 2);
                            // Request code 1 is what onActivityResult matches to treat the result
                            // as a picked picture.
                            startActivityForResult(intent, 1);

                        }
                    }, time);


                } else {
                    ToastUtils.showToast("没有多余位置可添加文字的时间段选择");
                }


            }
        });


        // The preview sits in mAeraSlected, whose children must use FrameLayout.LayoutParams
        // because setViewLocation casts to that type.
        currentShowImg = new ImageView(this);
        mAeraSlected.addView(currentShowImg);
        currentShowImg.setScaleType(ImageView.ScaleType.FIT_CENTER);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the picker launch below; a picked picture's path is the first
        // entry in AppApplication.selectPath.
        if (requestCode == 1) {
            if (resultCode == Constant.RESULT_CODE) {
                // The path is read before the capacity check; only the first selected entry is
                // used.
                String path = AppApplication.selectPath.get(0);
                if (mFrameSelected.CanAddOneItem()) {

                    // BitmapFactory.decodeFile returns null when the file cannot be decoded, which
                    // stops the add with a format toast.
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    if (bm == null) {
                        ToastUtils.showToast("暂不支持所选图片格式");
                        return;
                    }

                    // Unlike the bundled-image path, a picked picture is always resized, up or
                    // down, to half the video layer's scaled width when wider than tall, otherwise
                    // to half its scaled height. Example: scaled width 720, picture 2000x1000
                    // gives w = 360, finalH = 1000*360/2000 = 180, so 360x180.
                    if (bm.getWidth() > bm.getHeight()) {
                        float w = videoLayer.getScaleWidth() / 2.0F;
                        float finalH = (float) bm.getHeight() * w / (float) bm.getWidth();
                        bm = zoomImg(bm, (int) w, (int) finalH);
                    } else {
                        float h = videoLayer.getScaleHeight() / 2.0F;
                        float finalW = (float) bm.getWidth() * h / (float) bm.getHeight();
                        bm = zoomImg(bm, (int) finalW, (int) h);
                    }

                    addItem(bm);
                } else {
                    ToastUtils.showToast("没有多余位置可添加文字的时间段选择");
                }

            }
        }
    }

    //初期化
    @Override
    public void inti() {
        super.inti();
        ThingLits = new ArrayList<>();
        getLeftImg().setOnClickListener(this);
        getCenterTxt().setText("贴图");
        getRightTxt().setOnClickListener(this);
        getRightTxt().setVisibility(View.VISIBLE);
        // The video path arrives as the "path" extra and is handed to the timeline so it can load
        // the video.
        mVideoPath = getIntent().getStringExtra("path");
        mFrameSelected.setVideoUrl(mVideoPath);
    }

    //点击的事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bbqm_basetitle_righttxt:
                // Saving is offered only when at least one sticker exists; playback is paused
                // first so the dialog is shown over a still frame.
                if (ThingLits != null && ThingLits.size() != 0) {

                    if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                        exoPlayer.setPlayWhenReady(false);
                    }
                    new SaveVedioDialog(this).setListerner(new SaveVedioDialog.SaveListener() {
                        @Override
                        public void onType(int type) {
                            // Dialog choices: 1 exports to the draft folder, 2 exports to the
                            // local folder, 3 leaves without exporting.
                            if (type == 1) {
                                //保存
                                exportVideo(FileUtil.draftPath, 1);
                            } else if (type == 2) {
                                exportVideo(FileUtil.localPath, 2);
                            } else if (type == 3) {
                                finish();
                            }
                        }
                    });
                } else {
                    ToastUtils.showToast("视频未改动");
                }

                break;
            case R.id.iv_bbqm_basetitle_leftbackimg:
                finish();
                break;
            case R.id.id_videomosic_drawpadview:
                if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setPlayWhenReady(false);
                    mPlay.setImageResource(R.mipmap.float_start);
                }
                break;
        }
    }

    //添加贴图
    private void addItem(Bitmap bitmap) {
        if (videoLayer != null) {
            OnAddTimeSlectedModel addTimeSlectedModel = null;

            // addItemView returns null when no segment fits; the new model is appended to
            // ThingLits only at the end of this method, after its handle is wired.
            addTimeSlectedModel = mFrameSelected.addItemView(ThingLits, exoPlayer);//添加一个滑动的时间段到视频轴上

            if (addTimeSlectedModel != null) {
                addTimeSlectedModel.getItemView().setBitmap(bitmap);
                addTimeSlectedModel.setTag(bitmap);//图片

                int scaleWidth = bitmap.getWidth();
                int scaleHeight = bitmap.getHeight();

                // The sticker starts centred on the pad. Example: pad 720x1280, bitmap 360x180
                // gives left = 360 - 180 = 180, top = 640 - 90 = 550; scaleWidth / 2 is integer
                // division, so an odd width such as 361 uses 180.
                float flashLeft = videoLayer.getPadWidth() / 2;
                float flashTop = videoLayer.getPadHeight() / 2;

                float width = scaleWidth;
                float height = scaleHeight;
                float left = flashLeft - scaleWidth / 2;
                float top = flashTop - scaleHeight / 2;

                currentShowImg.setImageBitmap(bitmap);
                // Records the initial rectangle in the model; the null handle is allowed because
                // changeMosaicSize only reads the model and the coordinates.
                changeMosaicSize(addTimeSlectedModel, null, left, top, left + width, top + height);//改变编辑的图片的大小

                final OnAddTimeSlectedModel finalAddTimeSlectedModel = addTimeSlectedModel;
                StickHelpBox stickHelpBox = new StickHelpBox(this);
                mAeraSlected.addView(stickHelpBox);
                // The handle frame is larger than the image by getImagineWidth, half on each side,
                // so its corner controls sit outside the picture. Example: imagine width 40 and
                // image at (180,550) 360x180 give a box at (160,530) of 400x220.
                float marginX = left - stickHelpBox.getImagineWidth() / 2;
                float marginy = top - stickHelpBox.getImagineWidth() / 2;
                float w = width + stickHelpBox.getImagineWidth();
                float h = height + stickHelpBox.getImagineWidth();
                stickHelpBox.setTag(System.currentTimeMillis());
                stickHelpBox.setViewLocation(marginX, marginy, marginX + w, marginy + h);

                // Moving, scaling, rotating and deleting are allowed; editing info is turned off.
                stickHelpBox.inti(w, h);
                stickHelpBox.setCANDelete(true);
                stickHelpBox.setCANEditInfo(false);
                stickHelpBox.setCANROTATE(true);
                stickHelpBox.setCANScaleSize(true);//允许放大缩小
                stickHelpBox.setCANZoomWithHeight(false);
                stickHelpBox.setCANMOVE(true);

                addTimeSlectedModel.setStickerView(stickHelpBox);//添加显示
                stickHelpBox.setScalePercent(width, height);
                // Starts hidden; the ResetFileter call at the end shows it only if the current
                // position lies inside its segment.
                stickHelpBox.setVisibility(View.INVISIBLE);
                stickHelpBox.setEventListener(new StickHelpBox.EventListener() {
                    @Override
                    public void onDelete(StickHelpBox mSticker) {

                        //当前选中的正是被删除的框框则清空当前选中
                        if (mFrameSelected.getCurrentItemView() == finalAddTimeSlectedModel.getItemView()) {
                            mFrameSelected.setCurrentItemView(null);
                        }
                        mAeraSlected.removeView(mSticker);
                        mFrameSelected.getMframelayout().removeView(finalAddTimeSlectedModel.getItemView());
                        ThingLits.remove(finalAddTimeSlectedModel);
                        // Refreshing after removal lets the preview switch to another covering
                        // entry or hide.
                        ResetFileter(exoPlayer.getCurrentPosition());
                    }

                    @Override
                    public void onEdit(StickHelpBox mSticker) {

                    }

                    @Override
                    public void onRotate(StickHelpBox mSticker, float angle, float left, float top, float right, float bottom) {
                        // The angle goes both to the preview and into the model, where exportVideo
                        // applies it through layer.setRotate.
                        currentShowImg.setRotation(angle);
                        finalAddTimeSlectedModel.setRotate(angle);

                    }

                    @Override
                    public void onScale(StickHelpBox mSticker, float left, float top, float right, float bottom) {
                        // Scaling and moving both reduce to storing the handle's new rectangle in
                        // the model and moving the preview to it.
                        changeMosaicSize(finalAddTimeSlectedModel, mSticker, left, top, right, bottom);
                    }

                    @Override
                    public void onMove(StickHelpBox mSticker, float left, float top, float right, float bottom) {
                        changeMosaicSize(finalAddTimeSlectedModel, mSticker, left, top, right, bottom);
                    }


                    @Override
                    public void onChangeSize(StickHelpBox mSticker, float left, float top, float right, float bottom) {

                    }

                    @Override
                    public void onChangeEventImgState(StickHelpBox mSticker, boolean isShowImg) {
                        // When the handle shows its image, the owning entry is found by comparing
                        // handle views across ThingLits, and the timeline thumbnail is shown for
                        // that entry's segment.
                        if (!isShowImg) {
                            mFrameSelected.OnTouchHideThumb();
                        } else {
                            ItemView itemView = null;
                            for (int i = 0; i < ThingLits.size(); i++) {
                                if (ThingLits.get(i).getStickerView() == mSticker) {
                                    itemView = ThingLits.get(i).getItemView();
                                }

                            }
                            if (itemView != null) {
                                mFrameSelected.OnTouchshowThumb(itemView);
                            }
                        }
                    }
                });

                // Added only after the handle is fully wired, then refreshed so the new sticker
                // shows if its range covers the current position.
                ThingLits.add(addTimeSlectedModel);
                ResetFileter(exoPlayer.getCurrentPosition());
            } else {
                ToastUtils.showToast("没有多余位置可添加文字的时间段选择");
            }

        } else {
            ToastUtils.showToast("画布出现未知错误");
        }
    }

    /*
     *编辑贴图操作
     * */
    private void changeMosaicSize(OnAddTimeSlectedModel addTimeSlectedModel, StickHelpBox mSticker, float left, float top, float right, float bottom) {
        // Coordinates are in pad space and truncated to int when stored, so fractional drags lose
        // under one pixel each time.
        float width = right - left;
        float height = bottom - top;


        if (currentShowImg != null) {
            setViewLocation(currentShowImg, left, top, right, bottom);
        }

        addTimeSlectedModel.setxLocation((int) left);
        addTimeSlectedModel.setYlocation((int) top);

        addTimeSlectedModel.setWidth((int) width);
        addTimeSlectedModel.setHeight((int) height);
    }

    /**
     * 按左上角和右下角坐标设置view的位置和大小
     *
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setViewLocation(View v, float left, float top, float right, float bottom) {
        // The view's parent must give it FrameLayout.LayoutParams or this cast fails. Example:
        // left 10.7, right 110.2 gives width (int) 99.5 = 99 and leftMargin 10.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        lp.width = (int)(right -left);
        lp.height = (int)( bottom- top);
        lp.leftMargin = (int) left;
        lp.topMargin = (int) top;
        v.setLayoutParams(lp);
    }

    /*
     * 设置时间的
     * */
    @Override
    public void setTimeText(long start, long runTime) {
        // Every time update from the base class refreshes which sticker is shown.
        super.setTimeText(start, runTime);
        ResetFileter(start);
    }


    /*
     * 根据时间显示对应的贴图
     * */
    private void ResetFileter(long currentPosition) {
        // Ranges are inclusive at both ends. Each covering entry gets its handle made visible and
        // the thumbnail toggled only when its visibility changes, while the preview image follows
        // the last covering entry in list order. Non-covering handles become INVISIBLE, not GONE.
        OnAddTimeSlectedModel currentSldect = null;
        for (int i = 0; i < ThingLits.size(); i++) {
            OnAddTimeSlectedModel slectedModel = ThingLits.get(i);
            if (currentPosition <= slectedModel.getEndTime() && currentPosition >= slectedModel.getBeginTime()) {
                StickHelpBox stickHelpBox = slectedModel.getStickerView();
                if (stickHelpBox.getVisibility() != View.VISIBLE) {
                    stickHelpBox.setVisibility(View.VISIBLE);
                    ItemView itemView = slectedModel.getItemView();
                    if (!stickHelpBox.isShowEventImg()) {
                        mFrameSelected.OnTouchHideThumb();//隐藏工具缩略图
                    } else {
                        mFrameSelected.OnTouchshowThumb(itemView);//显示工具缩略图上
                    }
                }
                currentSldect = slectedModel;
            } else {

                if (slectedModel.getStickerView().getVisibility() != View.INVISIBLE) {
                    slectedModel.getStickerView().setVisibility(View.INVISIBLE);
                }
            }

        }
        // The preview's bitmap, rectangle and rotation are rebuilt from the stored model each
        // refresh, so they stay in step with what export will use.
        if (currentSldect != null) {
            Log.d(TAG, "文字展示开始时间：" + currentSldect.getBeginTime() + " 结束时间 " + currentSldect.getEndTime());
            currentShowImg.setVisibility(View.VISIBLE);
            currentShowImg.setImageBitmap((Bitmap) currentSldect.getTag());
            float left = currentSldect.getxLocation();
            float top = currentSldect.getYlocation();
            float right = currentSldect.getxLocation() + currentSldect.getWidth();
            float bottom = currentSldect.getYlocation() + currentSldect.getHeight();
            if (currentShowImg != null) {
                setViewLocation(currentShowImg, left, top, right, bottom);
            }
            currentShowImg.setRotation(currentSldect.getRotate());
        } else {
            // GONE removes the preview when no entry covers the current time.
            currentShowImg.setVisibility(View.GONE);
            Log.d(TAG, "开始时间： 结束时间 当前时间添加的文字为空 ");
        }
    }


    /*
     *保存视频
     * */
    private void exportVideo(String path, int type) {
        // The temp directory decides where the output goes; a second export is refused while one
        // is still running.
        LanSoEditor.setTempFileDir(path);
        if (videoOneDo != null && videoOneDo.isRunning()) {
            return;
        }
        try {
            progressVedioDialog = new ProgressVedioDialog(this);
            videoOneDo = new VideoOneDo2(this, mVideoPath);

            // Each sticker is converted from pad coordinates to video pixels by the ratio of
            // mediaInfo size to the layer's scaled size, and its centre is passed to setPosition.
            // Example: padWidth 360, video width 1080, left 60, width 120 gives scaledWidth
            // 120*1080/360 = 360 and centerX = 1080*(60+180)/720 = 360.
            float padHeight = videoLayer.getScaleHeight();
            float padWidth = videoLayer.getScaleWidth();

            for (int i = 0; i < ThingLits.size(); i++) {
                OnAddTimeSlectedModel timeSlectedModel = ThingLits.get(i);
                int width = timeSlectedModel.getWidth();
                int height = timeSlectedModel.getHeight();
                float lefft = timeSlectedModel.getxLocation();
                float top = timeSlectedModel.getYlocation();
                float scaledHeight = (float) height * mediaInfo.getHeight() / padHeight;
                float scaledWidth = (float) width * mediaInfo.getWidth() / padWidth;
                float centerX = (float) mediaInfo.getWidth() * (lefft + (width + lefft)) / (padWidth * 2);
                float centerY = (float) mediaInfo.getHeight() * (top + (height + top)) / (padHeight * 2);
                // The stored bitmap is resampled to its output pixel size so it keeps the
                // proportion it had on the pad.
                Bitmap curbitmap = zoomImg((Bitmap) timeSlectedModel.getTag(), (int) scaledWidth, (int) scaledHeight);
                // Begin and end times are multiplied by 1000 before being given to addBitmapLayer,
                // with long arithmetic.
                final BitmapLayer layer = videoOneDo.addBitmapLayer(curbitmap, ThingLits.get(i).getBeginTime() * 1000L,ThingLits.get(i).getEndTime() * 1000L);
                layer.setRotate(timeSlectedModel.getRotate());
                layer.setPosition(centerX, centerY);
            }
            //进度
            videoOneDo.setOnVideoOneDoProgressListener(new OnLanSongSDKProgressListener() {

                @Override
                public void onLanSongSDKProgress(long currentPosition, int percent) {
                    if (progressVedioDialog != null) {
                        // The dialog shows the percent reported by the SDK.
                        progressVedioDialog.showViewProgress("保存视频中...", percent);
                    }

                }
            });

            //完成
            videoOneDo.setOnVideoOneDoCompletedListener(new OnLanSongSDKCompletedListener() {
                @Override
                public void onLanSongSDKCompleted(String dstPath) {
                    LogUtil.show("onLanSongSDKCompleted==" + dstPath);
                    // Releasing and clearing videoOneDo lets the running check at the top allow
                    // the next export.
                    videoOneDo.release();
                    videoOneDo = null;
                    if (progressVedioDialog != null) {
                        progressVedioDialog.dismiss();
                    }

                    // Success is judged by whether the output file exists at the reported path.
                    if (LanSongFileUtil.fileExist(dstPath)) {
                        ToastUtils.showToast("保存视频成功");
                    } else {
                        ToastUtils.showToast(AddImgActivity.this, "生成的文件错误,请联系我们");
                    }

                    // The screen then closes after either save.
                    EventBusUtil.sendEvent(new TitleBusBean(type == 1 ? Constant.SAVE_DRAFT_SUCCESS : Constant.SAVE_LOCAL_SUCCESS, ""));
                    finish();
                }
            });

            //出错.
            videoOneDo.setOnVideoOneDoErrorListener(new OnLanSongSDKErrorListener() {

                @Override
                public void onLanSongSDKError(int what) {
                    if (progressVedioDialog != null) {
                        progressVedioDialog.dismiss();
                    }
                    // On error the instance is released and cleared as well, so the user can retry
                    // the save.
                    videoOneDo.release();
                    videoOneDo = null;
                    ToastUtils.showToast("解析视频出错");
                }
            });

            OnDoVideoDataLayer = null;

            //视频层准备完成的监听.
            videoOneDo.getVideoDataLayerAsync(new OnLayerAlreadyListener() {
                @Override
                public void onLayerAlready(VideoDataLayer videoDataLayer, int i, int i1) {
                    LogUtil.show("onLayerAlready==" + videoDataLayer + "   i:" + i + "  i1: " + i1);
                    OnDoVideoDataLayer = videoDataLayer;
                }
            });

            // Started only after every bitmap layer and listener is in place.
            videoOneDo.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A partly built instance is released so it cannot block later exports through the
            // running check.
            if (videoOneDo != null) {
                videoOneDo.release();
                videoOneDo = null;
            }
            ToastUtils.showToast("创建对象异常,可能不支持当前视频");
        }


    }

    /**
     * 对bitma 的缩放图像操作
     *
     * @param bgimage
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap zoomImg(Bitmap bgimage, int newWidth, int newHeight) {
        // 获取这个图片的宽和高
        int width = bgimage.getWidth();
        // The two axes are scaled independently, so the result has exactly the requested size and
        // the aspect ratio changes if the targets do not match it. Example: 800x400 to 540x270
        // uses 0.675 on both axes.
        int height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // createBitmap with filter set to true smooths the resampling; the source bitmap is left
        // as it is.
        return Bitmap.createBitmap(bgimage, 0, 0, width, height, matrix, true);
    }


}
