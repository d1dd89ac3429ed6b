/*
 * Shows the device's videos and images grouped by folder, plus a draft list, in three switchable
 * fragments, and either browses them or lets the user pick items and return a result. onCreate
 * binds the views, registers for bus events and calls init, which restores or creates the
 * fragments, picks the visible tabs from pic_type and starts a media scan. The scan runs
 * getMediaList on a worker thread, then posts the new folder map and title list back to the UI
 * thread and fills both media fragments with the 相机胶卷 group. Bus events switch folders or toggle
 * paths in the shared AppApplication.selectPath, which init empties first.
 */
package com.qx.vedio.editor.controller;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.base.ThreadManager;
import com.qx.vedio.editor.fragment.ImportDraftFragment;
import com.qx.vedio.editor.fragment.ImportImageFragment;
import com.qx.vedio.editor.fragment.ImportVedioFragment;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.BaseBusBean;
import com.qx.vedio.editor.model.bean.SelectBusBean;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.model.bean.TopTitleBean;
import com.qx.vedio.editor.model.bean.VedioBean;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.HiddenAnimUtil;
import com.qx.vedio.editor.util.Utils;
import com.qx.vedio.editor.view.ImportBottomView;
import com.qx.vedio.editor.view.TopTileRycView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImportVedioActivity extends BaseActivity {

    LinearLayout flagLay1;
    LinearLayout flagLay2;
    LinearLayout flagLay3;
    TextView flagTv1;
    View flagLine1;
    TextView flagTv2;
    View flagLine2;
    TextView flagTv3;
    View flagLine3;
    SwipeRefreshLayout swipeLayout;
    TopTileRycView topTitleRecView;
    TextView title;
    ImageView backBtn;
    LinearLayout flagLay0;

    private int vedioType = 0;//0查看，1选择

    private int picType = 0;//0 整体模式，1左侧模式，2右侧模式

    /**
     * Starts as a blank fragment that is never added, so the first switchFragment call never
     * matches it and always runs a transaction.
     */
    private Fragment currentFragment = new Fragment();
    private ImportVedioFragment importVedioFragment;
    private ImportImageFragment importImageFragment;
    private ImportDraftFragment importDraftFragment;

    /**
     * Keys are folder names plus 相机胶卷, which holds every item. A new map is built on the scan
     * thread and handed over on the UI thread once the scan posts back.
     */
    public Map<String ,List<VedioBean>> mediaMap = new HashMap<>();
    /**
     * Dropdown entries, one per key of mediaMap, built by getMediaList and replaced together with
     * mediaMap.
     */
    private List<TopTitleBean> topList = new ArrayList<>();
    ImageView titleIv;
    ImportBottomView bottomView;
    //点击下拉
    private boolean isTopShow = false;

    @Override
    protected void onCreate(Bundle savedInstancestate) {
        super.onCreate(savedInstancestate);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_import_vedio);
        // Binding must come before init, which uses the bound views right away.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEvent only receives events while the
        // activity is alive.
        EventBusUtil.register(this);
        init();
    }

    private void init() {
        // Emptied first so that selections left from an earlier visit to this screen are not
        // counted.
        AppApplication.selectPath.clear();
        vedioType = getIntent().getIntExtra("vedio_type", 0);
        picType = getIntent().getIntExtra("pic_type", 0);

        // After a recreate the fragments come back under their tags and are used again.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction restoreTransaction = fm.beginTransaction();
        importDraftFragment = MainActivity.restoreOrCreate(fm, restoreTransaction, new ImportDraftFragment());
        importVedioFragment = MainActivity.restoreOrCreate(fm, restoreTransaction, new ImportVedioFragment());
        importImageFragment = MainActivity.restoreOrCreate(fm, restoreTransaction, new ImportImageFragment());
        restoreTransaction.commit();
        // Each switchFragment call hides the current fragment and adds or shows the next, so the
        // last call decides what is shown: the video fragment for picType 0 or 1, the image
        // fragment for 2. Any other picType leaves the draft fragment shown and the tabs as the
        // layout sets them.
        switchFragment(importDraftFragment);
        if (picType == 0){
            flagLay1.setVisibility(View.VISIBLE);
            flagLay2.setVisibility(View.VISIBLE);
            flagLay3.setVisibility(View.VISIBLE);
            switchFragment(importImageFragment);
            switchFragment(importVedioFragment);
        }else if (picType == 1){
            flagLay1.setVisibility(View.VISIBLE);
            flagLay2.setVisibility(View.GONE);
            flagLay3.setVisibility(View.VISIBLE);
            switchFragment(importImageFragment);
            switchFragment(importVedioFragment);
        }else if (picType == 2){
            flagLay1.setVisibility(View.GONE);
            flagLay2.setVisibility(View.VISIBLE);
            flagLay3.setVisibility(View.GONE);
            switchFragment(importVedioFragment);
            switchFragment(importImageFragment);
        }

        swipeLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startScan();
            }
        });
        startScan();
        // The spinner is turned on by hand for the first scan, because the refresh listener only
        // fires on a user pull; it is turned off in ScanMediaRunnable's UI post.
        swipeLayout.setRefreshing(true);
        bottomView.setVisibility(vedioType == 1 ? View.VISIBLE : View.GONE);
        bottomView.setListerner(new ImportBottomView.BottomListener() {
            @Override
            public void onOK() {
                setResultAvtivity();
            }
        });
        // Selection limit from the intent, 8 when the extra is absent.
        int maxSlectedNum = getIntent().getIntExtra("MaxSlectedNum",8);
        bottomView.setMaxSelectedNum(maxSlectedNum);
    }

    public void startScan() {
        // Replaced on the UI thread; the worker builds new collections and hands them back there.
        mediaMap = new HashMap<>();
        topList = new ArrayList<>();
        ThreadManager.getInstance().execute(new ScanMediaRunnable());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusBean busBean) {
        // TITLE_SELECT is a folder chosen from the dropdown. Passing isTopShow makes initTitleView
        // flip it, which closes the open dropdown.
        if (busBean.Type == Constant.TITLE_SELECT){
            TitleBusBean titleBean = (TitleBusBean)busBean;
            title.setText(titleBean.key);
            initTitleView(isTopShow);
            // HashMap.get returns null for a key that is not in the map, and that null is what the
            // fragments receive.
            importVedioFragment.initView(mediaMap.get(titleBean.key));
            importImageFragment.initView(mediaMap.get(titleBean.key));
        }else if (busBean.Type == Constant.VEDIO_SELECT){
            // Each select event toggles: a path already chosen is removed, otherwise it is added,
            // so tapping the same item twice leaves selectPath as it was.
            SelectBusBean bean = (SelectBusBean)busBean;
            if (AppApplication.selectPath.contains(bean.path)){
                AppApplication.selectPath.remove(bean.path);
            }else{
                AppApplication.selectPath.add(bean.path);
            }
            // In select mode the three lists and the bottom bar redraw to show the new selection;
            // in view mode a single tap ends the screen with a result.
            if (vedioType == 1){
                importVedioFragment.notifyDataSetEdit();
                importImageFragment.notifyDataSetEdit();
                importDraftFragment.notifyDataSetEdit();
                bottomView.initView();
            }else{
                setResultAvtivity();
            }
        }
    }
    class ScanMediaRunnable implements Runnable {
        @Override
        public void run() {
            // getMediaList queues its map swap before this post is queued, both from this worker
            // thread, so the swap runs first and the code below reads the new map.
            getMediaList();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                    topTitleRecView.setRecycleList(topList);
                    // Every scan, including a pull to refresh, resets the view to the all-items
                    // group, whichever folder was chosen before.
                    importVedioFragment.initView(mediaMap.get("相机胶卷"));
                    importImageFragment.initView(mediaMap.get("相机胶卷"));
                    title.setText("相机胶卷");
                }
            });
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title:
                // Passing the current state makes initTitleView flip it, opening or closing the
                // dropdown.
                initTitleView(isTopShow);
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.flag_lay1:
                // Tab 1 is videos, 2 images and 3 drafts, matching the mapping in switchBtn.
                switchBtn(1);
                break;
            case R.id.flag_lay2:
                switchBtn(2);
                break;
            case R.id.flag_lay3:
                switchBtn(3);
                break;
        }
    }

    /**
     * 扫描本地视频和图片，按所在文件夹分组
     */
    public void getMediaList() {
        ContentResolver contentResolver = getContentResolver();
        // Local collections shadow the fields, so the worker never writes to the ones the UI
        // thread is reading.
        final Map<String ,List<VedioBean>> mediaMap = new HashMap<>();
        final List<TopTitleBean> topList = new ArrayList<>();
        Cursor videoCursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        while (videoCursor.moveToNext()) {
            VedioBean bean = new VedioBean();
            bean.mediaType = 1;//视频
            //视频路径
            bean.filePath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
            bean.name = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
            bean.playtime = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            bean.size = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.SIZE));

            File file = new File(bean.filePath);
            // The time comes from the file on disk, not from the media store; File.lastModified
            // returns 0 when the file cannot be read.
            bean.time = file.lastModified();
            // getParentFile returns null for a path with no parent, so the call throws and the
            // fallback name is used instead.
            try {
                bean.rootName = file.getParentFile().getName();
            }catch (Exception e){
                bean.rootName = "未知名称";
            }

            // Every item goes into the 相机胶卷 group as well as its own folder's group, so that group
            // holds all scanned videos followed by all scanned images.
            if (mediaMap.containsKey("相机胶卷")) {
                mediaMap.get("相机胶卷").add(bean);
            } else {
                List<VedioBean> list = new ArrayList<>();
                list.add(bean);
                mediaMap.put("相机胶卷", list);
            }

            // Only the folder's last path segment is the key, so folders with the same name in
            // different places share one group.
            if (mediaMap.containsKey(bean.rootName)) {
                mediaMap.get(bean.rootName).add(bean);
            } else {
                List<VedioBean> list = new ArrayList<>();
                list.add(bean);
                mediaMap.put(bean.rootName, list);
            }
        }
        videoCursor.close();

        Cursor imageCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        while (imageCursor.moveToNext()) {
            VedioBean bean = new VedioBean();
            bean.mediaType = 2;//图片
            //图片路径
            bean.filePath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            bean.name = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
            bean.size = imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.Media.SIZE));

            File file = new File(bean.filePath);
            bean.time = file.lastModified();
            bean.rootName = file.getParentFile().getName();

            if (mediaMap.containsKey("相机胶卷")) {
                mediaMap.get("相机胶卷").add(bean);
            } else {
                List<VedioBean> list = new ArrayList<>();
                list.add(bean);
                mediaMap.put("相机胶卷", list);
            }

            if (mediaMap.containsKey(bean.rootName)) {
                mediaMap.get(bean.rootName).add(bean);
            } else {
                List<VedioBean> list = new ArrayList<>();
                list.add(bean);
                mediaMap.put(bean.rootName, list);
            }
        }
        imageCursor.close();

        // HashMap order is arbitrary, so the 相机胶卷 entry is moved to index 0 and the rest keep
        // iteration order.
        for (Map.Entry<String,List<VedioBean>> entry:mediaMap.entrySet()){
            String key = entry.getKey();
            List<VedioBean> value = entry.getValue();
            if (TextUtils.equals("相机胶卷",key)){
                // Each entry records the group size and the first item's path; since videos are
                // scanned first, a group holding any video takes a video's path.
                topList.add(0,new TopTitleBean(value.size(),value.get(0).filePath,key));
            }else{
                topList.add(new TopTitleBean(value.size(),value.get(0).filePath,key));
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Assigned on the UI thread, so code there sees either the old or the fully built
                // map, never one still being filled.
                ImportVedioActivity.this.mediaMap = mediaMap;
                ImportVedioActivity.this.topList = topList;
            }
        });
    }

    private void initTitleView(boolean isShow){
         // Callers pass isTopShow, so each call flips it; the back button is hidden while the
         // dropdown is open.
         isTopShow = !isShow;
         backBtn.setVisibility(isTopShow?View.GONE:View.VISIBLE);
         // The offset handed to the animation is the tab row's height plus the list area's height.
         int padingTop = flagLay0.getHeight()+swipeLayout.getHeight();
         HiddenAnimUtil.newInstance(this, topTitleRecView,titleIv,padingTop).toggle();
    }

    private void switchBtn(int fType){
            // The chosen tab gets white text and a visible underline; the others get grey text and
            // an INVISIBLE underline, which keeps its layout space.
            flagTv1.setTextColor(fType==1?getResources().getColor(R.color.white):getResources().getColor(R.color.color_999));
            flagLine1.setVisibility(fType==1?View.VISIBLE:View.INVISIBLE);
            flagTv2.setTextColor(fType==2?getResources().getColor(R.color.white):getResources().getColor(R.color.color_999));
            flagLine2.setVisibility(fType==2?View.VISIBLE:View.INVISIBLE);
            flagTv3.setTextColor(fType==3?getResources().getColor(R.color.white):getResources().getColor(R.color.color_999));
            flagLine3.setVisibility(fType==3?View.VISIBLE:View.INVISIBLE);

            // fType 1 maps to the video fragment, 2 to the image fragment and any other value to
            // the draft fragment.
            Fragment targetFragment = fType==1?importVedioFragment:fType==2?importImageFragment:importDraftFragment;
            switchFragment(targetFragment);

    }



    private void switchFragment(Fragment targetFragment) {
        // Nothing to do when the target is already the shown fragment.
        if (currentFragment == targetFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //先判断是否被add过
        if (!targetFragment.isAdded()) {
            //隐藏当前的fragment，add下一个到Activity中
            if (currentFragment != null){
                transaction.hide(currentFragment);
            }
            // Each fragment is tagged with its class name, one tag per fragment class.
            transaction.add(R.id.import_container, targetFragment, targetFragment.getClass().getName());
        } else {
            //隐藏当前的fragment，显示下一个
            transaction.hide(currentFragment).show(targetFragment);
        }
        currentFragment = targetFragment;
        transaction.commit();
    }

    //选择数据
    private void setResultAvtivity(){
        // The intent carries no extras; the chosen paths stay in AppApplication.selectPath.
        setResult(Constant.RESULT_CODE,new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the bus no longer holds this activity after
        // it is destroyed.
        super.onDestroy();
        EventBusUtil.unregister(this);
    }
}
