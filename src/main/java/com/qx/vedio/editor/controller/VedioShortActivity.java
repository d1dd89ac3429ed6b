/*
 * Screen where a link is typed in or taken from the clipboard, sent to ApiService.getExtract, and
 * the result shown as an ExoPlayer video, a vertical list of images or an image banner. Members
 * can then save the result or copy the link. onResume checks the clipboard and offers the link
 * through copyDialog, whose confirm path calls loadExtract just as the extract button does. The
 * display code and the save and copy actions share the player, vedio_url, the image URL list and
 * the loaded bitmaps. Saving a video or copying a link therefore only works after a video result
 * has set vedio_url.
 */
package com.qx.vedio.editor.controller;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.banner.BannerView2;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.base.ThreadManager;
import com.qx.vedio.editor.dialog.CopyDialog;
import com.qx.vedio.editor.dialog.ProgressDialog;
import com.qx.vedio.editor.dialog.deleteDialog;
import com.qx.vedio.editor.model.ApiService;
import com.qx.vedio.editor.model.bean.BaseBusBean;
import com.qx.vedio.editor.model.bean.ExtractBean;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.util.BitmapUtils;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.JsonUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;
import com.qx.vedio.editor.view.VedioShortControllerView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VedioShortActivity extends BaseActivity {


    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
    RelativeLayout vedioLay;
    PlayerView exoPlayView;
    ScrollView scrollView;
    private CopyDialog copyDialog;
    private SimpleExoPlayer exoPlayer;
    VedioShortControllerView exoControllerView;
    EditText editTv;
    /**
     * Set only in intExoPlayer. After an image result it stays empty, so saveExtract and
     * copyTextView stop at their empty check.
     */
    private String vedio_url = "";
    /**
     * Holds the last trimmed clipboard text read in setClipData. The copy dialog's confirm handler
     * extracts this value.
     */
    private String content;
    LinearLayout image1Layout;
    ScrollView scrollView2;
    TextView saveBtn2;
    BannerView2 bannerView;

    /**
     * URLs of the current image result, replaced on each image extract.
     */
    private List<String> iamges = new ArrayList<>();
    /**
     * GlideImage appends to this list as each load finishes, so the order follows load completion
     * rather than URL order. saveExtractImages saves whatever is here at the moment of the click.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_vedio_extract);
        // Binding has to happen before onResume, where setClipData reads editTv.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        EventBusUtil.register(this);
        init();
    }


    private void init() {
        MobclickAgent.onEvent(this, "tiqushipin_id");
        copyDialog = new CopyDialog(this);
        // On confirm, the clipboard link is put into the input field and extracted at once.
        copyDialog.setListerner(new CopyDialog.CommonListener() {
            @Override
            public void onOK() {
                editTv.setText(content);
                loadExtract(content);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setClipData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a player that is set to play is paused, and only in that case is the controller's
        // playPause called.
        if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(false);
            exoControllerView.playPause();
        }
        // The dialog is dismissed on pause. onResume reads the clipboard again and may show it
        // anew.
        if (copyDialog != null && !isFinishing()) {
            copyDialog.dismiss();
        }

    }


    /**
     * 读取剪贴板中的链接并提示提取
     */
    private void setClipData() {
        // Any exception, including a first clip item without text, is printed and ignored, so
        // onResume never fails here.
        try {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = cmb.getPrimaryClip();
            if (clipData != null) {
                content = clipData.getItemAt(0).getText().toString()
                        .trim();
                String editTvString = editTv.getText().toString();
                // Skips empty text, text that matches the input field, and text without http. For
                // example, a link already pasted into editTv does not prompt again.
                if (TextUtils.isEmpty(content) || TextUtils.equals(editTvString, content) || !content.contains("http")) {
                    return;
                }
                LogUtil.show("setClipData==" + content);
                if (copyDialog != null && !isFinishing()) {
                    copyDialog.showMsg(content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化ExoPlayer
     */
    private void intExoPlayer(String playerUrl) {
        // 释放上一个播放器
        if (exoPlayer != null) {
            // The previous player is released first, so each extract leaves only one player
            // holding resources.
            exoPlayer.release();
        }
        exoPlayer = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(this),
                new DefaultTrackSelector(), new DefaultLoadControl());
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "exoplayerdemo"));
        Uri uri = Uri.parse(playerUrl);
        // ExtractorMediaSource reads a single progressive media file, not an adaptive stream
        // manifest.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(factory).createMediaSource(uri);
        exoPlayView.setPlayer(exoPlayer);
        exoPlayer.prepare(mediaSource);
        exoPlayer.setPlayWhenReady(true); // 开始自动播放
        // Recorded after the source is prepared. saveExtract downloads this URL and copyTextView
        // copies it.
        vedio_url = playerUrl;
        exoControllerView.initSettings(exoPlayer);
    }


    private void loadExtract(String vedio_url) {

        // The parameter shadows the vedio_url field, so this check is on the argument, not on the
        // last played URL.
        if (TextUtils.isEmpty(vedio_url)) {
            ToastUtils.showToast("视频链接地址不能为空");
            return;
        }

        hideSoftKeyboard(this);
        showLoadingDialog("提取中...");
        ApiService.getExtract(vedio_url, new ApiService.ApiListener() {
            @Override
            public void onSuccess(String json, int code) {
                ExtractBean bean = JsonUtil.parseJsonToBean(json, ExtractBean.class);
                // A null parse, a code other than 200, or a missing url all count as failure. The
                // server's msg is shown when present, otherwise a generic text.
                if (bean == null || bean.code != 200 || bean.url == null) {
                    ToastUtils.showToast(bean != null && !TextUtils.isEmpty(bean.msg) ? bean.msg : "提取失败.");
                } else {
                    // For both image types, url holds a JSON array of image URLs that
                    // JsonUtil.JsonToList parses. For any other type, including a null type, url
                    // is a single video URL handed to the player.
                    scrollView.setVisibility(View.GONE);
                    if (TextUtils.equals(bean.type, "image_2")) {
                        scrollView2.setVisibility(View.VISIBLE);
                        vedioLay.setVisibility(View.GONE);
                        saveBtn2.setVisibility(View.VISIBLE);
                        bannerView.setVisibility(View.GONE);
                        initImage2(bean.url);
                    } else if (TextUtils.equals(bean.type, "image_1")) {
                        scrollView2.setVisibility(View.GONE);
                        vedioLay.setVisibility(View.GONE);
                        saveBtn2.setVisibility(View.VISIBLE);
                        bannerView.setVisibility(View.VISIBLE);
                        initImageBanner(bean.url);
                    } else {
                        vedioLay.setVisibility(View.VISIBLE);
                        scrollView2.setVisibility(View.GONE);
                        saveBtn2.setVisibility(View.GONE);
                        bannerView.setVisibility(View.GONE);
                        intExoPlayer(bean.url);
                    }
                }
                // Runs after either branch, so the loading dialog closes both on success and on a
                // server-side failure.
                dismissDialog();
            }

            @Override
            public void onFailure(String tips, int code) {
                dismissDialog();
                ToastUtils.showToast("连接服务器失败，请检查网络连接状态...");
            }
        });
    }

    private void initImage2(String json) {
        iamges.clear();
        bitmaps.clear();
        // Old image views are removed so that a second extract does not append to the first list.
        image1Layout.removeAllViews();
        iamges = (List<String>) JsonUtil.JsonToList(json);
        for (String image : iamges) {
            ImageView imageView = new ImageView(this);
            image1Layout.addView(imageView);
            // Each view is added before its image loads, so the on-screen order matches the URL
            // order even though the bitmaps arrive as loads finish.
            GlideImage(imageView, image);
        }
    }


    private void initImageBanner(String json) {
        iamges.clear();
        bitmaps.clear();
        iamges = (List<String>) JsonUtil.JsonToList(json);
        bannerView.setBannerStyle(2);
        bannerView.setAuto(false);
        // The banner receives the same bitmaps list object that saveExtractImages later copies.
        bannerView.setImageExtract(iamges,bitmaps);
    }


    private void GlideImage(ImageView imageView, String imagePath) {
        Glide.with(this)
                .load(imagePath)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The bitmap is kept as well as shown, so it can be saved later without
                        // downloading it again.
                        imageView.setImageBitmap(resource);
                        bitmaps.add(resource);
                    }
                });
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                deleteDialog deleteDialog = new deleteDialog(this, "是否退出提取页面?");
                deleteDialog.setListerner(new deleteDialog.deleteListener() {
                    @Override
                    public void onOK() {
                        finish();
                    }
                });
                break;
            case R.id.tiqu_btn:
                //提取
                if (Utils.isFastClick()) {
                    return;
                }
                String value = editTv.getText().toString();
                loadExtract(value);
                break;
            case R.id.save_btn:
                //保存本地
                if (Utils.isFastLongClick()) {
                    return;
                }
                // Saving and copying are gated on membership. Non-members are sent to the payment
                // screen instead.
                if (Utils.isVip()) {
                    saveExtract();
                } else {
                    ActivityUtil.toPay(this);
                }
                break;
            case R.id.save_btn2:
                //保存本地
                if (Utils.isFastClick()) {
                    return;
                }
                if (Utils.isVip()) {
                    saveExtractImages();
                } else {
                    ActivityUtil.toPay(this);
                }
                break;
            case R.id.copy_btn:
                //复制
                if (Utils.isVip()) {
                    copyTextView();
                } else {
                    ActivityUtil.toPay(this);
                }
                break;
        }
    }

    /**
     * Shared by both save paths. Each save replaces it with a new dialog, and onDestroy dismisses
     * it.
     */
    public ProgressDialog dialog;

    private void saveExtractImages() {
        MobclickAgent.onEvent(this, "baocunxiangce_id");
        dialog = new ProgressDialog(this);
        dialog.show("保存图片集到相册...");
        // The PNG writes run off the main thread. Progress updates and the final toast are posted
        // back with runOnUiThread.
        ThreadManager.getInstance().execute(new SaveImageRunnable());
    }

    class SaveImageRunnable implements Runnable {

        /**
         * The copy is made when the runnable is constructed on the main thread. Later clears or
         * additions to bitmaps during a new extract therefore do not change what is saved.
         */
        private final List<Bitmap> saveBitmaps = new ArrayList<>(bitmaps);

        @Override
        public void run() {
            // One timestamp covers the whole batch, and files are numbered from 1, giving names
            // like <time>_1.png and <time>_2.png.
            long time = System.currentTimeMillis();
            int size = saveBitmaps.size();
            for (int i = 0; i < size; i++) {
                String path = FileUtil.rootPath + time + "_" + (i+1) + ".png";
                BitmapUtils.saveBitmap(saveBitmaps.get(i), path);
                File file = new File(path);
                // The media scanner broadcast makes each saved file visible to gallery apps.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + file)));
                // Integer percentage of files done. With 3 bitmaps it goes 33, 66, 100.
                final int limit = ((i+1)*100)/size;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setLimit(limit);
                    }
                });
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLongToast("保存成功");
                    dialog.Cancel();
                }
            });
        }
    }


    private void saveExtract() {
        // vedio_url stays empty until a video result has been played.
        if (TextUtils.isEmpty(vedio_url)) {
            ToastUtils.showToast("视频链接地址不能为空");
            return;
        }
        MobclickAgent.onEvent(this, "baocunxiangce_id");
        // The file name is the app name followed by the current milliseconds, such as <app
        // name><millis>.mp4, under FileUtil.rootPath.
        String path = FileUtil.rootPath
                + AppApplication.mContext.getResources().getString(R.string.app_name)
                + System.currentTimeMillis() + ".mp4";
        dialog = new ProgressDialog(this);
        dialog.show("保存视频到相册...");
        ApiService.saveDownload(vedio_url, path, new ApiService.DownloadListener() {
            @Override
            public void onSuccess(String data) {
                File file = new File(path);
                // The scanner broadcast makes the downloaded video appear in gallery apps.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + file)));
                ToastUtils.showLongToast("保存成功");
                dialog.Cancel();
            }

            @Override
            public void onLoading(final int progress) {
                // Values above 100 are ignored. The rest are posted to the main thread for the
                // dialog.
                if (progress <= 100) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setLimit(progress);
                        }
                    });

                }
            }

            @Override
            public void onFailure(String error) {
                dialog.Cancel();
                ToastUtils.showToast(error);
            }
        });
    }

    /**
     * 复制视频链接到剪贴板
     */
    private void copyTextView() {
        if (TextUtils.isEmpty(vedio_url)) {
            ToastUtils.showToast("视频链接地址不能为空");
            return;
        }
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the played video URL, not the text in the input field.
        ClipData clipData = ClipData.newPlainText("copy from demo", vedio_url);
        cmb.setPrimaryClip(clipData);
        ToastUtils.showToast("已经复制视频链接.");
    }


    public void hideSoftKeyboard(Activity activity) {
        // 隐藏输入法
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, and the keyboard is left as it
        // is.
        if (view != null) {
            ((InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, and only the confirm dialog's OK finishes the activity. Other
        // keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            deleteDialog deleteDialog = new deleteDialog(this, "是否退出提取页面?");
            deleteDialog.setListerner(new deleteDialog.deleteListener() {
                @Override
                public void onOK() {
                    finish();
                }
            });
            return true;
        }
        return false;
    }

    /*
     * 释放exoplayer内存
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        // stop and release free the player, and nulling the field drops the reference to the
        // released instance.
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusBean event) {
    }
}
