/*
 * Shows a grid of photo-album video templates under two tabs. Each tab switch empties the shared
 * mPhotoList and requests templates from ApiService.getVideoTemplate. It parses the response's
 * data.list into ElectronicPhotoStartModel items and refreshes VideoCardDianAdapter. onCreate
 * calls findView, setData and inti in order, and only then checks the new tab. Checking the tab
 * fires the listener, which triggers the first load. mRequestId lets only the newest request fill
 * the list. Tapping a cell opens ElectronicPhotoVideoDetails with a copy of the list and the
 * tapped position.
 */
package com.qx.vedio.editor.controller.activity2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.controller.activity2.adapter.VideoCardDianAdapter;
import com.qx.vedio.editor.controller.activity2.bean.ElectronicPhotoStartModel;
import com.qx.vedio.editor.controller.activity2.view.GetBottomLinesFooter;
import com.qx.vedio.editor.model.ApiService;
import com.qx.vedio.editor.util.JsonUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElectronicPhotoVideo extends PloyBaseActivity implements View.OnClickListener {
    //view

    RadioGroup radioGroup;
    RadioButton newButton;
    RadioButton hotButton;
    /**
     * The two bottom views act as underlines; exactly one is visible, marking the checked tab.
     */
    View newBottomView;
    View hotBottomView;
    GridViewWithHeaderAndFooter gridView;
    SmartRefreshLayout smartRefreshLayout;
    GetBottomLinesFooter classicsFooter;
    ImageView goToTop;

    //data
    ArrayList<ElectronicPhotoStartModel> mPhotoList;
    /**
     * Created in inti over mPhotoList; the activity changes that list and then calls
     * notifyDataSetChanged to redraw the grid.
     */
    VideoCardDianAdapter adapter;
    // Incremented per list request; only the latest request's response fills the list.
    int mRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronicphoto_start);
        findView();
        setData();
        inti();
        // Runs after setData has installed the group listener, so this check triggers
        // onCheckedChanged and the first setNewList; checking earlier would load nothing.
        newButton.setChecked(true);
    }

    private void findView() {
        radioGroup = findViewById(R.id.rg_electronic_photo_start);
        newButton = findViewById(R.id.rb_electronic_photo_start_new);
        hotButton = findViewById(R.id.rb_electronic_photo_start_hot);
        newBottomView = findViewById(R.id.v_electronic_photo_start_new_bottomview);
        hotBottomView = findViewById(R.id.v_electronic_photo_start_hot_bottomview);
        gridView = findViewById(R.id.gv_electronic_photo_start);
        smartRefreshLayout = findViewById(R.id.srl_bbqm_smartrefresh_listview_smartview);
        classicsFooter = findViewById(R.id.cf_bbqm_smartrefresh_listview_footerview);
        goToTop = findViewById(R.id.iv_go_top);
        // With refresh off and no-more-data set, the footer never loads more and always shows the
        // end-of-list text set below.
        smartRefreshLayout.setNoMoreData(true);
        smartRefreshLayout.setEnableRefresh(false);
        classicsFooter.getmTitleText().setText("喂喂，您触碰到我的底线了");
        goToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the grid back to its first item.
                gridView.setSelection(0);
            }
        });
    }

    private void setData() {
        mPhotoList = new ArrayList<>();
        // Needs radioGroup from findView, so setData must run after it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Each tab switch swaps the underline and reloads the list from scratch, even
                    // when re-entering the same tab later.
                    case R.id.rb_electronic_photo_start_hot:
                        newBottomView.setVisibility(View.INVISIBLE);
                        hotBottomView.setVisibility(View.VISIBLE);
                        setHotList();
                        break;
                    case R.id.rb_electronic_photo_start_new:
                        newBottomView.setVisibility(View.VISIBLE);
                        hotBottomView.setVisibility(View.INVISIBLE);
                        setNewList();
                        break;

                }
            }
        });
        getCenterTxt().setText("电子相册");
        getCenterTxt().setTextColor(Color.rgb(0x33, 0x33, 0x33));
        getLeftImg().setImageResource(R.mipmap.back_black);
        getLeftImg().setOnClickListener(this);
        getActionBarRootView().setBackgroundColor(Color.WHITE);
        mActionBarView.setBackgroundColor(Color.WHITE);
        ViewGroup.LayoutParams layoutParams = mActionBarView.getLayoutParams();
        // The bar height is reduced by 10dp from its current value, which is why setData is called
        // only once, from onCreate.
        layoutParams.height -= Dp2Px(this, 10);
        mActionBarView.setLayoutParams(layoutParams);
    }

    public void setNewList() {
        // For example, switching tabs quickly gives requests 1 and 2; when response 1 arrives
        // mRequestId is already 2, so it is dropped.
        final int requestId = ++mRequestId;
        // The list is emptied and the grid redrawn at once, so old items disappear while the new
        // request is pending.
        mPhotoList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ApiService.getVideoTemplate(new ApiService.ApiListener() {
            @Override
            public void onSuccess(String msg, int code) {
                // Only onSuccess checks the request id; onFailure shows the toast for any request,
                // stale or not.
                if (requestId != mRequestId) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // The check uses the "code" field inside the JSON body; any other value leaves
                    // the list empty and shows the connection toast.
                    if (jsonObject.getInt("code") == 200) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ElectronicPhotoStartModel electronicPhotoStartModel = JsonUtil.parseJsonToBean(jsonArray.get(i).toString(), ElectronicPhotoStartModel.class);
                            mPhotoList.add(electronicPhotoStartModel);
                        }
                    } else {
                        connetServiceFail();
                    }
                    // Called on the non-200 path too, so the grid reflects the cleared list.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    connetServiceFail();
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                connetServiceFail();
            }
        });
    }

    public void setHotList() {
        // Same request, stale-response check and parsing as setNewList, only reached from the
        // other tab.
        final int requestId = ++mRequestId;
        mPhotoList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ApiService.getVideoTemplate(new ApiService.ApiListener() {
            @Override
            public void onSuccess(String msg, int code) {
                if (requestId != mRequestId) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    if (jsonObject.getInt("code") == 200) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ElectronicPhotoStartModel electronicPhotoStartModel = JsonUtil.parseJsonToBean(jsonArray.get(i).toString(), ElectronicPhotoStartModel.class);
                            mPhotoList.add(electronicPhotoStartModel);
                        }
                    } else {
                        connetServiceFail();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    connetServiceFail();
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                connetServiceFail();
            }
        });
    }

    private void connetServiceFail() {
        ToastUtils.showToast("连接服务器失败，请检查网络连接状态...");
    }

    private void inti() {
        adapter = new VideoCardDianAdapter(this, mPhotoList, gridView);
        // A blank TextView footer gives the grid some trailing space after the last row.
        TextView textView = new TextView(this);
        textView.setText("  ");
        LayoutInflater.from(this).inflate(R.layout.item_footview_electronice_photo_video, null);
        gridView.addFooterView(textView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ElectronicPhotoVideo.this, ElectronicPhotoVideoDetails.class);
                // A snapshot copy is sent, so later tab switches that clear mPhotoList do not
                // change what the details screen received.
                ArrayList<ElectronicPhotoStartModel> list = new ArrayList<>();
                list.addAll(mPhotoList);
                // The ArrayList goes through putExtra's Serializable overload, so its elements are
                // serialized with it.
                intent.putExtra("list", list);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener; it simply closes the screen.
        switch (v.getId()) {
            case R.id.iv_bbqm_basetitle_leftbackimg:
                finish();
                break;
        }
    }
}
