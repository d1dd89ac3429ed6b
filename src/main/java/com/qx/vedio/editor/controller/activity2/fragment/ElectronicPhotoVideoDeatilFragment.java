/*
 * Shows one template as a page of a swipeable detail screen, with a 9:16 preview card, the cover
 * image, the template's name, duration and description, and a looping preview video drawn through
 * a MediaPlayer onto a TextureView. Playback follows the host activity's index: a page plays only
 * while its index equals activity.index, and an EventBus selection event makes each page pause or
 * start once its player has prepared. The make button checks VIP status, downloads the template
 * zip to a .temp file, renames it, unzips it and loads its AE json. It then collects the image
 * layers that have no bundled picture and passes them, with the unpacked folder, to the create
 * screen. Flags such as isPlaying, isPaused, isDownload and the volatile prepare flags are shared
 * by lifecycle callbacks, player listeners and a background polling thread.
 */
package com.qx.vedio.editor.controller.activity2.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansosdk.LanSongAe.LSOAeDrawable;
import com.lansosdk.LanSongAe.LSOAeImage;
import com.lansosdk.LanSongAe.LSOAeImageLayer;
import com.lansosdk.LanSongAe.LSOLoadAeJsons;
import com.lansosdk.LanSongAe.OnLSOAeJsonLoadedListener;
import com.lansosdk.videoeditor.DrawPadAEPreview;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.controller.activity2.ElectronicPhotoVideoCreate;
import com.qx.vedio.editor.controller.activity2.ElectronicPhotoVideoDetails;
import com.qx.vedio.editor.controller.activity2.bean.ElectronicPhotoStartModel;
import com.qx.vedio.editor.controller.activity2.bean.ImagineLayerIntent;
import com.qx.vedio.editor.controller.activity2.utils.RoundImageView;
import com.qx.vedio.editor.controller.activity2.utils.Tools;
import com.qx.vedio.editor.model.ApiService;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.EventMessage;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.FileZip;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.UIUtils;
import com.qx.vedio.editor.util.Utils;
import com.qx.vedio.editor.view.CustomTextView;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Each instance serves one page. Its index is compared with the activity's index to decide whether
 * this page owns playback and may react to clicks.
 */
public class ElectronicPhotoVideoDeatilFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ElectronicDetail";

    TextureView textureView;
    Surface surface;
    RelativeLayout mRelativeLayout;
    ImageView mBack, mReplay;
    TextView mCenterTxt, mName, mDuration, mIntro,mVip,haveMore;
    CustomTextView mBeginCreate;


    /**
     * Set by the cast in onAttach. The fragment reads list, index, mActionBarHeight and the helper
     * methods from it, so it only works inside ElectronicPhotoVideoDetails.
     */
    ElectronicPhotoVideoDetails activity;

    protected MediaPlayer mediaPlayer = null;

    /**
     * isPlaying is true after startPlay and false after any pause. isPaused blocks startPlay while
     * the fragment is paused. isDownload ignores taps on the make button while a download runs.
     * isOnAttach gates starting the create screen.
     */
    boolean isPlaying = false, isOnAttach = false, isPaused = false, isDownload = false;
    /**
     * Position of this page in activity.list. It is used to hide the "more" hint on the last page
     * and is compared with activity.index.
     */
    public int index;
    ElectronicPhotoStartModel mCurrentModel;


    RoundImageView riv_roundimagineview;


    CardView mTopCardView;
    /**
     * Free area in pixels for the preview card, computed in setData and read by the sizing
     * runnable.
     */
    float ViewMacthWidth, ViewMacthHeight;
    /**
     * Maps an AE image id to a picture path. It is filled in replaceJsonAsset and never cleared,
     * so entries from an earlier run stay.
     */
    HashMap<String, String> json1ReplaceBitmapPaths = new HashMap<>();
    /**
     * Image layers the user has to fill in. They are sent to the create screen as "listNeed".
     */
    ArrayList<ImagineLayerIntent> list_Intent;
    /**
     * Folder inside the unzip target that holds anim_json and special_errects_picture, ending in
     * "/".
     */
    String AnminPath;
    /**
     * First loaded AE composition. drawable2 is only set when the loader returns more than one,
     * and replaceJsonAsset reads only drawable1.
     */
    public LSOAeDrawable drawable1;
    public LSOAeDrawable drawable2;
    /**
     * Pending download, cancelled in onDestroy.
     */
    Call<ResponseBody> call;

    /**
     * With this constructor mCurrentModel stays null, so setData shows an error toast and finishes
     * the activity.
     */
    public ElectronicPhotoVideoDeatilFragment() {
    }

    /**
     * Keeps the template and its page position in fields that every later step reads.
     */
    public ElectronicPhotoVideoDeatilFragment(ElectronicPhotoStartModel mCurrentModel, int index) {
        this.mCurrentModel = mCurrentModel;
        this.index = index;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity.
        activity = (ElectronicPhotoVideoDetails) context;
        isOnAttach = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so that a zip or json load finishing after detach does not start the create
        // screen.
        isOnAttach = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.item_electronicphoto_detail_, null);
        // findView must run first because setData writes to the views, and inti sets its listener
        // on the found textureView.
        findView(view);
        setData();
        inti();

        return view;
    }

    private void findView(View view) {
        mRelativeLayout = view.findViewById(R.id.rl_root_topview);
        mBack = view.findViewById(R.id.iv_leftbackimg);
        mCenterTxt = view.findViewById(R.id.tv_centerbartxt);
        textureView = view.findViewById(R.id.tv_TextureView);
        mReplay = view.findViewById(R.id.iv_replay);
        mName = view.findViewById(R.id.tv_electronic_photo_name);
        mDuration = view.findViewById(R.id.tv_electronic_photo_duration);
        mIntro = view.findViewById(R.id.tv_electronic_photo_intro);
        mVip = view.findViewById(R.id.tv_electronic_photo_vip);
        mBeginCreate = view.findViewById(R.id.ctv_electronic_photo_creat);
        haveMore=view.findViewById(R.id.tv_have_more);
        mTopCardView = view.findViewById(R.id.cardview_topcardview);
        riv_roundimagineview = view.findViewById(R.id.riv_roundimagineview);
        textureView.setOnClickListener(this);
        mReplay.setOnClickListener(this);
        mVip.setOnClickListener(this);
        mBeginCreate.setOnClickListener(this);
        // The last page hides the "more" hint. onAttach has already set activity, because
        // onCreateView comes after it.
        if(index==(activity.list.size()-1)){
            haveMore.setVisibility(View.GONE);
        }else{
            haveMore.setVisibility(View.VISIBLE);
        }


    }



    /**
     * Tells onSurfaceTextureAvailable that this player already has a data source, so reset() is
     * needed before setDataSource again. It is cleared when the player is released.
     */
    boolean haveSettingMediaPlayer;
    /**
     * Volatile because the thread started in onReceiveEvent polls these flags while player
     * callbacks set them on the main thread. Both are cleared for each new surface.
     */
    volatile boolean havePreparedSucress, havePrepareFailed;

    private void setData() {
        //动态显示topCardview

        ViewMacthWidth = UIUtils.getScreenWidth(activity)-activity.Dp2Px(activity,12);
        // The height budget subtracts the action bar, the status bar, this bottom menu and the
        // navigation bar. The width budget only subtracts 12dp.
        float bottonMenu = getResources().getDimension(R.dimen.dp_electronic_photo_video_detail_bottomview_height);
        ViewMacthHeight = UIUtils.getScreenHeight(activity) - activity.mActionBarHeight - activity.getStatusBarHeight() - bottonMenu - Tools.getNavigationBarHeightIfRoom(activity);

        // Unregistered in onDestroy.
        EventBusUtil.register(this);
        // onCreateView runs on the main thread, so runOnUiThread runs this sizing at once rather
        // than posting it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fits a 720x1280 (9:16) box into the free area: whichever side is scaled less
                // sets the size. For example, 1068x1600 gives widthScale 1.483 and heightScale
                // 1.25, so height 1600 and width 1600*720/1280 = 900.
                float widthScale = ViewMacthWidth / 720;
                float heightScale = ViewMacthHeight / 1280;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTopCardView.getLayoutParams();
                if (heightScale > widthScale) {
                    layoutParams.width = (int) (ViewMacthWidth);
                    layoutParams.height = (int) (ViewMacthWidth * 1280 / 720);
                } else {
                    layoutParams.height = (int) ViewMacthHeight;
                    layoutParams.width = (int) (ViewMacthHeight * 720 / 1280);
                }
                mTopCardView.setLayoutParams(layoutParams);
                mTopCardView.setRadius(activity.Dp2Px(activity,10));

            }
        });
         // A missing model or cover falls back to the failure image with the same options, so the
         // card always shows something.
         if(mCurrentModel!=null&&mCurrentModel.cover!=null) {
            // Uri.decode turns percent escapes back into characters before Glide loads the URL.
            // thumbnail(0.1f) shows a tenth-size version first.
            Glide.with(this).load(Uri.decode(mCurrentModel.cover)).thumbnail(0.1f)
                    .placeholder(R.mipmap.video_cover_load_failed)// 设置加载图片
                    .error(R.mipmap.video_cover_load_failed)// 设置加载错误时显示的图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL) // 设置缓存 磁盘缓存策略为全部缓存
                    .skipMemoryCache(false)
                    .into(riv_roundimagineview);
        }else{
             Glide.with(this).load(R.mipmap.video_cover_load_failed).thumbnail(0.1f)
                     .placeholder(R.mipmap.video_cover_load_failed)// 设置加载图片
                     .error(R.mipmap.video_cover_load_failed)// 设置加载错误时显示的图片
                     .diskCacheStrategy(DiskCacheStrategy.ALL) // 设置缓存 磁盘缓存策略为全部缓存
                     .skipMemoryCache(false)
                     .into(riv_roundimagineview);
         }

        if(mCurrentModel!=null) {
            // A null name is stored as "" in the model, so the title, the name field and the later
            // intent get a non-null string.
            if (mCurrentModel.name == null) {
                mCurrentModel.name = "";
            }
            String name = mCurrentModel.name;
            mCenterTxt.setText(name);

            mCenterTxt.setTextColor(Color.rgb(51, 51, 51));
            mCenterTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mBack.setImageResource(R.mipmap.back_black);
            mBack.setOnClickListener(this);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mRelativeLayout.getLayoutParams();
            // Bar height is the action bar plus the status bar. The top padding equals the status
            // bar, which keeps the title below it.
            layoutParams1.height = activity.mActionBarHeight + activity.getStatusBarHeight();
            mRelativeLayout.setLayoutParams(layoutParams1);
            mRelativeLayout.setPadding(0, activity.getStatusBarHeight(), 0, 0);


            // The replay button stays hidden until playback completes or is paused.
            mReplay.setVisibility(View.GONE);
            mName.setText(name);
            // For example, a duration of 75 becomes 75000 and is shown as "01:15".
            mDuration.setText(("时长：" + getDate(mCurrentModel.duration*1000L) +"’"));//秒单位需要转毫秒
            mIntro.setText(mCurrentModel.description);
            // need_pay == 1 marks a VIP-only template, and onClick uses the same test.
            if(mCurrentModel.need_pay==1){
                mBeginCreate.setText("VIP专属制作");
            }else{
                mBeginCreate.setText("制作同款");
            }

          // VIP status is read once, when the view is created.
          if(Utils.isVip()) {
              mVip.setText("已解锁");
          }else{
              mVip.setText("一键解锁");
          }
        }else{
            // A missing model ends the whole screen, not just this page.
            ToastUtils.showToast("参数传递错误");
            activity.finish();
        }
    }

    private void inti() {
        // The player is also recreated in onSurfaceTextureAvailable after surface teardown has
        // released it.
        mediaPlayer = new MediaPlayer();


        // Playback setup waits for the surface. Each time the TextureView gets a new
        // SurfaceTexture, the player is given the video and prepared again.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                Log.d("收到消息内容", "开始设置textureView：" + index);
                // Clearing both flags makes the polling thread wait for this preparation, not an
                // earlier one.
                havePreparedSucress = false;
                havePrepareFailed = false;

                // The previous Surface is released before the new SurfaceTexture is wrapped.
                if (surface != null) {
                    surface.release();
                }
                surface = new Surface(surfaceTexture);
                try {
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    }
                    // Only a player that already has a data source is reset. A fresh player is
                    // already idle, and setDataSource is only valid from idle.
                    if (haveSettingMediaPlayer) {
                        mediaPlayer.reset();
                    }
                    // A null preview URL is stored as an empty string in the model itself.
                    if (mCurrentModel.preview_video == null) {
                        mCurrentModel.preview_video = "";
                    }
                    mediaPlayer.setDataSource(mCurrentModel.preview_video);
                    mediaPlayer.setSurface(surface);
                    //准备播放
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setVolume(1.0f, 1.0f);

                    //设置播放监听
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            Log.d("设置底部", "里面长度：" + mp.getDuration());
                            // A prepared page starts only when it is the page on display. Other
                            // pages stay prepared until the selection event starts them.
                            if (index == activity.index) {
                                mReplay.setVisibility(View.GONE);
                                startPlay();
                            }
                            // Set after any start, which releases the thread waiting in
                            // onReceiveEvent.
                            havePreparedSucress = true;

                        }
                    });

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Playback stops at the end and the replay button appears. start()
                            // after completion plays again from the beginning.
                            mediaPlayer.pause();
                            isPlaying = false;
                            mReplay.setVisibility(View.VISIBLE);
                        }
                    });

                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Returning false makes MediaPlayer also call the completion listener,
                            // so the replay button appears after an error too.
                            havePrepareFailed = true;
                            return false;
                        }
                    });

                    haveSettingMediaPlayer = true;
                } catch (IOException e) {
                    // An IOException from setDataSource also counts as failure, so the waiting
                    // thread exits instead of polling.
                    havePrepareFailed = true;
                    e.printStackTrace();
                }
            }


            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Clearing haveSettingMediaPlayer lets the next surface build a fresh player
                // without reset. Returning true lets TextureView release the SurfaceTexture.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    isPlaying = false;
                    mediaPlayer.release();
                    mediaPlayer = null;
                    haveSettingMediaPlayer = false;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            // call.isExecuted is true once the download has been started, so only a started call
            // is cancelled.
            EventBusUtil.unregister(this);
            if (call != null && call.isExecuted()) {
                call.cancel();
            }
            // Any exception from the teardown, such as IllegalStateException from a player in the
            // wrong state, is swallowed.
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mReplay.setVisibility(View.VISIBLE);
                isPlaying = false;
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPaused makes startPlay do nothing, so a prepare callback or selection event arriving
        // during pause does not start playback.
        isPaused = true;
        try {
            if (mediaPlayer != null && isPlaying) {
                mediaPlayer.pause();
                mReplay.setVisibility(View.VISIBLE);
                isPlaying = false;
                // Rewinding means the preview starts over when it is played again.
                mediaPlayer.seekTo(0);
            }
        } catch (Exception e) {
            //ignore
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks on pages other than the current one, such as a neighbouring page partly on
        // screen, are ignored.
        if (index == activity.index) {//判断是否是当前展示的
            switch (v.getId()) {
                case R.id.iv_leftbackimg:
                    activity.finish();
                    break;
                case R.id.iv_replay:
                    // startPlay still does nothing while the fragment is paused.
                    if (!isPlaying) {
                        mReplay.setVisibility(View.GONE);
                        startPlay();
                    }
                    break;
                case R.id.tv_TextureView:
                    // Tapping the video only pauses it. Replay resumes from the same position,
                    // since no seek happens here.
                    if (isPlaying) {
                        mediaPlayer.pause();
                        isPlaying = false;
                        mReplay.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.tv_electronic_photo_vip:
                    //开通VIP
                    if(!Utils.isVip()){
                        ActivityUtil.toPay(activity);
                    }
                    break;
                case R.id.ctv_electronic_photo_creat:
                    //制作同款
                    if(isDownload){
                        return;
                    }
                    if(isFastDoubleClick())
                        return;
                    // Non-VIP users tapping a VIP-only template go to payment instead of
                    // downloading.
                    if(mCurrentModel.need_pay==1){
                        if(!Utils.isVip()){
                            ActivityUtil.toPay(activity);
                        }else{
                            CheckAndDownloadZip();
                        }
                    }else{
                        CheckAndDownloadZip();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void CheckAndDownloadZip() {
        // Per-template folder kadianPath + id + "/" is created as the unzip target.
        String filePath = FileUtil.kadianPath + mCurrentModel.id + "/";//文件夹
        if (filePath != null) {
            File fileTemp = new File(filePath);
            if (fileTemp.exists() == false) {
                fileTemp.mkdirs();
            }
        }
        String url = mCurrentModel.resource;
        // The file name is the part after the last slash. For example, ".../tpl.zip" with id 7
        // gives zip path kadianPath + "7_tpl.zip".
        String anyName = url.substring(url.lastIndexOf("/") + 1);//文件名
        //压缩包名字
        String zipPath = FileUtil.kadianPath + mCurrentModel.id + "_" + anyName;
        Log.d("下载地址为：", url);
        // An existing zip is unpacked without downloading again. The download goes to a .temp
        // name, and a leftover .temp from an interrupted run is deleted first, so only a finished
        // file ever has the final name.
        if (new File(zipPath).exists()) {
            anyleZip(zipPath);
        } else {
            if (new File(zipPath + ".temp").exists()) {
                new File(zipPath + ".temp").delete();
            }
            isDownload = true;
            call = ApiService.saveDownload(url, zipPath + ".temp", new ApiService.DownloadListener() {
                @Override
                public void onSuccess(String filePath) {
                    isDownload = false;
                    File file = new File(zipPath + ".temp");
                    if (file.exists()) {
                        // Renaming after success is what marks the zip as complete for the next
                        // tap.
                        file.renameTo(new File(zipPath));
                        Log.d("创建文件夹onsuccess", new File(zipPath).exists() + "  路径为：" + zipPath);
                        anyleZip(zipPath);
                    } else {
                        ToastUtils.showToast("下载失败");
                    }

                }


                @Override
                public void onLoading(int progress) {
                    // The percent suffix after the full-width "（" is cut off before the new one is
                    // added, so "制作同款（40%）" becomes "制作同款（41%）". At 100 the plain label returns,
                    // and values above 100 are ignored.
                    isDownload = true;
                    if (progress <= 100) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String preString;
                                if (mBeginCreate.getText().toString().contains("（")) {
                                    int index = mBeginCreate.getText().toString().indexOf("（");
                                    preString = mBeginCreate.getText().toString().substring(0, index);
                                } else {
                                    preString = mBeginCreate.getText().toString();
                                }

                                if (progress >= 100) {
                                    mBeginCreate.setText(preString);
                                } else {
                                    mBeginCreate.setText(preString + "（" + progress + "%）");
                                }
                            }
                        });


                    }
                }

                @Override
                public void onFailure(String errorInfo) {
                    // Failure clears the flag and restores the label without its percent suffix,
                    // so the user can tap again.
                    isDownload = false;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String preString;
                            if (mBeginCreate.getText().toString().contains("（")) {
                                int index = mBeginCreate.getText().toString().indexOf("（");
                                preString = mBeginCreate.getText().toString().substring(0, index);
                            } else {
                                preString = mBeginCreate.getText().toString();
                            }
                            mBeginCreate.setText(preString);
                        }
                    });
                    ToastUtils.showToast(errorInfo);

                }
            });
        }


    }

    private void anyleZip(String zipPath) {
        try {

            String fileTempPath = FileUtil.kadianPath + mCurrentModel.id;
            Log.d("创建文件夹anyleZip", new File(fileTempPath + "/").exists() + "  路径为：" + fileTempPath + "/");
            // Unpacks into the same per-template folder that CheckAndDownloadZip created.
            FileZip.readByApacheZipFile(zipPath, fileTempPath);
            File fileTemp = new File(fileTempPath + "/");
            String anyName = "";
            if (fileTemp.isDirectory()) {
                // If the archive unpacks to a single top-level folder, that folder's name is used.
                // With several entries the last one listFiles returns wins, and listFiles gives no
                // fixed order.
                File files[] = fileTemp.listFiles();
                for (File file : files) {
                    anyName = file.getName();
                }
            }
            AnminPath = fileTempPath + "/" + anyName + "/";//真正的解压路径
            // For example, AnminPath + "anim_json/data.json".
            String json = AnminPath + "anim_json" + "/data.json";
            // The json loads asynchronously. An empty or null result leaves the screen as it is,
            // with no message.
            LSOLoadAeJsons.loadAsync(activity, new String[]{json}, new OnLSOAeJsonLoadedListener() {
                @Override
                public void onCompositionsLoaded(LSOAeDrawable[] result) {
                    if (result != null && result.length > 0) {
                        Log.d("ElectronicDetail", "drawables长度：" + result.length);
                        drawable1 = result[0];
                        DrawPadAEPreview.printDrawableInfo(drawable1);
                        if(result.length>1){
                            drawable2 = result[1];
                        }
                        replaceJsonAsset();
                    }
                }
            });


        } catch (IOException e) {
            // Only IOException from unzipping reaches this toast. Errors inside the loader
            // callback are not caught here.
            e.printStackTrace();
            ToastUtils.showToast("解压压缩包失败，请联系客服");
        }
    }

    /**
     * The activity is needed as the Intent context, so a detached fragment starts nothing. The
     * activity starts the screen, so its result comes back to ElectronicPhotoVideoDetails with
     * request code 1.
     */
    private void statrtActivity() {
        if (isOnAttach) {
            Intent intent = new Intent(activity, ElectronicPhotoVideoCreate.class);
            intent.putExtra("currentModel", mCurrentModel);//该实体类需要序列化
            intent.putExtra("listNeed", list_Intent);
            intent.putExtra("AnminPath", AnminPath);
            activity.startActivityForResult(intent, 1);

        }
    }

    /**
     * Formats milliseconds as minutes:seconds in UTC, so the local time zone adds no offset. Only
     * mm is shown, so 3,665,000 ms gives "01:05".
     */
    public String getDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d = new Date(time);
        return sdf.format(d);
    }

    /**
     * Works in two passes over drawable1. First, layers whose layerName names an existing file in
     * special_errects_picture are mapped directly, and the rest are kept once per imgId. Then each
     * kept id is matched to a json image, which gives its file name and an ImagineLayerIntent
     * sized from the layer. The create screen starts even when drawable1 is null, and list_Intent
     * then keeps its earlier value, which is null on the first run.
     */
    public void replaceJsonAsset() {
        ArrayList<LSOAeImageLayer> dealImageLayers = new ArrayList<LSOAeImageLayer>();
        if (drawable1 != null) {
            List<LSOAeImageLayer> imgLayer = this.drawable1.getAllAeImageLayer();
            for (LSOAeImageLayer layer : imgLayer) {
                String name = layer.layerName;
                String imageId = layer.imgId;
                String imagePath=AnminPath+"special_errects_picture/"+name;

                Log.d("筛选图片地址：",imagePath+"   是否存在"+new File(imagePath).exists());

                // The layer name is used as a file name. If that file exists, the template already
                // ships the picture and the user need not supply it.
                if (imagePath != null && new File(imagePath).exists()) {
                    json1ReplaceBitmapPaths.put(imageId, imagePath);
                }else{
                    boolean hasIn=false;
                    // The linear scan keeps one entry per imgId, so three layers sharing one id
                    // yield a single item to fill in.
                    for(int i=0;i<dealImageLayers.size();i++){
                        if(dealImageLayers.get(i).imgId.equals(imageId)){
                            hasIn=true;
                            break;
                        }
                    }
                    if(!hasIn){
                        dealImageLayers.add(layer);
                    }

                }
            }
            list_Intent = new ArrayList<>();
            for(int i=0;i<dealImageLayers.size();i++){
                //查询id是否包含在里面
                String id_layer=dealImageLayers.get(i).imgId;
                // The image is found by scanning the json images for a matching getId, and the
                // first match is used. A kept layer with no matching image adds nothing to
                // list_Intent.
                Map<String,LSOAeImage> maps=drawable1.getJsonImages();
                Set<String> keys=maps.keySet();
                for(String key:keys){
                    LSOAeImage value=maps.get(key);
                    if(!value.getId().equals(id_layer)){
                        continue;
                    }else{
                        // The path uses the json image's file name, not the layer name. Width and
                        // height come from the layer.
                        String path = AnminPath + "special_errects_picture/" + value.getFileName();
                        json1ReplaceBitmapPaths.put(
                                id_layer, path);
                        ImagineLayerIntent intent=new ImagineLayerIntent();
                        intent.width=dealImageLayers.get(i).width;
                        intent.height=dealImageLayers.get(i).height;
                        intent.id=value.getId();
                        intent.ImgPath=path;
                        intent.name=value.getFileName();
                        list_Intent.add(intent);
                        break;
                    }
                }

            }
            // Logging only.
            for(int i=0;i<list_Intent.size();i++){
                Log.d("获取图片宽高:","宽度："+list_Intent.get(i).width+"  高度："+list_Intent.get(i).height);
            }

        }
        statrtActivity();
    }


    /**
     * EventBus delivers this on the main thread, so the UI reads below need no posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage msg) {
        Log.d("收到消息内容", "" + msg.getCode());
        // Only MAIN_ACTIVITY_CHANGE_SELECTED makes the page check whether it is the one on display.
        if (msg.getCode() == Constant.MAIN_ACTIVITY_CHANGE_SELECTED) {
            Log.d("收到消息内容", "" + index + "   index: " + activity.index + "  fragment:" + this);


            // Each event starts a thread that polls every 100 ms until the player has prepared, so
            // a page whose video is still loading reacts once it is ready. If preparation failed,
            // the thread ends and does nothing.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        if (havePreparedSucress) {
                            break;
                        } else if (havePrepareFailed) {
                            return;
                        } else {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Pages not on display pause and rewind, so they start over when shown
                            // again.
                            if (index != activity.index) {//不是当前的暂停
                                if (mediaPlayer != null && isPlaying) {
                                    mediaPlayer.pause();
                                    isPlaying = false;
                                    mReplay.setVisibility(View.VISIBLE);
                                    mediaPlayer.seekTo(0);
                                }
                            } else {
                                // The page on display starts if it is not already playing.
                                // startPlay still skips this while the fragment is paused.
                                if (mediaPlayer != null && !isPlaying) {
                                    Log.d("收到消息内容", "   开始播放");
                                    mReplay.setVisibility(View.GONE);
                                    startPlay();
                                }
                            }
                        }
                    });
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();


        }
    }

    /**
     * Guards against a paused fragment and a released player. It sets isPlaying, which onPause,
     * tap-to-pause and the selection handler read.
     */
    private void startPlay() {
        if (!isPaused && mediaPlayer != null) {
            mediaPlayer.start();
            isPlaying = true;
        }
    }
}
