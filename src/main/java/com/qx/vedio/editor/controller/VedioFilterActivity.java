/*
 * Previews a video under a selectable filter and exports the filtered result. onCreate builds the
 * filter list, then init reads the path extra, probes the file with MediaInfo and hands the list
 * to the filter strip. A VPlayer is prepared asynchronously; once it is prepared, the DrawPadView
 * is sized to the video and started, and the video layer it adds supplies the player's output
 * surface. FILTER_SELECT events apply a picked filter to that layer, and holding filterBtn shows
 * the unfiltered first entry. Export releases playback and runs VideoOneDo2 with the picked
 * filter; it finishes the activity on success and rebuilds the preview on error.
 */
package com.qx.vedio.editor.controller;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansosdk.LanSongFilter.LanSongBeautyAdvanceFilter;
import com.lansosdk.LanSongFilter.LanSongFilter;
import com.lansosdk.LanSongFilter.LanSongHazeFilter;
import com.lansosdk.LanSongFilter.LanSongHighlightShadowFilter;
import com.lansosdk.LanSongFilter.LanSongIF1977Filter;
import com.lansosdk.LanSongFilter.LanSongIFBrannanFilter;
import com.lansosdk.LanSongFilter.LanSongIFHefeFilter;
import com.lansosdk.LanSongFilter.LanSongIFHudsonFilter;
import com.lansosdk.LanSongFilter.LanSongIFInkwellFilter;
import com.lansosdk.LanSongFilter.LanSongIFLomofiFilter;
import com.lansosdk.LanSongFilter.LanSongIFNashvilleFilter;
import com.lansosdk.LanSongFilter.LanSongIFRiseFilter;
import com.lansosdk.LanSongFilter.LanSongIFSutroFilter;
import com.lansosdk.LanSongFilter.LanSongIFToasterFilter;
import com.lansosdk.LanSongFilter.LanSongIFValenciaFilter;
import com.lansosdk.LanSongFilter.LanSongOpacityFilter;
import com.lansosdk.LanSongFilter.LanSongRGBFilter;
import com.lansosdk.LanSongFilter.LanSongSepiaFilter;
import com.lansosdk.LanSongFilter.LanSongToonFilter;
import com.lansosdk.LanSongFilter.LanSongVignetteFilter;
import com.lansosdk.LanSongFilter.LanSongWhiteBalanceFilter;
import com.lansosdk.box.DrawPadUpdateMode;
import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKErrorListener;
import com.lansosdk.box.OnLanSongSDKProgressListener;
import com.lansosdk.box.VideoLayer;
import com.lansosdk.box.onDrawPadSizeChangedListener;
import com.lansosdk.videoeditor.DrawPadView;
import com.lansosdk.videoeditor.LanSoEditor;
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
import com.qx.vedio.editor.view.FilterRycView;

import java.io.FileNotFoundException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VedioFilterActivity extends BaseActivity {

    /**
     * These fields are assigned by the view binder during ButterKnife.bind in onCreate and set
     * back to null by its unbind.
     */
    TextView doneBtn;
    DrawTrollerView controllerLayout;
    DrawPadView drawPadView;
    FilterRycView filterRycview;
    FilterImageView filterBtn;

    /**
     * Created in init only when the source probes as having a video track; the export callbacks
     * and onDestroy check it for null.
     */
    private ProgressVedioDialog dialog;
    private String srcPath;
    private VPlayer vPlayer;
    private VideoOneDo2 videoOneDo;
    private float speed;
    /**
     * Video length in milliseconds, from MediaInfo.vDuration in seconds times 1000; for example,
     * 12.5 s gives 12500. It is also passed to controllerLayout as an int.
     */
    private long max;
    /**
     * Null until the draw pad has started and added a layer; switchFilter does nothing while it is
     * null.
     */
    private VideoLayer videoLayer = null;

    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
    private String time_total = "";

    /**
     * PositionBusBean.position is used directly as an index into this list, so the filter strip
     * must hold the same list in the same order; init passes it this one.
     */
    private ArrayList<LanSongFilter> filters = new ArrayList<LanSongFilter>();
    private LanSongFilter lanSongFilter;//原始的滤镜

    /**
     * Stays null until the first FILTER_SELECT event arrives.
     */
    private LanSongFilter currentLanSongFilter;//当前选中的滤镜

    /**
     * 构建滤镜对象
     */
    private void createFilters() {
        //第一项是不加滤镜，用于切换到原始的界面
        lanSongFilter = new LanSongFilter("原始");
        // The unfiltered entry is kept both at index 0 and in lanSongFilter, so that holding
        // filterBtn can restore it without a lookup.
        filters.add(lanSongFilter);

        //以下是支持的滤镜
        filters.add(new LanSongIFValenciaFilter(getApplicationContext(), "蔷薇"));
        filters.add(new LanSongBeautyAdvanceFilter("少女"));
        filters.add(new LanSongIFRiseFilter(getApplicationContext(), "暖冬"));
        filters.add(new LanSongIFBrannanFilter(getApplicationContext(), "巴黎"));
        // Filters whose constructors take no name get one through setFilterName, so every entry in
        // the list carries a label.
        LanSongHighlightShadowFilter highlightsFilter = new LanSongHighlightShadowFilter(0, 1f);
        highlightsFilter.setFilterName("夏日");
        filters.add(highlightsFilter);
        LanSongRGBFilter sweets = new LanSongRGBFilter(1f, 1f, 1f);
        sweets.setFilterName("蜜糖");
        filters.add(sweets);
        filters.add(new LanSongIF1977Filter(getApplicationContext(), "赤珊瑚"));
        filters.add(new LanSongIFHudsonFilter(getApplicationContext(), "藤萝"));
        LanSongHazeFilter haze = new LanSongHazeFilter();
        haze.setFilterName("森系");
        filters.add(haze);
        filters.add(new LanSongIFInkwellFilter(getApplicationContext(), "默片"));
        filters.add(new LanSongIFHefeFilter(getApplicationContext(), "罗马假日"));
        filters.add(new LanSongIFSutroFilter(getApplicationContext(), "冬夜"));
        LanSongSepiaFilter sepiaFilter = new LanSongSepiaFilter();
        sepiaFilter.setFilterName("复古");
        filters.add(sepiaFilter);

        LanSongWhiteBalanceFilter min = new LanSongWhiteBalanceFilter(5000.0f, 0);
        min.setFilterName("素颜");
        filters.add(min);

        LanSongToonFilter toon = new LanSongToonFilter();
        toon.setFilterName("卡痛");
        filters.add(toon);

        PointF center = new PointF();
        center.x = 0.5f;
        center.y = 0.5f;
        LanSongVignetteFilter vignette = new LanSongVignetteFilter(center, new float[]{0.0f, 0.0f, 0.0f},
                0.3f, 0.75f);
        vignette.setFilterName("沙漏");
        filters.add(vignette);

        LanSongIFToasterFilter toaster = new LanSongIFToasterFilter(getApplicationContext(), "橙风铃");
        filters.add(toaster);
        filters.add(new LanSongIFLomofiFilter(getApplicationContext(), "青柠"));
        LanSongOpacityFilter subject = new LanSongOpacityFilter(1);
        subject.setFilterName("缪斯");
        filters.add(subject);


        // With this entry the list holds 21 filters, and index 0 is the unfiltered one, so valid
        // positions run from 0 to 20.
        filters.add(new LanSongIFNashvilleFilter(getApplicationContext(), "绯樱"));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before init, because init uses filterRycview and filterBtn.
        // createFilters must also run before init, which passes the list on to the strip.
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_vedio_filter);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; onEvent receives only events posted between the two
        // calls.
        EventBusUtil.register(this);
        createFilters();
        init();
    }

    private void init() {
        // The caller supplies the source file through the "path" extra.
        srcPath = getIntent().getStringExtra("path");
        MediaInfo mInfo = new MediaInfo(srcPath);
        // If probing fails or finds no video track, init returns early. The screen then has no
        // player, strip setup, button listener or progress dialog.
        if (mInfo.prepare() && mInfo.isHaveVideo()) {
            max = (long) (mInfo.vDuration * 1000);
            time_total = format.format(new Date(max));
            dialog = new ProgressVedioDialog(this);
        } else {
            ToastUtils.showToast("视频源有问题，退出重试!");
            // The activity stays open after this toast; the user leaves through the back button or
            // key.
            return;
        }
        filterRycview.init(srcPath,mInfo,filters);
        // The strip is set up before playback starts, so selections can arrive before videoLayer
        // exists; switchFilter ignores them until it does.
        initPlay();

        // down is true while the button is held, which shows the original. Releasing it reapplies
        // the filter picked last.
        filterBtn.setDownListener(new FilterImageView.DownListener() {
            @Override
            public void onDown(boolean down) {
                switchFilter(down);
            }
        });
    }

    //播放
    private void initPlay() {
        // A new player is built on every call, both from init and after an export error, because
        // export releases the previous one.
        vPlayer = new VPlayer(this);
        try {
            // A missing file only prints the trace; prepareAsync still runs.
            vPlayer.setVideoPath(srcPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        vPlayer.setOnPreparedListener(new OnLSOPlayerPreparedListener() {
            @Override
            public void onPrepared(VideoPlayer mp) {
                vPlayer.setLooping(true);
                // The draw pad is set up only after preparation, because its size comes from the
                // prepared video's width and height.
                initDrawPad();
            }
        });
        vPlayer.prepareAsync();
    }

    //-----------------画板操作------------------
    //1.初始化画板
    private void initDrawPad() {
        drawPadView.setUpdateMode(DrawPadUpdateMode.AUTO_FLUSH, 25);//设置更新模式为自动刷新,帧率为25.
        drawPadView.setDrawPadSize(vPlayer.getVideoWidth(), vPlayer.getVideoHeight(), new onDrawPadSizeChangedListener() {
            @Override
            public void onSizeChanged(final int viewWidth, final int viewHeight) {
                //已经获取了view的宽度和高度，可以开始别的初始化操作了.否则，无法获取到view的有效宽、高.
                startDrawPad();
            }
        });
    }

    private void startDrawPad() {
        // Pausing first keeps the pad from drawing while the layer and surface are attached;
        // resumeDrawPad below lifts the pause once they are in place.
        drawPadView.pauseDrawPad();
        //开始播放
        if (drawPadView.isRunning() == false) {
            if (drawPadView.startDrawPad()) {
                //----start----------如果startDrawPad成功,那么，就可以构建具体的对象了,这里是添加SurfaceTexture对象大小的区域.
                videoLayer = drawPadView.addVideoLayer(vPlayer.getVideoWidth(), vPlayer.getVideoHeight(), null);
                if (videoLayer != null) {
                    vPlayer.setSurface(new Surface(videoLayer.getVideoTexture()));
                    vPlayer.start();
                }
                //----end-------------------------------------------------------------
                drawPadView.resumeDrawPad();

                // The controller gets the duration as int milliseconds; the cast is exact for
                // videos up to about 24 days.
                controllerLayout.initSettings(vPlayer, drawPadView, (int) max);

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusBean busBean) {
        // Events of any other type are ignored here.
        if(busBean.Type == Constant.FILTER_SELECT){
            // The cast relies on FILTER_SELECT events always being PositionBusBean.
            PositionBusBean bus = (PositionBusBean) busBean;
            // position indexes the list built in createFilters; a position outside 0 to size-1
            // makes ArrayList.get throw.
            currentLanSongFilter = filters.get(bus.position);
            switchFilter(false);
        }
    }

    private void switchFilter(boolean isSource){

        // true means filterBtn is held, so show entry 0; false means show the filter picked last.
        if(isSource){
            if(videoLayer !=null){
                videoLayer.switchFilterTo(lanSongFilter);//设置滤镜
            }
        }else{
            if(videoLayer !=null){
                videoLayer.switchFilterTo(currentLanSongFilter);//设置滤镜
            }
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // OK in this dialog finishes the screen; onKeyDown shows the same prompt for the
                // hardware back key.
                new deleteDialog(this, "是否退出编辑页面?").setListerner(new deleteDialog.deleteListener() {
                    @Override
                    public void onOK() {
                        VedioFilterActivity.this.finish();
                    }
                });
                break;
            case R.id.done_btn:
                new SaveVedioDialog(this).setListerner(new SaveVedioDialog.SaveListener() {
                    @Override
                    public void onType(int type) {
                        // Types 1 and 2 export to the draft or local folder, and the type is
                        // carried into the completion callback to choose the success event. Type 3
                        // closes without saving.
                        if (type == 1) {
                            exportFilter(FileUtil.draftPath, 1);
                        } else if (type == 2) {
                            exportFilter(FileUtil.localPath, 2);
                        } else if (type == 3) {
                            VedioFilterActivity.this.finish();
                        }
                    }
                });
                break;
        }
    }

    private void exportFilter(String path, int type) {
        if (vPlayer != null) {
            // The preview player is rebuilt only by initPlay in the error callback, so after a
            // successful export this screen has no player again.
            vPlayer.stop();
            vPlayer.release();
            vPlayer = null;
        }
        drawPadView.stopDrawPad();
        // Points the SDK's temp file directory at the chosen draft or local folder before the
        // export object is created.
        LanSoEditor.setTempFileDir(path);
        // A running export blocks a new one.
        if (videoOneDo != null && videoOneDo.isRunning()) {
            return;
        }
        try {
            //创建对象。
            videoOneDo = new VideoOneDo2(getApplicationContext(), srcPath);
            videoOneDo.addFilter(currentLanSongFilter);
            //返回转码的出错信息.
            videoOneDo.setOnVideoOneDoErrorListener(new OnLanSongSDKErrorListener() {
                @Override
                public void onLanSongSDKError(int what) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Releasing and nulling videoOneDo lets the isRunning guard above allow a
                    // later export.
                    if (VedioFilterActivity.this.videoOneDo != null) {
                        VedioFilterActivity.this.videoOneDo.release();
                        VedioFilterActivity.this.videoOneDo = null;
                    }
                    ToastUtils.showToast("解析视频出错");
                    // Rebuilds the preview player released before exporting. Its prepared callback
                    // sizes and starts the draw pad again.
                    initPlay();
                }
            });

            //返回转码的进度信息
            videoOneDo.setOnVideoOneDoProgressListener(new OnLanSongSDKProgressListener() {
                @Override
                public void onLanSongSDKProgress(long ptsUs, int percent) {
                    if (dialog != null) {
                        // Called during the export with the percent done, which updates the
                        // dialog's message and progress.
                        dialog.showViewProgress("保存视频中...", percent);
                    }
                }
            });

            //保存完成
            videoOneDo.setOnVideoOneDoCompletedListener(new OnLanSongSDKCompletedListener() {
                @Override
                public void onLanSongSDKCompleted(String dstVideo) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    VedioFilterActivity.this.videoOneDo.release();
                    VedioFilterActivity.this.videoOneDo = null;
                    LogUtil.show("onLanSongSDKCompleted==" + dstVideo);
                    ToastUtils.showToast("保存视频成功");
                    VedioFilterActivity.this.finish();
                    // finish() only schedules teardown, so the event is still posted from here.
                    EventBusUtil.sendEvent(new TitleBusBean(type == 1 ? Constant.SAVE_DRAFT_SUCCESS : Constant.SAVE_LOCAL_SUCCESS, ""));
                }

            });
            videoOneDo.start();
        } catch (Exception e) {
            ToastUtils.showToast("创建对象异常,可能不支持当前视频");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed, so the activity closes only through OK in the dialog. Other
        // keys return false without reaching the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new deleteDialog(this, "是否退出编辑页面?").setListerner(new deleteDialog.deleteListener() {
                @Override
                public void onOK() {
                    VedioFilterActivity.this.finish();
                }
            });
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        // The player may already be null if an export released it.
        if (vPlayer != null) {
            vPlayer.stop();
            vPlayer.release();
            vPlayer = null;
        }
        if (dialog != null) {
            // The dialog is dismissed so it does not stay attached to a destroyed activity.
            dialog.dismiss();
        }
    }
}
