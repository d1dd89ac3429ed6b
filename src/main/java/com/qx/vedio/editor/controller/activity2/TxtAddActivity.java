/*
 * Lets the user lay text images over a video and export the result. The add button opens
 * TxtAddWriteTxtActivity, which posts the drawn text back as a Bitmap event. onReceiveEvent then
 * asks mFrameSelected for a free time slot, centres the bitmap on the pad and attaches a
 * StickHelpBox. That box's move, scale and rotate callbacks write position, size and angle into an
 * OnAddTimeSlectedModel kept in ThingLits. On each playback time update ResetFileter shows the
 * entry covering the current time, and saving replays ThingLits into a VideoOneDo2 job scaled to
 * the source video size.
 */
package com.qx.vedio.editor.controller.activity2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.qx.vedio.editor.controller.activity2.bean.OnAddTimeSlectedModel;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.dialog.SaveVedioDialog;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.EventMessage;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.UIUtils;
import com.qx.vedio.editor.view.StickHelpBox;
import com.qx.vedio.editor.view.frameSlected.ItemView;

import java.util.ArrayList;

public class TxtAddActivity extends VideoControlActivity implements View.OnClickListener {
    private static final String TAG = TxtAddActivity.class.getSimpleName();
    /**
     * Set to null at the start of each export and filled only by the asynchronous onLayerAlready
     * callback, so it stays null until the SDK reports its data layer.
     */
    VideoDataLayer OnDoVideoDataLayer;
    View mAddView;
    TextView mAddTextView;
    //需要添加的内容列表
    ArrayList<OnAddTimeSlectedModel> ThingLits;

    //显示当前文字的编辑图片
    ImageView currentShowImg;

    @Override
    protected void findView() {
        super.findView();
        BottomImg.setVisibility(View.GONE);
        drawPadView.setOnClickListener(this);
        // Inflated with no parent and then added to mBottomRootView, which supplies its layout
        // params; the cast below therefore requires mBottomRootView to be a RelativeLayout.
        mAddView = LayoutInflater.from(this).inflate(R.layout.activity_video_add_txt, null);
        mBottomRootView.addView(mAddView);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mAddView.getLayoutParams();
        p.addRule(RelativeLayout.BELOW, R.id.ff_center_layout);
        p.width = UIUtils.getScreenWidth(this);
        mAddView.setLayoutParams(p);
        mAddTextView = (TextView) mAddView.findViewById(R.id.tv_add_txt);
        mAddTextView.setOnClickListener(this);

        // Added to mAeraSlected, so setViewLocation's cast to FrameLayout.LayoutParams needs that
        // container to hand out FrameLayout params.
        currentShowImg = new ImageView(this);
        mAeraSlected.addView(currentShowImg);
        currentShowImg.setScaleType(ImageView.ScaleType.FIT_CENTER);

    }

    @Override
    public void inti() {
        super.inti();
        // ThingLits is created here; ResetFileter and the save check both read it, so they rely on
        // inti having run first.
        ThingLits = new ArrayList<>();
        getLeftImg().setOnClickListener(this);
        getCenterTxt().setText("文字添加");
        getRightTxt().setOnClickListener(this);
        getRightTxt().setVisibility(View.VISIBLE);
        mVideoPath = getIntent().getStringExtra("path");
        mFrameSelected.setVideoUrl(mVideoPath);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the video area only pauses playback and resets the play icon; it never
            // resumes.
            case R.id.id_videomosic_drawpadview:
                if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setPlayWhenReady(false);
                    mPlay.setImageResource(R.mipmap.float_start);
                }
                break;
            case R.id.iv_bbqm_basetitle_leftbackimg:
                finish();
                break;
            case R.id.tv_add_txt:
                if (isFastDoubleClick()) {
                    break;
                }
                if (mFrameSelected.CanAddOneItem()) {
                    ActivityUtil.intentActivity(this, TxtAddWriteTxtActivity.class);
                } else {
                    ToastUtils.showToast("没有多余位置可添加文字的时间段选择");
                }
                break;
            case R.id.tv_bbqm_basetitle_righttxt:
                // Saving with nothing added only shows a toast and returns, without opening the
                // dialog.
                if (ThingLits == null || ThingLits.size() == 0) {
                    ToastUtils.showToast("视频未改动");
                    return;
                }
                if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setPlayWhenReady(false);
                }
                SaveVedioDialog mSaveVedioDialog = new SaveVedioDialog(this);
                mSaveVedioDialog.setListerner(new SaveVedioDialog.SaveListener() {
                    @Override
                    public void onType(int type) {
                        // Type 1 exports into the draft folder, type 2 into the local folder, and
                        // type 3 closes the screen without exporting; any other value does
                        // nothing.
                        if (type == 1) {
                            exportVideo(FileUtil.draftPath, 1);
                        } else if (type == 2) {
                            exportVideo(FileUtil.localPath, 2);
                        } else if (type == 3) {
                            finish();
                        }
                    }
                });
                break;
        }
    }

    /**
     * WRITE_TXT_COMPLETE is posted by TxtAddWriteTxtActivity.onSaveDone, and its data must be a
     * Bitmap.
     */
    @Override
    public void onReceiveEvent(EventMessage event) {
        // The event data is cast straight to Bitmap, so any other data type under
        // WRITE_TXT_COMPLETE would throw a ClassCastException.
        super.onReceiveEvent(event);

        switch (event.getCode()) {
            case Constant.WRITE_TXT_COMPLETE:
                Bitmap showbitmap = (Bitmap) event.getData();
                if (videoLayer != null) {
                    //返回文字相关对象
                    OnAddTimeSlectedModel thingModel = mFrameSelected.addItemView(ThingLits, exoPlayer);
                    if (thingModel != null) {
                        //插入添加成功  则在本地进行相关图片保存 并设置当前时间段展示的相关数据
                        thingModel.getItemView().setBitmap(showbitmap);
                        // The tag holds the source bitmap; ResetFileter redraws the preview from
                        // it and exportVideo scales it for the output layer.
                        thingModel.setTag(showbitmap);
                        int width = showbitmap.getWidth();
                        int height = showbitmap.getHeight();
                        //视频画板中心点
                        float LayoutOpenglEsCentX = videoLayer.getPadWidth() / 2;
                        float LayoutOpenglEsCentY = videoLayer.getPadHeight() / 2;


                        //展示图片的一半宽高
                        float imghelfX = width / 2;
                        float imghelfY = height / 2;

                        // Centres the bitmap on the pad, e.g. a 720x1280 pad and a 200x100 bitmap
                        // give centre (360,640) and top-left (260,590).
                        float mLeft = LayoutOpenglEsCentX - imghelfX;
                        float mTop = LayoutOpenglEsCentY - imghelfY;
                        currentShowImg.setImageBitmap(showbitmap);
                        //文字图片的左上角与右下角坐标
                        changeMosaicSize(thingModel, null, mLeft, mTop, mLeft + width, mTop + height);
                        //设置贴纸
                        final StickHelpBox helpBox = new StickHelpBox(TxtAddActivity.this);
                        mAeraSlected.addView(helpBox);
                        float mStickleft;
                        float mSticktop;
                        if (width > height) {
                            mStickleft = mLeft - helpBox.getImagineWidth() / 2;
                            mSticktop = mTop - helpBox.getImagineWidth() / 2;
                        } else {
                            mStickleft = mLeft - helpBox.getImagineWidth() / 2;
                            mSticktop = mTop - helpBox.getImagineWidth() / 2;
                        }

                        float mStricwidth, mStricheight;
                        mStricwidth = width + helpBox.getImagineWidth();
                        mStricheight = height + helpBox.getImagineWidth();
                        helpBox.setTag(System.currentTimeMillis());
                        helpBox.setViewLocation(mStickleft, mSticktop, mStickleft + mStricwidth, mSticktop + mStricheight);
                        helpBox.inti(mStricwidth, mStricheight);
                        helpBox.setCANDelete(true);
                        helpBox.setCANEditInfo(false);
                        helpBox.setCANROTATE(true);
                        helpBox.setCANScaleSize(true);
                        helpBox.setCANZoomWithHeight(false);
                        helpBox.setCANMOVE(true);
                        // Linking the box to the model lets onChangeEventImgState and ResetFileter
                        // find the model from its box.
                        thingModel.setStickerView(helpBox);
                        helpBox.setScalePercent(width, height);
                        // Starts hidden; the ResetFileter call at the end of this branch makes it
                        // visible when the current time lies inside the new slot.
                        helpBox.setVisibility(View.INVISIBLE);
                        helpBox.setEventListener(new StickHelpBox.EventListener() {
                            @Override
                            public void onDelete(StickHelpBox helpBox1) {
                                // Clears the current selection first if it is this entry's item,
                                // so mFrameSelected keeps no reference to a removed view.
                                if (mFrameSelected.getCurrentItemView() == thingModel.getItemView()) {
                                    mFrameSelected.setCurrentItemView(null);
                                }
                                mAeraSlected.removeView(helpBox1);
                                mFrameSelected.getMframelayout().removeView(thingModel.getItemView());
                                ThingLits.remove(thingModel);
                                // Re-evaluates at the current position so the preview image
                                // disappears or switches to another entry straight away.
                                ResetFileter(exoPlayer.getCurrentPosition());

                            }

                            @Override
                            public void onRotate(StickHelpBox helpBox, float angle, float left, float top, float right, float bottom) {
                                // Rotation is kept only as an angle on the model; the stored left,
                                // top, width and height stay unrotated, and the export applies the
                                // angle separately.
                                currentShowImg.setRotation(angle);
                                thingModel.setRotate(angle);
                            }

                            @Override
                            public void onEdit(StickHelpBox helpBox) {
                            }

                            @Override
                            public void onScale(StickHelpBox helpBox, float left, float top, float right, float bottom) {
                                // Scale and move both just record the new bounds, so the model
                                // always holds the last rectangle reported by the box.
                                changeMosaicSize(thingModel, helpBox, left, top, right, bottom);
                            }

                            @Override
                            public void onMove(StickHelpBox helpBox, float left, float top, float right, float bottom) {
                                changeMosaicSize(thingModel, helpBox, left, top, right, bottom);
                            }

                            @Override
                            public void onChangeEventImgState(StickHelpBox helpBox, boolean currentShowEventImg) {
                                //如果是隐藏状态
                                if (!currentShowEventImg) {
                                    mFrameSelected.OnTouchHideThumb();
                                } else {
                                    //查找操作
                                    ItemView itemView = null;
                                    // Scans the entire list rather than stopping at the first
                                    // match, so if several models shared this box the last one
                                    // would win.
                                    for (int i = 0; i < ThingLits.size(); i++) {
                                        OnAddTimeSlectedModel mosicModel = ThingLits.get(i);
                                        if (mosicModel.getStickerView() == helpBox) {
                                            itemView = mosicModel.getItemView();
                                        }
                                    }
                                    if (itemView != null) {
                                        mFrameSelected.OnTouchshowThumb(itemView);
                                    }
                                }

                            }

                            @Override
                            public void onChangeSize(StickHelpBox helpBox, float left, float top, float right, float bottom) {

                            }
                        });
                        //显示当前时间段的内容展示

                        ThingLits.add(thingModel);
                        // The new entry is added before this refresh so its sticker and the
                        // preview appear without waiting for the next time update.
                        ResetFileter(exoPlayer.getCurrentPosition());
                    } else {
                        ToastUtils.showToast("没有多余位置可添加文字的时间段选择");
                    }
                } else {
                    ToastUtils.showToast("画布出现未知错误");
                }
                break;
        }
    }

    /**
     * Moves the shared preview to the given rectangle and stores the bounds on the model truncated
     * to int, e.g. left 260.7 and right 460.2 give x 260 and width 199. The helpBox argument is
     * not read.
     */
    private void changeMosaicSize(OnAddTimeSlectedModel thingModel, StickHelpBox helpBox, float left, float top, float right, float bottom) {
        float width = right - left;
        float height = bottom - top;
        if (currentShowImg != null)
            setViewLocation(currentShowImg, left, top, right, bottom);
        thingModel.setxLocation((int) left);
        thingModel.setYlocation((int) top);
        thingModel.setWidth((int) width);
        thingModel.setHeight((int) height);
    }

    //设置控件位置
    public void setViewLocation(View view, float left, float top, float right, float bottom) {
        // Works on absolute margins within the parent, so it requires FrameLayout.LayoutParams;
        // other parameter types make this cast throw.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = (int) (right - left);
        layoutParams.height = (int) (bottom - top);
        layoutParams.leftMargin = (int) left;
        layoutParams.topMargin = (int) top;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void setTimeText(long currenttime, long total) {
        super.setTimeText(currenttime, total);
        // Every playback time update refreshes which entry is visible, so showing and hiding
        // follow playback and seeking.
        ResetFileter(currenttime);
    }


    /**
     * Hides every sticker whose slot excludes the current time and shows those whose slot includes
     * it. Both ends are inclusive, so with slot 1000–3000 the times 1000 and 3000 both match.
     */
    private void ResetFileter(long currenttime) {

        //查询当前时间帧所有对象 有的就显示
        OnAddTimeSlectedModel currentShow = null;
        for (int i = 0; i < ThingLits.size(); i++) {
            OnAddTimeSlectedModel mThingTimeModel = ThingLits.get(i);
            if (currenttime <= mThingTimeModel.getEndTime() && currenttime >= mThingTimeModel.getBeginTime()) {
                // When slots overlap, the last matching entry in the list is the one drawn in the
                // preview image.
                currentShow = mThingTimeModel;
                StickHelpBox mStickerView = mThingTimeModel.getStickerView();
                // Only acts on a visibility change, so the thumb show or hide is not repeated on
                // every time update while an entry stays on screen.
                if (mStickerView.getVisibility() != View.VISIBLE) {
                    mStickerView.setVisibility(View.VISIBLE);
                    ItemView itemView = mThingTimeModel.getItemView();
                    if (!mStickerView.isShowEventImg()) {
                        mFrameSelected.OnTouchHideThumb();
                    } else {
                        mFrameSelected.OnTouchshowThumb(itemView);
                    }

                }
            } else {
                //不在当前时间段内的贴纸隐藏
                if (mThingTimeModel.getStickerView().getVisibility() != View.INVISIBLE)
                    mThingTimeModel.getStickerView().setVisibility(View.INVISIBLE);
            }
        }

        // Position and size come from the model as ints, since changeMosaicSize stored them
        // truncated.
        if (currentShow != null) {

            Log.d(TAG, "文字展示开始时间：" + currentShow.getBeginTime() + " 结束时间 " + currentShow.getEndTime());

            currentShowImg.setVisibility(View.VISIBLE);
            currentShowImg.setImageBitmap((Bitmap) currentShow.getTag());
            float mLeft = currentShow.getxLocation();
            float mTop = currentShow.getYlocation();
            int mRight = currentShow.getxLocation() + currentShow.getWidth();
            int mBottom = currentShow.getYlocation() + currentShow.getHeight();

            //透传当前左上左下右上右下的坐标位置，方便设置显示的渲染图片的坐标位置
            if (currentShowImg != null) {
                setViewLocation(currentShowImg, mLeft, mTop, mRight, mBottom);
            }
            currentShowImg.setRotation(currentShow.getRotate());
        } else {
            // GONE rather than INVISIBLE, so with no entry at this time the preview takes no
            // space.
            currentShowImg.setVisibility(View.GONE);
            Log.d(TAG, "开始时间： 结束时间 当前时间添加的文字为空 ");
        }
    }


    /**
     * 导出视频
     */
    private void exportVideo(String path, int type) {
        // Sets the SDK temporary directory before the running check, so a second tap during an
        // export still changes it and then returns.
        LanSoEditor.setTempFileDir(path);
        if (videoOneDo != null && videoOneDo.isRunning())
            return;
        try {
            progressVedioDialog = new ProgressVedioDialog(this);
            videoOneDo = new VideoOneDo2(this, mVideoPath);


            // Pad-space bounds are mapped to video pixels through the ratio of source size to
            // displayed layer size.
            float layerWidth = videoLayer.getScaleWidth();
            float layerHeight = videoLayer.getScaleHeight();

            for (int i = 0; i < ThingLits.size(); i++) {
                OnAddTimeSlectedModel mThingTimeModel = ThingLits.get(i);
                int width = mThingTimeModel.getWidth();
                int height = mThingTimeModel.getHeight();
                //左上角坐标
                float x = mThingTimeModel.getxLocation();
                float y = mThingTimeModel.getYlocation();
                //换算到原视频尺寸
                float imgHeight = height * mediaInfo.getHeight() / layerHeight;
                float imgWidth = width * mediaInfo.getWidth() / layerWidth;
                // The layer position is the entry's centre, scaled. With x=100, width=200,
                // layerWidth=540 and a 1080-wide video, the centre 200 becomes 400 and the image
                // width becomes 400.
                float px = ((x + (x + width)) * mediaInfo.getWidth()) / (layerWidth * 2);
                float py = ((y + (y + height)) * mediaInfo.getHeight()) / (2 * layerHeight);
                Bitmap bitmap = zoomImg((Bitmap) mThingTimeModel.getTag(), (int) imgWidth, (int) imgHeight);

                // Begin and end times are multiplied by 1000 for the layer's range, the same
                // values ResetFileter compares against the player position.
                BitmapLayer bitmapLayer = videoOneDo.addBitmapLayer(bitmap, ThingLits.get(i).getBeginTime() * 1000L, ThingLits.get(i).getEndTime() * 1000L);
                // Rotation is passed as stored, without scaling, since an angle does not depend on
                // size.
                bitmapLayer.setRotate(mThingTimeModel.getRotate());
                bitmapLayer.setPosition(px, py);
            }

            videoOneDo.setOnVideoOneDoProgressListener(new OnLanSongSDKProgressListener() {
                @Override
                public void onLanSongSDKProgress(long optPts, int percent) {
                    if (progressVedioDialog != null)
                        progressVedioDialog.showViewProgress("保存视频中...", percent);
                }
            });

            videoOneDo.setOnVideoOneDoCompletedListener(new OnLanSongSDKCompletedListener() {
                @Override
                public void onLanSongSDKCompleted(String dstPath) {
                    LogUtil.show("onLanSongSDKCompleted==" + dstPath);
                    // The job is released and cleared before finishing, so a later isRunning check
                    // sees no job.
                    videoOneDo.release();
                    videoOneDo = null;
                    if (progressVedioDialog != null)
                        progressVedioDialog.dismiss();

                    if (LanSongFileUtil.fileExist(dstPath)) {
                        ToastUtils.showToast("保存视频成功");
                    } else {
                        ToastUtils.showToast(TxtAddActivity.this, "生成的文件错误,请联系我们");
                    }
                    // The success event is sent even when the output file does not exist, with its
                    // code chosen by the save type.
                    EventBusUtil.sendEvent(new TitleBusBean(type == 1 ? Constant.SAVE_DRAFT_SUCCESS : Constant.SAVE_LOCAL_SUCCESS, ""));
                    finish();
                }
            });
            videoOneDo.setOnVideoOneDoErrorListener(new OnLanSongSDKErrorListener() {
                @Override
                public void onLanSongSDKError(int what) {
                    if (progressVedioDialog != null)
                        progressVedioDialog.dismiss();
                    // On error the screen stays open and videoOneDo is cleared, so the user can
                    // try saving again.
                    videoOneDo.release();
                    videoOneDo = null;
                    ToastUtils.showToast("解析视频出错");
                }
            });


            OnDoVideoDataLayer = null;

            videoOneDo.getVideoDataLayerAsync(new OnLayerAlreadyListener() {
                @Override
                public void onLayerAlready(VideoDataLayer videoDataLayer, int index, int all) {
                    LogUtil.show("onLayerAlready==" + videoDataLayer + "   i:" + index + "  i1: " + all);
                    OnDoVideoDataLayer = videoDataLayer;
                }
            });

            // start runs only after all bitmap layers and listeners are attached.
            videoOneDo.start();


        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the job releases the partly set up VideoOneDo2 so none is
            // left behind.
            if (videoOneDo != null) {
                videoOneDo.release();
                videoOneDo = null;
            }
            ToastUtils.showToast("创建对象异常,可能不支持当前视频");
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Returning true subscribes this screen to the event bus, which is how the
        // WRITE_TXT_COMPLETE bitmap reaches onReceiveEvent.
        return true;
    }

    /**
     * Rescales bm to newWidth by newHeight through a matrix, e.g. 200x100 to 400x200 gives factors
     * 2 and 2. The two axes scale separately, so the aspect ratio is not kept.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }
}
