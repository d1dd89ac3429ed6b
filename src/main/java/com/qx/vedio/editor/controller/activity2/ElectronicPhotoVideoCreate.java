/*
 * Hosts the photo-album video editor: two radio buttons switch between a content fragment and a
 * music fragment, and the title bar's right text starts an export. Export loads the template's AE
 * JSON from the folder passed in the "AnminPath" extra, and replaceJsonAsset maps its image and
 * text layers to files and values. The user's bitmaps from the content fragment are then pushed
 * into the first composition, and startAEExport stacks background video, composition, colour/mask
 * clips and music into an AECompositionExecute. The isRunning flag, aeExecute and the progress
 * dialog are shared by the export path, its render callbacks and onPause, which cancels any export
 * in progress. A finished render opens PreViewActivity, and its result code 2 closes this screen
 * too.
 */
package com.qx.vedio.editor.controller.activity2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lansosdk.LanSongAe.LSOAeDrawable;
import com.lansosdk.LanSongAe.LSOAeImageLayer;
import com.lansosdk.LanSongAe.LSOAeText;
import com.lansosdk.LanSongAe.LSOLoadAeJsons;
import com.lansosdk.LanSongAe.OnLSOAeJsonLoadedListener;
import com.lansosdk.LanSongAe.OnLSOFontAssetListener;
import com.lansosdk.box.OnAERenderCompletedListener;
import com.lansosdk.box.OnAERenderErrorListener;
import com.lansosdk.box.OnAERenderProgressListener;
import com.lansosdk.videoeditor.AECompositionExecute;
import com.lansosdk.videoeditor.DrawPadAEPreview;
import com.lansosdk.videoeditor.LanSoEditor;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.controller.activity2.fragment.ElectronicPhotoVideoCreateContent;
import com.qx.vedio.editor.controller.activity2.fragment.ElectronicPhotoVideoCreateMusic;
import com.qx.vedio.editor.controller.activity2.utils.FilePathUtils;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @describe     电子相册视频制作界面
 */
public class ElectronicPhotoVideoCreate extends PloyBaseActivity implements View.OnClickListener {

    private static final String TAG=" ElectronicCreate";

    RadioGroup mRadioGroup;
    RadioButton mRBconetnt;
    RadioButton mRBmusic;

    /**
     * Cached fragment instances; each is looked up by its class-name tag before a new one is
     * created, so an instance the FragmentManager already holds is reused rather than added a
     * second time.
     */
    ElectronicPhotoVideoCreateContent contentFragment;
    ElectronicPhotoVideoCreateMusic musicFragment;
    /**
     * Fragment currently shown; switchFragment compares against it to skip redundant transactions
     * and hides it before another is added or shown.
     */
    Fragment currentFragment;
    /**
     * Template folder from the launching intent; sub-folder names are appended to it directly, so
     * it has to end with a path separator.
     */
    String AnminPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronicphoto_create);
        // findView registers the tab listener and checks the content tab, so the content fragment
        // is attached during onCreate; setData then reads the template path and configures the
        // title bar.
        findView();
        setData();
        inti();
    }



      private void findView(){
          mRadioGroup = (RadioGroup) findViewById(R.id.rg_create);
          mRBconetnt = (RadioButton) findViewById(R.id.rb_content_create);
          mRBmusic = (RadioButton) findViewById(R.id.rb_music_create);

          mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(RadioGroup group, int checkedId) {
                  // Each branch resolves its fragment (cached field, then tag lookup, then a new
                  // instance), shows it, and swaps icons and text colours so the checked tab is
                  // orange and the other grey.
                  switch (checkedId) {
                      case R.id.rb_content_create:
                          if (contentFragment == null) {
                              contentFragment = (ElectronicPhotoVideoCreateContent) getSupportFragmentManager()
                                      .findFragmentByTag(ElectronicPhotoVideoCreateContent.class.getName());
                          }
                          if (contentFragment == null) {
                              contentFragment = new ElectronicPhotoVideoCreateContent();
                          }
                          switchFragment(contentFragment);
                          setTopImg(ElectronicPhotoVideoCreate.this,mRBconetnt,R.mipmap.video_create_picture_selected);
                          setTopImg(ElectronicPhotoVideoCreate.this,mRBmusic,R.mipmap.video_create_music_unselected);
                          mRBconetnt.setTextColor(Color.rgb(255, 138, 49));
                          mRBmusic.setTextColor(Color.rgb(102, 102, 102));
                          break;
                      case R.id.rb_music_create:
                          if (musicFragment == null) {
                              musicFragment = (ElectronicPhotoVideoCreateMusic) getSupportFragmentManager()
                                      .findFragmentByTag(ElectronicPhotoVideoCreateMusic.class.getName());
                          }
                          if (musicFragment == null) {
                              musicFragment = new ElectronicPhotoVideoCreateMusic();
                          }
                          switchFragment(musicFragment);
                          setTopImg(ElectronicPhotoVideoCreate.this,mRBconetnt,R.mipmap.video_create_picture_unselected);
                          setTopImg(ElectronicPhotoVideoCreate.this,mRBmusic,R.mipmap.video_create_music_selected);
                          mRBconetnt.setTextColor(Color.rgb(102, 102, 102));
                          mRBmusic.setTextColor(Color.rgb(255, 138, 49));
                          break;
                  }
              }
          });
       // Checked only after the listener is registered, so the callback fires and attaches the
       // content fragment as the initial tab.
       mRBconetnt.setChecked(true);
      }

    private void setData() {
        // Null when the extra is absent; parseAeJson then builds a path starting with "null", its
        // existence check fails and the user only sees the toast.
        AnminPath = getIntent().getStringExtra("AnminPath");
        /////inti title
        getCenterTxt().setText("卡点制作");
        getCenterTxt().setTextColor(Color.rgb(51,51,51));
        getCenterTxt().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        getLeftImg().setImageResource(R.mipmap.back_black);
        getLeftImg().setOnClickListener(this);


        getActionBarRootView().setBackgroundColor(Color.WHITE);
        mActionBarView.setBackgroundColor(Color.WHITE);

        // The right text is made visible and routed to onClick, where it starts the export.
        getRightTxt().setVisibility(View.VISIBLE);
        getRightTxt().setOnClickListener(this);
    }

    private void inti() {



    }



    /**
     * 切换Fragment (如果没有添加，则添加，否则隐藏当前fragment，显示需要切换到的fragment)
     *
     * @param fragment 需要切换到的fragment
     */
    private void switchFragment(Fragment fragment) {
        // Selecting the fragment already shown commits no transaction.
        if (currentFragment == fragment) {
            return;
        }
        //开启事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //判断切换到的fragment是否添加
        if (!fragment.isAdded()) {
            //如果需要切换的fragment没有添加，则判断当前fragment是否添加，如果添加则隐藏
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            } //添加
            // The tag is the class name, matching the findFragmentByTag lookups in the tab
            // listener.
            transaction.add(R.id.fl_electronicphoto_create_content, fragment, fragment.getClass().getName());
        } else {
            //容器中已经添加,直接隐藏当前fragment，显示需要切换到的fragment
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.show(fragment);
        }
        //替换当前的fragment
        currentFragment = fragment;
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Both ids belong to the base title bar: the left back image closes the screen and the
        // right text launches parseAeJson.
        int id = v.getId();
        switch (id) {
            case R.id.iv_bbqm_basetitle_leftbackimg:
                finish();
                break;
            case R.id.tv_bbqm_basetitle_righttxt:
                Log.d("导出","开始导出");
                parseAeJson();
                break;
            default:
                break;
        }
    }

    /**
     * 解析AE动画的Json文件
     */
    private void parseAeJson() {
        // The template's JSON sits at anim_json/data.json under AnminPath; if that file is missing
        // nothing is loaded and only a toast is shown.
        String JsonPath=AnminPath + "anim_json/data.json";
        if(JsonPath!= null && new File(JsonPath).exists()){
            Log.d("导出","JsonPath"+new File(JsonPath).exists()+ "  路径："+JsonPath);
            // Loading runs asynchronously; all asset replacement and the export start happen
            // inside the callback, once the drawables exist.
            LSOLoadAeJsons.loadAsync(getApplicationContext(), new String[]{JsonPath}, new OnLSOAeJsonLoadedListener() {
                @Override
                public void onCompositionsLoaded(LSOAeDrawable[] lsoAeDrawables) {

                    // Only the first drawable receives user photos and is exported; a second one
                    // is kept in drawable2 only when the loader returns more than one.
                    if (lsoAeDrawables != null && lsoAeDrawables.length > 0) {
                        drawable1 = lsoAeDrawables[0];
                        DrawPadAEPreview.printDrawableInfo(drawable1);
                        Log.d("导出","drawables.length"+lsoAeDrawables.length);
                        if (lsoAeDrawables.length > 1) {
                            drawable2 = lsoAeDrawables[1];

                        }
                        // Default assets are mapped first; the loop below then issues updateBitmap
                        // for the user's photos, so for an id present in both, the user's bitmap
                        // is the last update made.
                        replaceJsonAsset();//替换json中相应的数据

                        //改变json里面图片
                        for(int i=0;i<contentFragment.list.size();i++){
                            // Entries without a bitmap are skipped and keep whatever
                            // replaceJsonAsset set for their Jsonid.
                            if(contentFragment.list.get(i).bitmap!= null){

                            Log.d("导出","替换图片"+contentFragment.list.get(i).Jsonid);
                            drawable1.updateBitmap(contentFragment.list.get(i).Jsonid,contentFragment.list.get(i).bitmap);//更新图片
                            }
                        }

                        //导出这个AE合成吧。
                        startAEExport();

                    }
                }
            });
        }else{
            ToastUtils.showToast(this, "没有json文件, 无法加载");
        }

    }


    /**
     * Replacement maps per composition, keyed by layer id (the text maps by layer name); json1
     * maps feed drawable1 and json2 maps feed drawable2. They are fields, so entries from an
     * earlier export stay and are overwritten key by key on the next one.
     */
    HashMap<String, String> json1ReplaceBitmapPaths = new HashMap<String, String>();// key: 素材的id,即合成中图片层的id值。
    HashMap<String, String> json1ReplaceVideos = new HashMap<String, String>();
    HashMap<String, String> json1ReplaceTexts = new HashMap<String, String>();
    HashMap<String, String> json2ReplaceBitmapPaths = new HashMap<String, String>();
    HashMap<String, String> json2ReplaceVideos = new HashMap<String, String>();
    HashMap<String, String> json2ReplaceTexts = new HashMap<String, String>();

    /**
     * AE 合成中的图片层,视频层,文字层 , 全部是按id通过updateBitmap/updateVideoBitmap/updateTextWithJsonText来替换的。
     */
    public void replaceJsonAsset() {

        //替换缺省的资源
        List<LSOAeImageLayer> lsoAeImageLayers = new ArrayList<LSOAeImageLayer>();
        // Each image layer is matched to a file named after its layer under
        // special_errects_picture; layers whose file exists are mapped at once, the rest are
        // gathered in lsoAeImageLayers.
        if (drawable1 != null) {
            List<LSOAeImageLayer> imglayers = drawable1.getAllAeImageLayer();//获取所有图片层
            for (LSOAeImageLayer img : imglayers) {

                String layerName = img.layerName;
                String imgid = img.imgId;
                String filepath = AnminPath + "special_errects_picture/" + layerName;
                if(filepath != null && new File(filepath).exists()){
                    json1ReplaceBitmapPaths.put(imgid, filepath);
                }else{
                    // A linear scan keeps lsoAeImageLayers free of duplicate imgId values: if two
                    // layers share an id, only the first is kept.
                    boolean isContain = false;
                    for (int i=0; i<lsoAeImageLayers.size(); i++) {
                        LSOAeImageLayer addedLayer = lsoAeImageLayers.get(i);
                        if(addedLayer.imgId.equals(imgid)){
                            isContain = true;
                            break;
                        }
                    }
                    if(!isContain){
                        lsoAeImageLayers.add(img);
                    }
                }
            }

            //未找到素材文件的图片层(已按id去重)也按图层名加入替换列表

            for (int i=0; i<lsoAeImageLayers.size(); i++) {

                // These layers are mapped to the same folder-plus-layer-name path as the found
                // ones, so after this loop every image layer id of drawable1 has an entry.
                String imgid = lsoAeImageLayers.get(i).imgId;
                String layerName = lsoAeImageLayers.get(i).layerName;
                json1ReplaceBitmapPaths.put(imgid,AnminPath + "special_errects_picture/" + layerName);
            }

            //替换文字
            List<LSOAeText> texts = drawable1.getJsonTexts();
            for (LSOAeText text : texts) {
                // The current date is read once per text layer; month and day are written without
                // zero padding, e.g. day 7 appears as 7, not 07.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;// 月份是从0开始的
                int date = calendar.get(Calendar.DATE);

                String layername = text.layerName;
                // Only the text layer with this one fixed name is replaced, with today's date;
                // other text layers keep the text from the JSON.
                if(layername.equals("2019/06/10")){
                    json1ReplaceTexts.put(layername, year + "/" + month + "/" + date);
                }

            }
        }
        // The maps are applied through the overload below; drawable2 gets only what its own json2
        // maps hold.
        if (drawable1 != null) {
            replaceJsonAsset(drawable1, json1ReplaceBitmapPaths, json1ReplaceVideos, json1ReplaceTexts);
        }
        //第二个对象替换
        if (drawable2 != null) {
            replaceJsonAsset(drawable2, json2ReplaceBitmapPaths, json2ReplaceVideos, json2ReplaceTexts);
        }
    }

    /**
     * 把照片/视频/文字 替换到对应关系的json里
     * 使用集合循环替换，容易扩展
     * @param drawable          被替换的LSOAeDrawable
     * @param mJsonId  图片id与图片路径的对应关系
     * @param json2ReplaceVideos  视频id与视频路径的对应关系
     * @param json2ReplaceTexts  文字id与替换文字的对应关系
     */
    private void replaceJsonAsset(LSOAeDrawable drawable, HashMap<String, String> mJsonId,
                                  HashMap<String, String> json2ReplaceVideos, HashMap<String, String> json2ReplaceTexts) {
        //替换图片
        if (mJsonId != null) {
            // Every id in each map is pushed into the drawable by the matching update call;
            // HashMap order is unspecified, so updates are issued in no particular order.
            Iterator iterator = mJsonId.keySet().iterator();
            while (iterator.hasNext()) {
                String id = (String) iterator.next();
                drawable.updateBitmap(id, mJsonId.get(id));//更新图片

            }

        }
        if (json2ReplaceVideos != null) {
            Iterator iterator = json2ReplaceVideos.keySet().iterator();
            while (iterator.hasNext()) {
                String id = (String) iterator.next();
                drawable.updateVideoBitmap(id,         json2ReplaceVideos.get(id));//更新视频源。
            }
        }
        if (json2ReplaceTexts != null) {
            Iterator iterator = json2ReplaceTexts.keySet().iterator();
            while (iterator.hasNext()) {
                String id = (String) iterator.next();
                drawable.updateTextWithJsonText(id,       json2ReplaceTexts.get(id));//更新文字
            }
        }

        // The font resolver is installed after the text updates, once for each drawable passed in.
        setJsonFontPath(drawable);

    }

    private void setJsonFontPath(LSOAeDrawable drawable) {
        // Only the one named font file is mapped to a fixed file on external storage; any other
        // name returns null from this listener.
        drawable.setFontAssetListener(new OnLSOFontAssetListener() {
            @Override
            public String getFontPath(String filename) {
                // 根据字体文件名返回字体路径
                if (filename.equals("STHeiti.ttf")) {
                    return "/sdcard/lansongBox/STHeiti.ttf";
                } else {
                    return null;
                }
            }
        });
    }
    /**
     * Created fresh for each export and cleared by dissmissProgressdialog.
     */
    ProgressVedioDialog progressVedioDialog;

    /**
     * True from the start of an export until it completes, errors, fails to start or the activity
     * pauses; a second tap in that time returns early from startAEExport.
     */
    boolean isRunning=false;
    /**
     * 导出过程中的处理
     */
    private void startAEExport() {

        // The SDK temp directory is set before the running check, on every attempt.
        LanSoEditor.setTempFileDir(FilePathUtils.getCacheVideoPath());//设置临时文件目录
        Log.d("导出","isRunning："+isRunning);
        if(isRunning){

            return ;
        }
         isRunning=true;


        progressVedioDialog = new ProgressVedioDialog(this);
        progressVedioDialog.showViewProgress("保存视频中", 0);
        // Any executor left from an earlier export is released before a new one is built.
        if (aeExecute!=null) {
           aeExecute.release();
            aeExecute = null;
        }
        aeExecute = new AECompositionExecute(getApplicationContext());// 第一个加入背景图层
         // Layer slots are filled from fixed sub-folders; each slot is added only when its file
         // exists, so a template may omit any of them.
         String frond_video_path= AnminPath+"bg_video/bg_video.mp4";
        Log.d("获取图层加载",frond_video_path+"   是否存在："+new File(frond_video_path).exists());
         if( frond_video_path != null && new File(frond_video_path).exists()){
             aeExecute.addFirstLayer(frond_video_path);
         }


        // The loaded composition, with its replaced assets, becomes the second layer.
        if (drawable1 != null) {
            aeExecute.addSecondLayer(drawable1);
        }

        String color_video_path=AnminPath+"third_color_mv/mvColor.mp4";
        String mask_video_path=AnminPath+"third_mask_mv/mvMask.mp4";

        Log.d("获取图层加载",color_video_path+"   是否存在："+new File(color_video_path).exists());
        Log.d("获取图层加载",mask_video_path+"   是否存在："+new File(mask_video_path).exists());

        // Third layer: when both clips exist they pair as colour and mask; when only one exists,
        // that file is passed for both arguments.
        if( color_video_path != null  && mask_video_path!= null
                && ( new File(color_video_path).exists()  || new File(mask_video_path).exists() )){

            if(new File(color_video_path).exists()  && new File(mask_video_path).exists()){
                aeExecute.addThirdLayer(color_video_path,mask_video_path);
            }else if(new File(color_video_path).exists()  && new File(mask_video_path).exists()==false){
                aeExecute.addThirdLayer(color_video_path,color_video_path);
            }else if(new File(color_video_path).exists()==false  && new File(mask_video_path).exists() ){
                aeExecute.addThirdLayer(mask_video_path,mask_video_path);
            }
        }

        color_video_path=AnminPath+"five_color_mv/mvColor.mp4";
        mask_video_path=AnminPath+"five_mask_mv/mvMask.mp4";

        // The fifth layer follows the same rule, except that a missing clip is passed as an empty
        // string instead of reusing the other path.
        if( color_video_path != null  && mask_video_path!= null
                && ( new File(color_video_path).exists()  || new File(mask_video_path).exists() )){// 第五个加入mv

            if(new File(color_video_path).exists()  && new File(mask_video_path).exists()){
                aeExecute.addFifthLayer(color_video_path,mask_video_path);
            }else if(new File(color_video_path).exists()  && new File(mask_video_path).exists()==false){
                aeExecute.addFifthLayer(color_video_path,"");
            }else if(new File(color_video_path).exists()==false  && new File(mask_video_path).exists() ){
                aeExecute.addFifthLayer("",mask_video_path);
            }

        }

        String music_path=AnminPath+"bg_music/bg_music.mp3";
        Log.d("获取图层加载",music_path+"   是否存在："+new File(music_path).exists());
        if( music_path != null && new File(music_path).exists()){
            // Background music is optional and is added only when bg_music.mp3 exists.
            aeExecute.addAudioLayer(music_path);// 加入音频
        }
         aeExecute.setOnAERenderCompletedListener(new OnAERenderCompletedListener() {
             @Override
             public void onCompleted(String outPath) {
                 // On completion the dialog closes, the flag clears and the executor is released
                 // before the preview opens with the output path; request code 1 is checked in
                 // onActivityResult.
                 dissmissProgressdialog();
                 isRunning=false;
                 if (aeExecute != null) {
                    aeExecute.release();
                     aeExecute = null;
                 }
                 Intent intent=new Intent();
                 intent.putExtra("path",outPath);
                 intent.setClass(ElectronicPhotoVideoCreate.this, PreViewActivity.class);
                 startActivityForResult(intent, 1);
             }
         });
         aeExecute.setOnAERenderProgressListener(new OnAERenderProgressListener() {
             @Override
             public void onProgress(long curPositionUs, int percent) {//这里可以更新进度栏内容。
                // Percent is capped for the dialog, so a report of 103 is shown as 100.
                if (percent > 100) {
                     percent = 100;
                  }
                 progressVedioDialog.showViewProgress("保存视频中", percent);
             }
         });

        aeExecute.setOnAERenderErrorListener(new OnAERenderErrorListener() {
            @Override
            public void onError(String errcode) {
                // Errors cancel the executor rather than release it, then reset the flag and the
                // dialog so a new export can be started.
                if (aeExecute != null) {
                    aeExecute.cancel();
                    aeExecute = null;
                }
                isRunning=false;
                dissmissProgressdialog();
                ToastUtils.showToast(ElectronicPhotoVideoCreate.this, "任务开启失败,请联系我们");
            }
        });
        // When startExport returns false nothing is rendering, so the cleanup from the error path
        // runs here, with release instead of cancel.
        boolean ret=aeExecute.startExport();
        if(ret){
            LogUtil.d(" ae preview is running.");
            isRunning=true;
        }else{
            isRunning=false;
            dissmissProgressdialog();
            aeExecute.release();
            aeExecute = null;
            ToastUtils.showToast(ElectronicPhotoVideoCreate.this, "任务开启失败.");
        }

    }

    private void dissmissProgressdialog() {
        // The dialog is dismissed and its reference dropped only while it is showing; otherwise
        // the reference is kept.
        if (progressVedioDialog != null && progressVedioDialog.isShowing()) {
            progressVedioDialog.dismiss();
            progressVedioDialog = null;
        }

    }


    /**
     * Set by the JSON loader callback; drawable1 feeds both the asset replacement and the export's
     * second layer.
     */
    public LSOAeDrawable drawable1 = null;
    public LSOAeDrawable drawable2 = null;
    AECompositionExecute aeExecute;

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels a running render and clears the flag, so the export is
        // abandoned and has to be started again on return.
        isRunning=false;
        if (aeExecute!=null) {
            aeExecute.cancel();
            aeExecute = null;
        }
        dissmissProgressdialog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    public void  setTopImg(Context context, TextView textView, int ImgId){
        // setCompoundDrawables uses the bounds already on the drawable, so they are set to its
        // minimum size first; only the top slot is filled, clearing left, right and bottom.
        Drawable topImg = context.getResources().getDrawable(ImgId);
        topImg.setBounds(0,0,topImg.getMinimumWidth(),topImg.getMinimumHeight());
        if(textView != null){
            textView.setCompoundDrawables(null,topImg,null,null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //当效果页面跳转确认时，返回本页，本页直接关闭。
        if (requestCode == 1 && resultCode == 2) {
            setResult(2);
            finish();
        }
    }
}
