/*
 * Shows a video with a chosen special effect applied live, then exports the video with that
 * effect. Startup runs as a chain: onCreate builds the effect list, init probes the source with
 * MediaInfo, the player prepares asynchronously, its prepared callback sizes the DrawPadView, and
 * the size callback starts the pad, adds the video layer and plays into that layer's texture.
 * Effect choices arrive as EventBus events carrying an index into filters. switchFilter first
 * resets the shared videoLayer, then either applies a filter or builds a sub-layer layout. Saving
 * stops the preview and re-renders the source with the current effect through VideoOneDo2 or
 * DrawPadVideoExecute.
 */
package com.qx.vedio.editor.controller;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansosdk.LanSongFilter.LanSongColorInvertFilter;
import com.lansosdk.LanSongFilter.LanSongCrosshatchFilter;
import com.lansosdk.LanSongFilter.LanSongFilter;
import com.lansosdk.LanSongFilter.LanSongGaussianBlurFilter;
import com.lansosdk.LanSongFilter.LanSongGlassSphereFilter;
import com.lansosdk.LanSongFilter.LanSongHalftoneFilter;
import com.lansosdk.LanSongFilter.LanSongLaplacianFilter;
import com.lansosdk.LanSongFilter.LanSongMirrorFilter;
import com.lansosdk.LanSongFilter.LanSongMonochromeFilter;
import com.lansosdk.LanSongFilter.LanSongSwirlFilter;
import com.lansosdk.LanSongFilter.LanSongToonFilter;
import com.lansosdk.box.DrawPad;
import com.lansosdk.box.DrawPadUpdateMode;
import com.lansosdk.box.MVLayer;
import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKErrorListener;
import com.lansosdk.box.OnLanSongSDKProgressListener;
import com.lansosdk.box.SubLayer;
import com.lansosdk.box.VideoLayer;
import com.lansosdk.box.onDrawPadCompletedListener;
import com.lansosdk.box.onDrawPadErrorListener;
import com.lansosdk.box.onDrawPadProgressListener;
import com.lansosdk.box.onDrawPadSizeChangedListener;
import com.lansosdk.videoeditor.DrawPadVideoExecute;
import com.lansosdk.videoeditor.DrawPadView;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoOneDo2;
import com.lansosdk.videoplayer.OnLSOPlayerPreparedListener;
import com.lansosdk.videoplayer.VPlayer;
import com.lansosdk.videoplayer.VideoPlayer;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.dialog.SaveVedioDialog;
import com.qx.vedio.editor.dialog.deleteDialog;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.BaseBusBean;
import com.qx.vedio.editor.model.bean.PositionBusBean;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;
import com.qx.vedio.editor.view.DrawTrollerView;
import com.qx.vedio.editor.view.FilterImageView;
import com.qx.vedio.editor.view.SpecialRycView;

import java.io.FileNotFoundException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VedioSpecialActivity extends BaseActivity {
    TextView doneBtn;
    DrawTrollerView controllerLayout;
    DrawPadView drawPadView;
    SpecialRycView filterRycview;
    FilterImageView filterBtn;
    private VPlayer vPlayer; //播放
    /**
     * Set in init from MediaInfo's duration in seconds; for example, 12.5 s gives 12500. It is
     * also passed to the controller as an int.
     */
    private long max; //视频长度:毫秒

    private VideoLayer videoLayer = null;
    private ProgressVedioDialog dialog;
    private VideoOneDo2 videoOneDo;
    private DrawPadVideoExecute execute;

    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
    private String time_total = "";
    private String srcPath; //视频源
    private float speed;    //变速
    /**
     * Ordered effect list whose index is the position used everywhere else. Entries 1, 2, 13, 14
     * and 15 must stay where createFilters puts them, because switchFilter and the export code
     * branch on those indices.
     */
    private ArrayList<LanSongFilter> filters = new ArrayList<>();
    private LanSongFilter lanSongFilter;
    /**
     * Index into filters of the current selection, changed only by FILTER_SELECT events; it starts
     * at 0.
     */
    int currentPosition = 0; //当前滤镜选择
    /**
     * Filter object at currentPosition; it stays null until the first selection event arrives.
     */
    private LanSongFilter currentLanSongFilter;
    /**
     * Set by addMVLayer; clearSpecial removes it from the pad when the effect changes.
     */
    private MVLayer mvLayer = null; //MV图层
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_vedio_special);
        // Views must be bound before init runs, since init uses filterRycview and filterBtn and
        // the later startup steps use drawPadView.
        ButterKnife.bind(this);
        Log.d("高度：","初始化高度:"+drawPadView.getDrawPadHeight());
        // Registers the onEvent subscriber; onDestroy unregisters it.
        EventBusUtil.register(this);
        createFilters();
        init();
    }
    /**
     * Fills filters in a fixed order. Indices 0, 1, 2, 13, 14 and 15 are plain named LanSongFilter
     * objects, and switchFilter handles 1, 2, 13, 14 and 15 by index instead of applying them.
     * Indices 3 to 12 are real filter classes renamed for display.
     */
    private void createFilters() {
        lanSongFilter = new LanSongFilter("原始");
        filters.add(lanSongFilter);
        filters.add(new LanSongFilter("错位"));
        filters.add(new LanSongFilter("水溅"));
        LanSongMirrorFilter mirrorFilter = new LanSongMirrorFilter();
        mirrorFilter.setFilterName("镜像");
        filters.add(mirrorFilter);
        LanSongColorInvertFilter colorInvertFilter = new LanSongColorInvertFilter();
        colorInvertFilter.setFilterName("负片");
        filters.add(colorInvertFilter);
        LanSongLaplacianFilter laplacianFilter = new LanSongLaplacianFilter();
        laplacianFilter.setFilterName("浮雕");
        filters.add(laplacianFilter);
        LanSongToonFilter toonFilter = new LanSongToonFilter();
        toonFilter.setFilterName("卡通");
        filters.add(toonFilter);
        LanSongGlassSphereFilter glassSphereFilter = new LanSongGlassSphereFilter();
        glassSphereFilter.setFilterName("球面");
        filters.add(glassSphereFilter);
        LanSongSwirlFilter swirlFilter = new LanSongSwirlFilter();
        swirlFilter.setFilterName("旋涡");
        filters.add(swirlFilter);
        LanSongMonochromeFilter monochromeFilter = new LanSongMonochromeFilter(
                1, new float[] {0.6f, 0.45f, 0.3f, 1.0f});
        monochromeFilter.setFilterName("怀旧");
        filters.add(monochromeFilter);
        LanSongCrosshatchFilter crosshatchFilter = new LanSongCrosshatchFilter();
        crosshatchFilter.setFilterName("素描");
        filters.add(crosshatchFilter);
        LanSongGaussianBlurFilter gaussianBlurFilter = new LanSongGaussianBlurFilter();
        gaussianBlurFilter.setFilterName("高斯");
        filters.add(gaussianBlurFilter);
        LanSongHalftoneFilter halftoneFilter = new LanSongHalftoneFilter();
        halftoneFilter.setFilterName("点面");
        filters.add(halftoneFilter);
        filters.add(new LanSongFilter("三行"));
        filters.add(new LanSongFilter("9宫格"));
        filters.add(new LanSongFilter("16宫格"));
    }
    /**
     * When the source cannot be probed or has no video track, init stops at a toast and leaves the
     * screen with no player or pad. Every later startup step is reached only through the success
     * branch.
     */
    private void init() {
        srcPath = getIntent().getStringExtra("path");
        MediaInfo info = new MediaInfo(srcPath);
        if(info.prepare() && info.isHaveVideo()){
            // vDuration is in seconds, so 12.5 becomes 12500 ms, which format renders as minutes
            // and seconds.
            max = (long)(info.vDuration*1000);
            time_total = format.format(new Date(max));
            dialog = new ProgressVedioDialog(this);
            // Hands the list view the source, the probe result and the same filters list whose
            // positions switchFilter interprets.
            filterRycview.init(srcPath, info, filters);
            initPlay();
            // An isDown of true only clears the effect, and false reapplies the current selection.
            // Pressing and releasing therefore switches between the plain and the processed video.
            filterBtn.setDownListener(new FilterImageView.DownListener() {
                @Override
                public void onDown(boolean isDown) {
                    switchFilter(isDown);
                }
            });
        }else{
            ToastUtils.showToast("视频源有问题，退出重试!");
        }
    }
    private void initPlay() {
        vPlayer = new VPlayer(this);
        try {
            // A missing file is only printed; the method still sets the listener and calls
            // prepareAsync.
            vPlayer.setVideoPath(srcPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Pad setup waits for preparation because it needs the video's width and height from the
        // player.
        vPlayer.setOnPreparedListener(new OnLSOPlayerPreparedListener() {
            @Override
            public void onPrepared(VideoPlayer videoPlayer) {
                vPlayer.setLooping(true);
                initDrawPad();
            }
        });
        vPlayer.prepareAsync();
    }
    private void initDrawPad() {
        Log.d("高度：","初始化高度:"+drawPadView.getDrawPadHeight());
        // The pad is sized to the video's pixel dimensions. Starting it is deferred to the
        // size-changed callback, so the layer is added only after the view has applied that size.
        drawPadView.setUpdateMode(DrawPadUpdateMode.AUTO_FLUSH, 25);
        drawPadView.setDrawPadSize(vPlayer.getVideoWidth(), vPlayer.getVideoHeight(), new onDrawPadSizeChangedListener() {
            @Override
            public void onSizeChanged(int viewWidth, int viewHeight) {
                startDrawPad();
            }
        });
    }
    /**
     * The isRunning check keeps a repeated size-changed callback from starting the pad again or
     * adding a second video layer.
     */
    private void startDrawPad() {
        drawPadView.pauseDrawPad();
        if (!drawPadView.isRunning()) {
            if (drawPadView.startDrawPad()) {
                videoLayer = drawPadView.addVideoLayer(vPlayer.getVideoWidth(), vPlayer.getVideoHeight(), null);
                if (videoLayer != null) {
                    // The player decodes into the layer's texture through this Surface, so frames
                    // reach the pad only once the surface is set. Playback starts only when a
                    // layer was created.
                    vPlayer.setSurface(new Surface(videoLayer.getVideoTexture()));
                    vPlayer.start();
                }
                drawPadView.resumeDrawPad(); //刷新显示
                // The controller receives the live player, the pad and the duration in
                // milliseconds.
                controllerLayout.initSettings(vPlayer,drawPadView,(int) max);
            }
        }
    }

    /**
     * FILTER_SELECT is posted with a PositionBusBean, and the cast depends on that. The position
     * must be a valid index into filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusBean bean) {
        // Other event types are ignored.
        if (bean.Type == Constant.FILTER_SELECT) {
            PositionBusBean positionBean = (PositionBusBean) bean;
            currentPosition = positionBean.position;
            // Both the index and the object are stored, because switchFilter branches on the index
            // while its plain-filter branch applies the object.
            currentLanSongFilter = filters.get(positionBean.position);
            // Passing false means apply, the same as releasing the filter button.
            switchFilter(false);
        }
    }


    /**
     * Lays out three copies of the video stacked vertically, using the main layer plus sub-layers,
     * each placed by its centre point.
     */
    private void video3Image() {
        if(videoLayer != null){
            float scale_x = videoLayer.getScaleWidth();
            float scale_y = videoLayer.getScaleHeight();
            float draw_pad_layout_height = ((View)drawPadView.getParent()).getHeight();
            float max_y = videoLayer.getScaleHeight();
            //视频宽度大于等于高度
            if(scale_x >= scale_y){
                //竖直方向放不下三张时缩小
                if((3.0f*scale_y > max_y)){
                    // Shrinks each copy to a third of the height while keeping the aspect ratio.
                    // For example, a 720 x 405 scaled layer gives fit_y 135 and scale_x 720 * 135
                    // / 405 = 240.
                    float fit_y = max_y/3;
                    scale_x = scale_x*fit_y/scale_y;
                    scale_y = fit_y;
                    videoLayer.setScaledValue(scale_x,scale_y);
                    // The first copy is centred half a copy height from the top, and the two
                    // sub-layers follow one and two copy heights lower. Assuming getScaleY()
                    // returns the 135 just set, that gives y = 67.5, 202.5 and 337.5.
                    videoLayer.setPosition(videoLayer.getLayerWidth()/2,videoLayer.getScaleY()/2);
                    //=========================
                    SubLayer subLayer2 = videoLayer.addSubLayer();
                    subLayer2.setScaledValue(scale_x,scale_y);
                    subLayer2.setPosition(videoLayer.getLayerWidth()/2,videoLayer.getPositionY() + videoLayer.getScaleY()*1.0f);
                    //=========================
                    SubLayer subLayer3 = videoLayer.addSubLayer();
                    subLayer3.setScaledValue(scale_x,scale_y);
                    subLayer3.setPosition(videoLayer.getLayerWidth()/2,videoLayer.getPositionY()+videoLayer.getScaleY()*2.0f);
                }else{
                    // Here the copy already fits, so the main layer stays where it is and the two
                    // sub-layers go one copy height above and below it.
                    SubLayer subLayer1 = videoLayer.addSubLayer();
                    subLayer1.setScaledValue(videoLayer.getScaleWidth(),videoLayer.getScaleHeight());
                    subLayer1.setPosition(videoLayer.getLayerWidth()/2,videoLayer.getPositionY()-videoLayer.getScaleY()*1.0f);

                    //=========================
                    SubLayer subLayer2 = videoLayer.addSubLayer();
                    subLayer2.setScaledValue(videoLayer.getScaleWidth(),videoLayer.getScaleHeight());
                    subLayer2.setPosition(videoLayer.getLayerWidth()/2,videoLayer.getPositionY() + videoLayer.getScaleY()*1.0f);
                }

            }else{  //视频高度大于宽度

                scale_y = videoLayer.getScaleHeight();
                // Each portrait copy is a band one third of the scaled height. For example, a
                // height of 1280 gives bands centred at about 213.3, 640 and 1066.7.
                scale_y = scale_y/3;

                videoLayer.setPosition(videoLayer.getLayerWidth()/2,scale_y/2);

                // Keeps only the 0.333 to 0.667 range on the last two bounds, while the first two
                // stay 0 to 1. Each copy is therefore cropped to its middle third rather than
                // shrunk, and switchFilter later restores the full 0, 1, 0, 1 rect.
                videoLayer.setVisibleRect(0.0f,1.0f,0.33333334f,0.66666667f);

                SubLayer subLayer1 = videoLayer.addSubLayer();
                subLayer1.setScale(1.0f);
                subLayer1.setPosition(videoLayer.getLayerWidth()/2,scale_y/2 + scale_y);
                subLayer1.setVisibleRect(0.0f,1.0f,0.33333334f,0.66666667f);

                SubLayer subLayer2 = videoLayer.addSubLayer();
                subLayer2.setScale(1.0f);
                subLayer2.setPosition(videoLayer.getLayerWidth()/2,scale_y/2 + scale_y*2);
                subLayer2.setVisibleRect(0.0f,1.0f,0.33333334f,0.66666667f);

            }
        }
    }
    /**
     * Builds the top row of a 3 x 3 grid. The main layer, scaled to 0.33, sits in the top-left
     * cell, with two sub-layers to its right, each one getScaleX() further along.
     * video9ImageLayout adds the other two rows.
     */
    private void video9Image() {
        if(videoLayer != null){
            videoLayer.setScale(0.33f);
            // Positions are centres, so half the cell size puts the main copy flush with the
            // top-left corner. For example, a cell width of 240 gives column centres 120, 360 and
            // 600.
            videoLayer.setPosition(videoLayer.getScaleX()/2,videoLayer.getScaleY()/2);
            //第二张图
            SubLayer subLayer1 = videoLayer.addSubLayer();
            subLayer1.setScale(0.33f);
            subLayer1.setPosition(videoLayer.getPositionX() + videoLayer.getScaleX(),videoLayer.getPositionY());
            //第三张图
            SubLayer subLayer2 = videoLayer.addSubLayer();
            subLayer2.setScale(0.33f);
            // Chains off subLayer1's position rather than the main layer's, so the third cell
            // lands two widths from the first.
            subLayer2.setPosition(subLayer1.getPositionX() + videoLayer.getScaleX(),videoLayer.getPositionY());
            video9ImageLayout();
        }
    }
    private void video9ImageLayout() {
        // Adds rows 1 and 2, each i cell heights below the top row, with three cells per row.
        // Together with video9Image's row, this gives the main layer plus eight sub-layers.
        for (int i=1;i<3;i++){
            SubLayer subLayer1 = videoLayer.addSubLayer();
            subLayer1.setScale(0.33f);
            subLayer1.setPosition(videoLayer.getPositionX(),videoLayer.getPositionY() + videoLayer.getScaleY() * i);
            SubLayer subLayer2 = videoLayer.addSubLayer();
            subLayer2.setScale(0.33f);
            subLayer2.setPosition(videoLayer.getPositionX() + videoLayer.getScaleX(),videoLayer.getPositionY() + videoLayer.getScaleY() * i );
            SubLayer subLayer3 = videoLayer.addSubLayer();
            subLayer3.setScale(0.33f);
            subLayer3.setPosition(subLayer2.getPositionX() + videoLayer.getScaleX(),videoLayer.getPositionY() + videoLayer.getScaleY() * i);
        }
    }
    /**
     * Same scheme as video9Image but at scale 0.25 with four columns; the main layer and three
     * sub-layers form the top row.
     */
    private void video16Image() {
        if(videoLayer != null){
            videoLayer.setScale(0.25f);
            videoLayer.setPosition(videoLayer.getScaleX()/2,videoLayer.getScaleY()/2);
            //第二张图
            SubLayer subLayer1 = videoLayer.addSubLayer();
            subLayer1.setScale(0.25f);
            subLayer1.setPosition(videoLayer.getPositionX() + videoLayer.getScaleX(),videoLayer.getPositionY());
            //第三张图
            SubLayer subLayer2 = videoLayer.addSubLayer();
            subLayer2.setScale(0.25f);
            subLayer2.setPosition(subLayer1.getPositionX() + videoLayer.getScaleX(),videoLayer.getPositionY());
            //第四张图
            SubLayer subLayer3 = videoLayer.addSubLayer();
            subLayer3.setScale(0.25f);
            subLayer3.setPosition(subLayer2.getPositionX() + videoLayer.getScaleX(),videoLayer.getPositionY());
            video16ImageLayout();
        }
    }
    private void video16ImageLayout() {
        // Adds rows 1 to 3 of four cells each, giving the main layer plus fifteen sub-layers in
        // total.
        for(int i=1;i<4;i++){
            SubLayer subLayer9 = videoLayer.addSubLayer();
            subLayer9.setScale(0.25f);
            subLayer9.setPosition(videoLayer.getPositionX(),videoLayer.getPositionY() + videoLayer.getScaleY() * i);
            SubLayer subLayer10 = videoLayer.addSubLayer();
            subLayer10.setScale(0.25f);
            subLayer10.setPosition(videoLayer.getPositionX() + videoLayer.getScaleX(),videoLayer.getPositionY() + videoLayer.getScaleY() * i);
            SubLayer subLayer11 = videoLayer.addSubLayer();
            subLayer11.setScale(0.25f);
            subLayer11.setPosition(subLayer10.getPositionX() + videoLayer.getScaleX(),videoLayer.getPositionY() + videoLayer.getScaleY() * i);
            SubLayer subLayer12 = videoLayer.addSubLayer();
            subLayer12.setScale(0.25f);
            subLayer12.setPosition(subLayer11.getPositionX() + videoLayer.getScaleX(),videoLayer.getPositionY() + videoLayer.getScaleY() * i);
        }

    }
    /**
     * Copies the two bundled MV clips out of the assets and adds them to the preview pad as a
     * separate layer. exportFilter uses the same pair for index 2.
     */
    private void addMVLayer() {
        String mvPathA = Utils.copyAssets(this, "mv_01.mp4");
        String mvPathB = Utils.copyAssets(this, "mv_01b.mp4");
        mvLayer = drawPadView.addMVLayer(mvPathA, mvPathB);
    }
    /**
     * Adds two copies of the main layer at 0.3 RGBA percent, shifted 20 pixels left and right.
     * exportMirror repeats these steps on the export layer.
     */
    private void videoCuoWei() {
        if(videoLayer != null){
            SubLayer subLayer1 = videoLayer.addSubLayer();
            subLayer1.setPosition(videoLayer.getPositionX()-20.0f,videoLayer.getPositionY());
            subLayer1.setRGBAPercent(0.3f);

            SubLayer subLayer2 = videoLayer.addSubLayer();
            subLayer2.setPosition(videoLayer.getPositionX()+20.0f,videoLayer.getPositionY());
            subLayer2.setRGBAPercent(0.3f);
        }
    }
    /**
     * clearSpecial always runs first, so effects never stack. With isDown true nothing is
     * reapplied and the plain video stays visible.
     */
    private void switchFilter(boolean isDown) {
        clearSpecial();
        if(!isDown){
            if(videoLayer != null){
                // Undoes the cropping left by the portrait branch of video3Image before any new
                // layout is built.
                videoLayer.setVisibleRect(0f,1f,0f,1f);
                videoLayer.removeAllSubLayer();
                // Indices 1, 2, 13, 14 and 15 build layouts instead of applying a filter. Every
                // other index, including 0, applies currentLanSongFilter, which is null before any
                // selection and then leaves the video unfiltered, as in clearSpecial.
                if(currentPosition == 1){
                    videoCuoWei();
                }else if(currentPosition == 2){
                    addMVLayer();
                }else if(currentPosition == 13){
                    video3Image();
                }else if(currentPosition == 14){
                    video9Image();
                }else if(currentPosition == 15){
                    video16Image();
                }else{
                    videoLayer.switchFilterTo(currentLanSongFilter);
                }
            }
        }
    }
    /**
     * Returns the shared layer to full scale, centred on the pad, with no sub-layers and no
     * filter, then drops any MV layer from the pad. The null checks cover calls made before the
     * pad has started.
     */
    private void clearSpecial() {
        if(videoLayer != null){
            videoLayer.setScale(1);
            videoLayer.setPosition(videoLayer.getPadWidth()/2f,videoLayer.getPadHeight()/2f);
            videoLayer.removeAllSubLayer();
            videoLayer.switchFilterTo(null);
        }
        if(drawPadView != null){
            if(mvLayer != null){
                drawPadView.removeLayer(mvLayer);
            }
        }
    }



    /**
     * Shared click handler for both buttons wired by the view binder, which tells them apart by
     * id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                new deleteDialog(this, "是否退出编辑页面?").setListerner(
                        new deleteDialog.deleteListener() {
                            @Override
                            public void onOK() {
                                finish();
                            }
                        }
                );
                break;
            case R.id.done_btn:
                SaveVedioDialog saveVedioDialog = new SaveVedioDialog(this);
                saveVedioDialog.setListerner(new SaveVedioDialog.SaveListener() {
                    @Override
                    public void onType(int type) {
                        // Type 1 saves into the draft directory, 2 into the local directory, and 3
                        // leaves without saving.
                        if(type == 1){
                            // Indices 1, 13, 14 and 15 depend on sub-layers, so they go through
                            // the DrawPad export. Index 2 and the plain filters go through
                            // VideoOneDo2.
                            if(currentPosition==1||currentPosition==13||currentPosition==14||currentPosition==15){
                                exportMirror(FileUtil.draftPath,type);
                            }else{
                                exportFilter(FileUtil.draftPath,type);
                            }
                        } else if(type == 2){
                            if(currentPosition==1||currentPosition==13||currentPosition==14||currentPosition==15){
                                exportMirror(FileUtil.localPath,type);
                            }else{
                                exportFilter(FileUtil.localPath,type);
                            }
                        }else if(type == 3){
                            finish();
                        }
                    }
                });
                break;

        }
    }

    /**
     * Renders the source with the current effect in the background through VideoOneDo2. Its
     * listeners drive the progress dialog and report completion or errors.
     */
    private void exportFilter(String path, final int type) {
        if(vPlayer != null){
            // The preview is torn down before the export starts and is not restarted here; on
            // success the activity finishes.
            vPlayer.stop();
            vPlayer.release();
            vPlayer = null;
        }
        drawPadView.stopDrawPad();
        // Points the library's temporary file directory at the chosen save location before the
        // export object is created.
        LanSoEditor.setTempFileDir(path);
        // Returns while an export is still running, so a second request cannot start a parallel
        // job.
        if (videoOneDo != null && videoOneDo.isRunning()) {
            return;
        }
        /** 创建对象*/
        try {
            videoOneDo = new VideoOneDo2(getApplicationContext(), srcPath);
            // Index 2 exports with the MV clip pair, matching addMVLayer in the preview; every
            // other index applies the selected filter object.
            if(currentPosition == 2){
                String mvPathA = Utils.copyAssets(this, "mv_01.mp4");
                String mvPathB = Utils.copyAssets(this, "mv_01b.mp4");
                videoOneDo.addMVLayer(mvPathA,mvPathB);
            }else{
                videoOneDo.addFilter(currentLanSongFilter); //切换滤镜
            }
            videoOneDo.setOnVideoOneDoErrorListener(new OnLanSongSDKErrorListener() {
                @Override
                public void onLanSongSDKError(int errorCode) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtils.showToast("解析视频出错");
                    if (videoOneDo != null) {
                        videoOneDo.release();
                        videoOneDo = null;
                    }
                }
            });
            //2. 设置进度回调
            videoOneDo.setOnVideoOneDoProgressListener(new OnLanSongSDKProgressListener() {
                @Override
                public void onLanSongSDKProgress(long ptsUS, int percent) {
                    if (dialog != null) {
                        dialog.showViewProgress("保存视频中...", percent);
                    }

                }
            });
            //3. 设置完成回调
            videoOneDo.setOnVideoOneDoCompletedListener(new OnLanSongSDKCompletedListener() {
                @Override
                public void onLanSongSDKCompleted(final String dstPath) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    videoOneDo.release();
                    videoOneDo = null;
                    LogUtil.show("onLanSongSDKCompleted==" + dstPath);
                    ToastUtils.showToast("保存视频成功");
                    finish();
                    // Listeners receive SAVE_DRAFT_SUCCESS for type 1 and SAVE_LOCAL_SUCCESS
                    // otherwise. The event is sent after finish() is requested, which does not
                    // stop this callback.
                    EventBusUtil.sendEvent(new TitleBusBean(type == 1 ? Constant.SAVE_DRAFT_SUCCESS : Constant.SAVE_LOCAL_SUCCESS, ""));
                }
            });
            videoOneDo.start();
        }catch (Exception e){
            ToastUtils.showToast("创建对象异常,可能不支持当前视频");
        }
    }

    /**
     * Re-renders the source through DrawPadVideoExecute, so the sub-layer layouts can be rebuilt
     * on the export's main video layer.
     */
    private void exportMirror(String path, int type) {
        if(vPlayer != null){
            vPlayer.stop();
            vPlayer.release();
            vPlayer = null;
        }
        drawPadView.stopDrawPad();
        LanSoEditor.setTempFileDir(path);
        // Requested after setTempFileDir, which sets where the library places its files.
        final String exportPath = LanSongFileUtil.createMp4FileInBox();
        execute = new DrawPadVideoExecute(getApplicationContext(), srcPath, exportPath);
        execute.setDrawPadProgressListener(new onDrawPadProgressListener() {
            @Override
            public void onProgress(DrawPad v, long currentTimeUs) {
                // vDuration is in seconds, so this converts it to microseconds to match
                // currentTimeUs. For example, 2.5 s into a 10 s video gives 2500000 * 100 /
                // 10000000 = 25 percent.
                long durationUs = (long)(execute.mediaInfo.vDuration*1000L*1000L);
                // 时长不足时避免除以零
                int percent = durationUs > 0 ? (int)(currentTimeUs*100L/durationUs) : 0;
                if (dialog != null) {
                    dialog.showViewProgress("保存视频中...", percent);
                }
            }
        });
        execute.setDrawPadCompletedListener(new onDrawPadCompletedListener() {
            @Override
            public void onCompleted(DrawPad v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                LogUtil.show("onLanSongSDKCompleted==" + exportPath);
                ToastUtils.showToast("保存视频成功");
                finish();
                // Reports SAVE_DRAFT_SUCCESS for type 1 and SAVE_LOCAL_SUCCESS otherwise, as
                // exportFilter does.
                EventBusUtil.sendEvent(new TitleBusBean(type == 1 ? Constant.SAVE_DRAFT_SUCCESS : Constant.SAVE_LOCAL_SUCCESS, ""));
            }
        });
        execute.setDrawPadErrorListener(new onDrawPadErrorListener() {
            @Override
            public void onError(DrawPad v, int what) {
                // An error shows a toast and closes the screen; onDestroy dismisses the progress
                // dialog.
                ToastUtils.showToast("保存视频出现错误！！");
                finish();
            }
        });

        // Recording is paused while the pad starts, so frames are recorded only after the layout
        // below is built. resumeRecord then begins the output.
        execute.pauseRecord();
        if( execute.startDrawPad() ){
            if(currentPosition == 1){
                // Reassigning the shared videoLayer field lets video3Image, video9Image and
                // video16Image work on the export layer without changes.
                videoLayer = execute.getMainVideoLayer();
                SubLayer subLayer1 = videoLayer.addSubLayer();
                subLayer1.setPosition(videoLayer.getPositionX()-20.0f,videoLayer.getPositionY());
                subLayer1.setRGBAPercent(0.3f);

                SubLayer subLayer2 = videoLayer.addSubLayer();
                subLayer2.setPosition(videoLayer.getPositionX()+20.0f,videoLayer.getPositionY());
                subLayer2.setRGBAPercent(0.3f);

            }else if(currentPosition == 13){
                videoLayer = execute.getMainVideoLayer();
                video3Image();
            }else if(currentPosition == 14){
                videoLayer = execute.getMainVideoLayer();
                video9Image();
            }else if(currentPosition == 15){
                videoLayer = execute.getMainVideoLayer();
                video16Image();
            }
            execute.resumeRecord();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the same exit confirmation as the back button and is consumed. Other
        // keys return false.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            new deleteDialog(this, "是否退出编辑页面?").setListerner(
                    new deleteDialog.deleteListener() {
                        @Override
                        public void onOK() {
                            finish();
                        }
                    }
            );
            return true;
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, releases the player and stops the pad. Each step is
        // null-checked because an export may already have released the player.
        super.onDestroy();
        EventBusUtil.unregister(this);
        if(vPlayer != null){
            vPlayer.stop();
            vPlayer.release();
            vPlayer = null;
        }
        if(drawPadView != null){
            drawPadView.stopDrawPad();
            drawPadView = null;
        }
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
