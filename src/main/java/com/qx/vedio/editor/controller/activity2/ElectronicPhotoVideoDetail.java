/*
 * Shows the detail screen for one template, reading its model and asset folder from the launching
 * Intent and filling the title, duration and intro text. It then loads the folder's AE animation
 * JSON asynchronously. Once that load returns, replaceJsonAsset builds the replacement maps and
 * the list of images the user can swap, and after the draw-pad size is applied, startAEPreview
 * stacks the background video, animation, optional colour/mask videos and music on one
 * AECompositionView and plays them once. That same view exports when the title bar's right button
 * is tapped, and the shared completion callback uses isExportRunning to tell an export from a
 * finished preview. The create button hands the model, the replaceable-image list and the folder
 * path to the creation screen, gated by the pay flag and VIP status.
 */
package com.qx.vedio.editor.controller.activity2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lansosdk.LanSongAe.LSOAeDrawable;
import com.lansosdk.LanSongAe.LSOAeImage;
import com.lansosdk.LanSongAe.LSOAeImageLayer;
import com.lansosdk.LanSongAe.LSOAeText;
import com.lansosdk.LanSongAe.LSOLoadAeJsons;
import com.lansosdk.LanSongAe.OnLSOAeJsonLoadedListener;
import com.lansosdk.LanSongAe.OnLSOFontAssetListener;
import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKErrorListener;
import com.lansosdk.box.OnLanSongSDKExportProgressListener;
import com.lansosdk.box.OnLanSongSDKPreviewBufferingListener;
import com.lansosdk.box.OnLanSongSDKProgressListener;
import com.lansosdk.box.onDrawPadSizeChangedListener;
import com.lansosdk.videoeditor.AECompositionView;
import com.lansosdk.videoeditor.DrawPadAEPreview;
import com.lansosdk.videoeditor.LanSoEditor;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.controller.activity2.bean.ElectronicPhotoStartModel;
import com.qx.vedio.editor.controller.activity2.bean.ImagineLayerIntent;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;
import com.qx.vedio.editor.view.CustomTextView;
import com.qx.vedio.editor.view.ProDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class ElectronicPhotoVideoDetail extends PloyBaseActivity implements View.OnClickListener{

    private static final String TAG = "ElectronicDetail";
    /**
     * The one composition view used for both preview and export, so the listeners set in
     * startAEPreview serve both modes.
     */
    AECompositionView aeCompositionView;

    TextView mReplay,mName,mDuration,mIntro,mVip;
    CustomTextView mBeginCreate;
    ProgressVedioDialog progressVedioDialog;
    /**
     * Filled by replaceJsonAsset with one entry per replaceable image; it is null until the first
     * JSON load finishes, and it is what the create screen receives.
     */
    ArrayList<ImagineLayerIntent> list_Intent;
    ElectronicPhotoStartModel mCurrentModel;
    /**
     * Asset folder root from the Intent; every asset path is made by appending a relative path
     * straight onto it, so it has to end with a separator.
     */
    String AnminPath;
    ProDialog proDialog;
    CardView mTopCardView;


    /**
     * The json1 maps are applied to drawable1 and the json2 maps to drawable2; rePlayVideo swaps
     * all six for new empty maps before each load, so entries from an earlier run are not applied
     * again.
     */
    HashMap<String, String> json1ReplaceBitmapPaths=new HashMap<String, String>();////要替换的图片列表, key是图片id,value是图片的路径
    HashMap<String, String> json1ReplaceVideos=new HashMap<String, String>();////要替换的视频列表
    HashMap<String, String> json1ReplaceTexts=new HashMap<String, String>();////要替换的文字列表, key是图层名字,value是显示的文字内容
    HashMap<String, String> json2ReplaceBitmapPaths=new HashMap<String, String>();
    HashMap<String, String> json2ReplaceVideos=new HashMap<String, String>();
    HashMap<String, String> json2ReplaceTexts=new HashMap<String, String>();


    /**
     * drawable1 is the first loaded composition and supplies the draw-pad size, duration, layers
     * and texts; drawable2 is assigned only when the loader returns more than one drawable.
     */
    public LSOAeDrawable drawable1, drawable2;// 贴纸1, 贴纸2

    // 贴纸起止帧
    public int startFrameIndex = 0;
    public int endFrameIndex = Integer.MAX_VALUE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_electronicphoto_detail);
        // Order matters: findView binds the views that setData writes into, and inti starts the
        // asynchronous load last.
        findView();
        setData();
        inti();

    }

    private void findView() {
        mTopCardView = (CardView) findViewById(R.id.cv_topcard_view);
        aeCompositionView = findViewById(R.id.id_ae_preview);
        mReplay = (TextView) findViewById(R.id.tv_replay);
        mName = (TextView) findViewById(R.id.tv_electronic_photo_name);
        mDuration = (TextView) findViewById(R.id.tv_electronic_photo_duration);
        mIntro = (TextView) findViewById(R.id.tv_electronic_photo_intro);

        mVip = (TextView) findViewById(R.id.tv_electronic_photo_vip);
        mBeginCreate = (CustomTextView) findViewById(R.id.ctv_electronic_photo_creat);

        mReplay.setOnClickListener(this);
        mVip.setOnClickListener(this);
        mBeginCreate.setOnClickListener(this);

    }

    private  void setData(){
        // When no model is passed, the header, name, duration and button labels keep their layout
        // defaults, but the export button below is still set up.
        mCurrentModel =  getIntent().getParcelableExtra("currentModel");
        if (mCurrentModel!=null) {
            String name = mCurrentModel.name;
            getCenterTxt().setText(name);
            getCenterTxt().setTextColor(Color.rgb(51, 51, 51));
            getCenterTxt().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            getLeftImg().setImageResource(R.mipmap.back_black);
            getLeftImg().setOnClickListener(this);
            getActionBarRootView().setBackgroundColor(Color.WHITE);
            mActionBarView.setBackgroundColor(Color.WHITE);
           ViewGroup.LayoutParams layoutParams = mActionBarView.getLayoutParams();
           // Shrinks the action bar's current layout height by 10 dp converted to pixels.
           layoutParams.height -=Dp2Px(this,10);
           mActionBarView.setLayoutParams(layoutParams);

            // Replay stays hidden until a preview finishes; the completion listener shows it
            // again.
            mReplay.setVisibility(View.GONE);
            mName.setText(name);
            // The model duration is treated as milliseconds (e.g. 75000 shows as 01:15);
            // replaceJsonAsset later overwrites this text with the animation's own duration.
            mDuration.setText("时长："+getDate(mCurrentModel.duration)+"’");
            mIntro.setText(mCurrentModel.description);
            // need_pay == 1 marks a paid template; only the label changes here, and onClick
            // applies the actual VIP gate.
            if (mCurrentModel.need_pay==1){
                mBeginCreate.setText("VIP专属制作");
            }else {
                mBeginCreate.setText("制作同款");
            }
            if (Utils.isVip()){
                mVip.setText("已解锁");
            }else {
                mVip.setText("一键解锁");
            }
        }
        getRightTxt().setVisibility(View.VISIBLE);
        getRightTxt().setText("导出视频");
        getRightTxt().setOnClickListener(this);
    }

    private void inti() {
        AnminPath = getIntent().getStringExtra("AnminPath");
        rePlayVideo();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Export shows the dialog at 0 %, points the SDK's temp files at the draft folder and
            // starts exporting from the same view; the listeners that update this dialog and
            // handle the result are registered in startAEPreview.
            case R.id.tv_bbqm_basetitle_righttxt://导出视频
                progressVedioDialog = new ProgressVedioDialog(this);
                progressVedioDialog.showViewProgress("保存视频中", 0);
                LanSoEditor.setTempFileDir(FileUtil.draftPath);
                aeCompositionView.startExport();
                break;
            case R.id.iv_bbqm_basetitle_leftbackimg://返回
                finish();
                break;
            // Replay does not seek; it reloads the JSON and rebuilds every layer through
            // rePlayVideo.
            case R.id.tv_replay://重播
                rePlayVideo();
                break;
            // Only a paid template viewed by a non-VIP user leads to payment; in every other case
            // this button does nothing.
            case R.id.tv_electronic_photo_vip://VIP
                if (mCurrentModel.need_pay==1){//判断是否付费
                    if (Utils.isVip()){//判断是否VIP
                    }else {
                        ActivityUtil.toPay(this);
                    }
                }
                break;
            case R.id.ctv_electronic_photo_creat://创建
                // Free templates, and paid ones for VIP users, go straight to creation; other
                // users are sent to payment instead.
                if (mCurrentModel.need_pay==1){//判断是否付费
                    if (Utils.isVip()){//判断是否VIP
                        statrtActivity();
                    }else {
                        ActivityUtil.toPay(this);
                    }
                }else {
                    statrtActivity();
                }
                break;
        }
    }


    /**
     * Uses request code 1; onActivityResult closes this screen when the creator answers with
     * result code 2.
     */
    private void statrtActivity() {
        Intent in = new Intent(this, ElectronicPhotoVideoCreate.class);
        in.putExtra("currentModel", mCurrentModel);
        in.putExtra("listNeed", list_Intent);
        in.putExtra("AnminPath", AnminPath);
        startActivityForResult(in, 1);
    }

    /**
     * Formats a millisecond count as minutes:seconds, with the time zone forced to UTC so the
     * device's offset is not added; e.g. 75000 gives 01:15. Only minutes and seconds are shown, so
     * 3,660,000 ms (61 minutes) prints as 01:00.
     */
    public  String getDate(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        java.util.Date date = new java.sql.Date(time);
        return sdf.format(date);
    }

    /**
     * 重新播放贴纸
     */
    private void rePlayVideo() {
        // Starts each load from empty replacement maps and a reset frame range.
        json1ReplaceBitmapPaths = new HashMap<String, String>();
        json1ReplaceVideos = new HashMap<String, String>();
        json1ReplaceTexts = new HashMap<String, String>();
        json2ReplaceBitmapPaths = new HashMap<String, String>();
        json2ReplaceVideos = new HashMap<String, String>();
        json2ReplaceTexts = new HashMap<String, String>();
        startFrameIndex = 0;
        endFrameIndex = Integer.MAX_VALUE;

        // Only one JSON is loaded: data.json under anim_json in the asset folder.
        String jsonPath1 = AnminPath+"anim_json/data.json";

        // 加载贴纸动画绘制实体
        LSOLoadAeJsons.loadAsync(getApplicationContext(), new String[]{jsonPath1}, new OnLSOAeJsonLoadedListener() {

            @Override
            public void onCompositionsLoaded(LSOAeDrawable[] drawables) {

                if (drawables != null && drawables.length > 0) {
                    Log.d(TAG, "drawables长度：" + drawables.length);
                    drawable1 = drawables[0];
                    // Writes the first drawable's details to the log.
                    DrawPadAEPreview.printDrawableInfo(drawable1);

                    if(drawables.length>1){
                        drawable2 = drawables[1];
                    }
                    // 设置要替换的图片, 视频
                    replaceJsonAsset();

                    // The draw pad is sized to the JSON canvas, and the preview starts only after
                    // the view reports the new size in onSizeChanged.
                    aeCompositionView.setDrawPadSize(drawable1.getJsonWidth(), drawable1.getJsonHeight(), new onDrawPadSizeChangedListener() {

                        @Override
                        public void onSizeChanged(int w, int h) {
                            startAEPreview();
                        }
                    });
                }

            }
        });
    }


    /**
     * For each image layer of drawable1, a file in special_errects_picture named after the layer
     * is mapped directly to the layer's image id. Layers without such a file are collected once
     * per image id, matched against the JSON's image table, mapped to that image's own file name
     * and recorded as replaceable entries with the layer's width and height. It then updates the
     * intro and duration text and pushes the maps into the drawables.
     */
    public void replaceJsonAsset() {
        List<LSOAeImageLayer> mLayerList = new ArrayList<>();
        if (drawable1 != null) {
            List<LSOAeImageLayer> list = drawable1.getAllAeImageLayer();
            for (LSOAeImageLayer layer : list) {
                String layerName =layer.layerName;
                String imageId =layer.imgId;
                String path = AnminPath + "special_errects_picture/" + layerName;
                // E.g. a layer named a.png whose file exists in that folder is mapped straight to
                // it and is not offered for replacement.
                if (path != null && (new File(path).exists())) {
                    json1ReplaceBitmapPaths.put(imageId, path);
                }else {
                    boolean isExit = false;
                    // Checks for an existing entry by image id, so two layers sharing one image
                    // produce a single replaceable entry.
                    for (int i = 0; i < mLayerList.size(); i++) {
                        if (mLayerList.get(i).imgId.equals(imageId)) {
                            isExit = true;
                            break;
                        }
                    }
                    if (!isExit) {
                        mLayerList.add(layer);
                    }
                }
            }
            list_Intent = new ArrayList<>();
            for (int i = 0; i < mLayerList.size(); i++) {
                String id = mLayerList.get(i).imgId;
                // Scans the JSON image table for this id; the first match is used and the inner
                // loop stops there.
                Map<String, LSOAeImage> map = drawable1.getJsonImages();
                Set<String> mKeySet = map.keySet();
                for (String key : mKeySet) {
                    LSOAeImage item = map.get(key);
                    if (item.getId().equals(id)) {
                        String path = AnminPath + "special_errects_picture/" + item.getFileName();
                        // Until the user picks a picture, each replaceable image is shown from the
                        // file carrying the image's own name in the same folder.
                        json1ReplaceBitmapPaths.put(id, path);
                        ImagineLayerIntent intent = new ImagineLayerIntent();
                        intent.width = mLayerList.get(i).width;
                        intent.height =mLayerList.get(i).height;
                        intent.id = item.getId();
                        intent.ImgPath = path;
                        intent.name = item.getFileName();
                        list_Intent.add(intent);
                        break;
                    }
                }
            }
            // The intro text starts with the entry count, and each entry then appends a separator
            // plus name→width*height; e.g. two entries give the count prefix followed by two such
            // pairs.
            mIntro.setText("可替换" + list_Intent.size() + "张图片：");
            // getDurationUS is in microseconds, so dividing by 1000 gives the milliseconds getDate
            // expects; e.g. 15,000,000 µs becomes 15000 ms and shows 00:15.
            mDuration.setText("时长："+getDate(drawable1.getDurationUS()/1000)+"’");

            for (int i = 0; i < list_Intent.size(); i++) {
                int w = list_Intent.get(i).width;
                int h = list_Intent.get(i).height;
                String s = mIntro.getText().toString()+"，"+list_Intent.get(i).name+"→"+w+"*"+h;
                mIntro.setText(s);
            }

            List<LSOAeText> texts = drawable1.getJsonTexts();
            // Only a text layer whose name equals the fixed literal below is replaced, with
            // today's date as year/month/day. MONTH is shifted by one because Calendar months
            // start at 0, and no part is zero-padded.
            for (LSOAeText item : texts) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                if (item.layerName.equals("2019/06/10")) {
                    json1ReplaceTexts.put("2019/06/10", year + "/" + month + "/" + day);
                }
            }
        }


        // Applies the filled maps; drawable2 receives its own json2 maps, which nothing in this
        // method adds to.
        if (drawable1 != null) {
            replaceJsonAsset(drawable1, json1ReplaceBitmapPaths, json1ReplaceVideos, json1ReplaceTexts);
        }

        if (drawable2 != null) {
            replaceJsonAsset(drawable2, json2ReplaceBitmapPaths, json2ReplaceVideos, json2ReplaceTexts);
        }
    }

    /**
     * Pushes every map entry into the drawable: image ids to bitmap files, video keys to video
     * files, and text layer names to new text. A null map is skipped, and the font resolver is
     * installed at the end.
     */
    private void replaceJsonAsset(LSOAeDrawable drawable, HashMap<String, String> replaceBitmapPahts, HashMap<String, String> replaceVideoPaths, HashMap<String, String> replaceTexts) {
        // 设置要替换的图片
        if (replaceBitmapPahts != null) {
            Iterator<String> iterator = replaceBitmapPahts.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                drawable.updateBitmap(key, replaceBitmapPahts.get(key));
            }
        }


        // 设置要替换的视频
        if (replaceVideoPaths != null) {
            Iterator<String> iterator = replaceVideoPaths.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                drawable.updateVideoBitmap(key, replaceVideoPaths.get(key));
            }
        }

        // 设置要替换的文字
        if (replaceTexts != null) {
            Iterator<String> iterator = replaceTexts.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                drawable.updateTextWithJsonText(key, replaceTexts.get(key));
            }
        }
        setJsonFontPath(drawable);
    }


    /**
     * Only that one font name is resolved, to a fixed file on external storage; every other name
     * returns null.
     */
    private void setJsonFontPath(LSOAeDrawable drawable) {
        drawable.setFontAssetListener(new OnLSOFontAssetListener() {
            @Override
            public String getFontPath(String fontName) {
                if(fontName.equals("STHeiti.ttf")){
                    return "/sdcard/lansongBox/STHeiti.ttf";
                }
                return null;
            }
        });
    }

    /**
     * 添加存在的各层AE效果并开始预览
     */
    private void startAEPreview() {
        // Prevents a second size callback or a replay during playback from adding the layers again
        // on top of the running ones.
        if (aeCompositionView.isPlaying()) {
            return;
        }
        // Layers are added in a fixed order: background video, animation, third colour/mask layer,
        // fifth colour/mask layer, then audio. Each one except the animation is added only when
        // its file exists.
        String bg = AnminPath +"bg_video/bg_video.mp4";
        Log.d("获取图层加载",bg+"   是否存在："+new File(bg).exists());
        if (bg != null && (new File(bg).exists())) {
            try {
                // A failure to add the background video is logged, and the preview continues
                // without that layer.
                aeCompositionView.addFirstLayer(bg);
            } catch (IOException e) {
                LogUtil.e("ae preview add videolayer  error. ", e);
                e.printStackTrace();
            }
        }
        if (drawable1!=null){
            aeCompositionView.addSecondLayer(drawable1);
        }

        String mvColor = AnminPath + "third_color_mv/mvColor.mp4";
        String mvMask = AnminPath + "third_mask_mv/mvMask.mp4";
        Log.d("获取图层加载",mvColor+"   是否存在："+new File(mvColor).exists());
        Log.d("获取图层加载",mvMask+"   是否存在："+new File(mvMask).exists());
        // When only one of the colour and mask files exists, that file is passed for both
        // arguments; e.g. colour only gives addThirdLayer(mvColor, mvColor).
        if (mvColor != null && mvMask != null && (new File(mvColor).exists() || new File(mvMask).exists())) {
            if (new File(mvColor).exists() && new File(mvMask).exists()) {
                aeCompositionView.addThirdLayer(mvColor, mvMask);
            } else if (new File(mvColor).exists() && !new File(mvMask).exists()) {
                aeCompositionView.addThirdLayer(mvColor, mvColor);
            } else if (!new File(mvColor).exists() && new File(mvMask).exists()) {
                aeCompositionView.addThirdLayer(mvMask, mvMask);
            }
        }

        String mv5Color = AnminPath + "five_color_mv/mvColor.mp4";
        String mv5Mask = AnminPath + "five_mask_mv/mvMask.mp4";
        // Unlike the third layer, the fifth layer receives an empty string for whichever side is
        // missing instead of repeating the other file.
        if (mv5Color != null && mv5Mask != null && (new File(mv5Color).exists() || new File(mv5Mask).exists())) {
            if (new File(mv5Color).exists() && new File(mv5Mask).exists()) {
                aeCompositionView.addFifthLayer(mv5Color, mv5Mask);
            } else if (new File(mv5Color).exists() && !new File(mv5Mask).exists()) {
                aeCompositionView.addFifthLayer(mv5Color, "");
            } else if (!new File(mv5Color).exists() && new File(mv5Mask).exists()) {
                aeCompositionView.addFifthLayer("", mv5Mask);
            }
        }

        String music = AnminPath + "bg_music/bg_music.mp3";
        Log.d("获取图层加载",music+"   是否存在："+new File(music).exists());
        if (music!=null&&(new File(music).exists())){
            aeCompositionView.addAeModuleAudio(music);
        }

        // The preview plays once, so completion fires and the replay button appears.
        aeCompositionView.setPreviewLooping(false);

        aeCompositionView.setOnLanSongSDKCompletedListener(new OnLanSongSDKCompletedListener() {
            @Override
            public void onLanSongSDKCompleted(String dstPath) {
                // In export mode the listener closes the dialog and the screen, then copies the
                // result into the kadian folder and toasts whether the copy succeeded; in preview
                // mode it only reveals replay.
                if(aeCompositionView.isExportRunning()){
                    if (progressVedioDialog!=null)progressVedioDialog.dismiss();
                    finish();
                    // The output file takes the template name, or the asset folder's last path
                    // segment when no model was passed.
                    String outName = mCurrentModel != null ? mCurrentModel.name : new File(AnminPath).getName();
                    ToastUtils.showToast(copy(dstPath,"/storage/emulated/0/kadian/"+outName+".mp4") ? "保存成功" : "保存失败");
                }else {
                    mReplay.setVisibility(View.VISIBLE);
                }
            }
        });
        aeCompositionView.setOnLanSongSDKProgressListener(new OnLanSongSDKProgressListener() {
            @Override
            public void onLanSongSDKProgress(long pts, int frameIndex) {
            }
        });
        aeCompositionView.setOnLanSongSDKExportProgressListener(new OnLanSongSDKExportProgressListener() {
            @Override
            public void onLanSongSDKExportProgress(long ptsUs, int percent) {
                LogUtil.show("----ptsUs: " + ptsUs + " percent is :" + percent);
                // Moves the export dialog that the export click created to the reported percent.
                progressVedioDialog.showViewProgress("导出视频中", percent);
            }
        });
        aeCompositionView.setOnLanSongSDKPreviewBufferingListener(new OnLanSongSDKPreviewBufferingListener() {
            @Override
            public void onLanSongSDKBuffering(boolean bBuffer) {
                // A buffering dialog is shown only when none is open and is cleared when buffering
                // ends, so repeated true signals never stack dialogs.
                if (bBuffer) {
                    if (proDialog == null) {
                        proDialog = ProDialog.show(ElectronicPhotoVideoDetail.this);
                    }
                } else {
                    if (proDialog != null) {
                        proDialog.dismiss();
                        proDialog = null;
                    }
                }
            }
        });

        aeCompositionView.setOnLanSongSDKErrorListener(new OnLanSongSDKErrorListener() {
            @Override
            public void onLanSongSDKError(int errorCode) {
                // On an SDK error the view is released and a toast is shown, with no retry.
                aeCompositionView.release();
                ToastUtils.showToast("效果预览出现错误");
            }
        });
        // Preview starts only when the view has a valid layout and startPreview reports success;
        // otherwise a failure toast is shown.
        if (aeCompositionView.isLayoutValid() && aeCompositionView.startPreview()) {
            LogUtil.show(" AECompositionView is running.");
        } else {
            ToastUtils.showToast("预览开启失败.");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Pauses, cancels and releases in that order; any exception is ignored so destroy
            // always completes.
            aeCompositionView.pausePreview();
            aeCompositionView.cancel();
            aeCompositionView.release();
        }catch (Exception e){

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Leaving the foreground stops preview and any running export without releasing the
            // view, and closes the export dialog.
            aeCompositionView.pausePreview();
            aeCompositionView.cancel();
        }catch (Exception e){

        }
        if (progressVedioDialog!=null)progressVedioDialog.dismiss();
    }

    //文件复制
    public static boolean copy(String fromFile, String toFile){
        // Copies in 1 KB chunks into the target's folder, made if missing. Returns false on failure.
        new File(toFile).getParentFile().mkdirs();
        // Try-with-resources closes both streams on every path; any exception, such as a missing
        // source, returns false. The loop stops as soon as read returns 0 or -1.
        try (FileInputStream ins = new FileInputStream(fromFile);
             FileOutputStream out = new FileOutputStream(toFile)) {
            byte[] b = new byte[1024];
            int n=0;
            while((n=ins.read(b))>0){
                out.write(b, 0, n);
            }
            ins.close();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when the create screen started with request code 1 returns result
        // code 2.
        if(requestCode==1&&resultCode==2){
            finish();
        }
    }
}
