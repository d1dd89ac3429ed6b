/*
 * Home screen that shows a grid of video templates from the server under a header of editing
 * shortcuts. onCreateView finds the grid views, then init builds the header, binds its clicks and
 * sets up the grid. It then calls setNewList, which fills mPhotoList, the list shared with the
 * adapter and the item-click handler. A header tap runs onViewClicked, which asks the host for
 * permissions before switchId either opens a screen or starts the import picker with a request
 * code. onActivityResult maps that code back to an editing screen and passes it the first selected
 * path.
 */
package com.qx.vedio.editor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.controller.ImportVedioActivity;
import com.qx.vedio.editor.controller.VedioComposeActivity;
import com.qx.vedio.editor.controller.VedioFilterActivity;
import com.qx.vedio.editor.controller.VedioShortActivity;
import com.qx.vedio.editor.controller.VedioSizeActivity;
import com.qx.vedio.editor.controller.VedioSpecialActivity;
import com.qx.vedio.editor.controller.VedioTimeActivity;
import com.qx.vedio.editor.controller.activity2.ElectronicPhotoVideo;
import com.qx.vedio.editor.controller.activity2.ElectronicPhotoVideoDetails;
import com.qx.vedio.editor.controller.activity2.adapter.VideoCardDianAdapter;
import com.qx.vedio.editor.controller.activity2.bean.ElectronicPhotoStartModel;
import com.qx.vedio.editor.controller.activity2.view.GetBottomLinesFooter;
import com.qx.vedio.editor.model.ApiService;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.util.JsonUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.UIUtils;
import com.qx.vedio.editor.util.Utils;
import com.qx.vedio.editor.view.PermissionDialog;
import com.qxqsdk.PermissionListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotFragment extends Fragment {
    /**
     * title and hotMoban are assigned by findView from the header, and the view binder does not
     * assign them.
     */
    TextView title;
    TextView hotMoban;
    FrameLayout TopframeLayout;
    /**
     * Set in onAttach; init, onViewClicked and switchId all need it before they run.
     */
    private BaseActivity activity;

    /**
     * The adapter gets this same instance, so setNewList changes it in place and then calls
     * notifyDataSetChanged instead of replacing it.
     */
    private ArrayList<ElectronicPhotoStartModel> mPhotoList;
    VideoCardDianAdapter adapter;
    GridViewWithHeaderAndFooter gridView;
    GetBottomLinesFooter classicsFooter;
    SmartRefreshLayout smartRefreshLayout;
    private boolean mHasShowDownloadActive = false;
    private long startTime;

    /**
     * Bound to the main looper; onDestroy empties its queue.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_hot, null);
        gridView = view.findViewById(R.id.gv_fragment_hot);
        smartRefreshLayout = view.findViewById(R.id.srl_refreshlayout);
        classicsFooter = view.findViewById(R.id.cblf_have_get_footer);
        // init uses gridView, smartRefreshLayout and classicsFooter, so those three lookups must
        // run first.
        init();
        return view;
    }

    private void findView(View view) {
        title = view.findViewById(R.id.title);
        hotMoban = view.findViewById(R.id.tv_hot_moban);
    }

    private void init() {
        View tvHead = LayoutInflater.from(activity).inflate(R.layout.item_headview_hot_fragment, null);
        TopframeLayout = tvHead.findViewById(R.id.tool_bg);
        ImageView toolBannerImg = tvHead.findViewById(R.id.tool_banner_img);
        // When ad_state is set, the frame stays INVISIBLE and still takes space while the banner
        // is removed. Otherwise the frame is removed and the banner is shown.
        if (AppApplication.settingsBean.ad_state) {
            UIUtils.getScreenWidthDp(activity);
            TopframeLayout.setVisibility(View.INVISIBLE);
            toolBannerImg.setVisibility(View.GONE);
        } else {
            TopframeLayout.setVisibility(View.GONE);
            toolBannerImg.setVisibility(View.VISIBLE);
        }


        // Binding has to follow the inflation of tvHead, because the binder looks up its click ids
        // inside this header.
        ButterKnife.bind(this, tvHead);
        findView(tvHead);
        // Uses the same test as setNewList: on a channel whose metadata contains "hw" with state
        // false, no templates are loaded, and the template label is hidden as well.
        if (Utils.getAppMetaData(AppApplication.mContext).contains("hw") && !AppApplication.settingsBean.state) {
            hotMoban.setVisibility(View.GONE);
        } else {
            hotMoban.setVisibility(View.VISIBLE);
        }
        title.setText("Hi，" + getResources().getString(R.string.app_name));

        mPhotoList = new ArrayList<>();
        // The header is passed as not selectable, so the grid does not treat it as a clickable
        // item.
        gridView.addHeaderView(tvHead, null, false);

        adapter = new VideoCardDianAdapter(activity, mPhotoList, gridView);
        // A blank, non-selectable footer that sits below the last row of templates.
        TextView foot = new TextView(activity);
        foot.setText("  ");
        gridView.addFooterView(foot, null, false);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Templates with a null or empty resource do not react to a tap.
                if (mPhotoList.get(position).resource == null || mPhotoList.get(position).resource.equals(""))
                    return;

                Intent intent = new Intent(activity, ElectronicPhotoVideoDetails.class);
                // The detail screen gets only the templates that have a resource. The tapped item
                // is found in that list by reference. Example: with mPhotoList [A without
                // resource, B, C], tapping C gives list [B, C] and index 1.
                ArrayList<ElectronicPhotoStartModel> list = new ArrayList<>();
                int index = 0;
                for (int i = 0; i < mPhotoList.size(); i++) {
                    if (mPhotoList.get(i).resource == null || mPhotoList.get(i).resource.equals(""))
                        continue;
                    list.add(mPhotoList.get(i));
                }
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) == mPhotoList.get(position)) {
                        index = i;
                        break;
                    }
                }
                intent.putExtra("list", list);
                intent.putExtra("index", index);
                startActivity(intent);
            }
        });
        // Runs after the adapter exists, so the notify calls in setNewList reach it.
        setNewList();
        //上拉加载
        smartRefreshLayout.setNoMoreData(true);
        //下拉刷新
        smartRefreshLayout.setEnableRefresh(false);

        // The footer text is set after setNoMoreData(true), which puts the footer in its
        // no-more-data state.
        classicsFooter.getmTitleText().setText("喂喂，您触碰到我的底线了");

    }


    /**
     * Clears the list and notifies the adapter at once, so the old grid disappears before the
     * request returns. The callback then refills the list. A response whose code is not 200, or
     * that fails to parse, shows the connection toast and leaves the list empty.
     */
    public void setNewList() {
        mPhotoList.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        ApiService.getVideoTemplate(new ApiService.ApiListener() {
            @Override
            public void onSuccess(String result, int statusCode) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // The templates are read from data.list of the response; a missing key
                        // throws JSONException and ends in the failure toast.
                        JSONArray newJsonArray = jsonObject.getJSONObject("data").getJSONArray("list");

                        String metaData = Utils.getAppMetaData(AppApplication.mContext);
                        for (int i = 0; i < newJsonArray.length(); i++) {
                            ElectronicPhotoStartModel model = JsonUtil.parseJsonToBean(newJsonArray.get(i).toString(), ElectronicPhotoStartModel.class);
                            // On an "hw" channel a template is added only when settingsBean.state
                            // is true. On any other channel every parsed template is added.
                            if (metaData.contains("hw")) {
                                if (AppApplication.settingsBean.state) {
                                    mPhotoList.add(model);
                                }
                            } else {
                                mPhotoList.add(model);
                            }
                        }

                    } else {
                        connetServiceFail();
                    }
                    // Also runs on the non-200 path, so the grid redraws from the list that was
                    // cleared before the request.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                    connetServiceFail();
                }
            }

            @Override
            public void onFailure(String error, int statusCode) {
                connetServiceFail();
            }
        });
    }


    private ElectronicPhotoStartModel addTestModel() {
        ElectronicPhotoStartModel model = new ElectronicPhotoStartModel();
        String name = "荣耀之路（安其拉版）";
        model.id = 40;
        model.category_id = 0;
        model.name = name;
        model.cover = "http://media.example/attachments/24/78/189908ef5816ead482a1565c5c130f6a89c27824.jpg";
        model.need_pay = 0;
        model.description = "我叫安其拉，平时我很听话，可更换8张图片（视频大小：720*1280）";
        model.duration = 25;
        model.preview_video = "http://media.example/attachments/24/78/189908ef5816ead482a1565c5c130f6a89c27824.mp4";
        model.resource = "http://media.example/attachments/201912/17/10/4459-xhqoff.zip";
        model.category_name = "";
        return model;
    }


    private void connetServiceFail() {
        ToastUtils.showToast("连接服务器失败，请检查网络连接状态...");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // For this class the binder's unbind is empty, so this only ends the ButterKnife binding.
        ButterKnife.unbind(this);
    }

    /**
     * The id is read before the permission check, because switchId runs later in the onOk
     * callback. On failure only the permission dialog is shown and nothing is opened.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        activity.PermissionsChecker(new PermissionListener() {
            @Override
            public void onOk() {
                switchId(id);
            }

            @Override
            public void onFail() {
                new PermissionDialog(activity, null);
            }
        }, false);

    }


    /**
     * The first argument of toImportActivity is the request code that onActivityResult maps back
     * to a screen: 1 time, 2 size, 3 compose, 8 filter, 9 special. hot_iv2 and hot_iv4 open their
     * screens directly. Every other id, including title, ends in the default branch and does
     * nothing.
     */
    private void switchId(int id) {
        switch (id) {
            case R.id.itme1:
                toImportActivity(1, 0, 1);
                break;
            case R.id.itme2:
                toImportActivity(8, 0, 1);
                break;
            case R.id.itme3:
                toImportActivity(3, 1, 1);
                break;
            case R.id.itme4:
                toImportActivity(2, 0, 1);
                break;
            case R.id.hot_iv1:
                try {
                    toImportActivity(9, 0, 1);
                } catch (Exception e) {
                    // An exception while starting the picker is shown as a toast with its message
                    // instead of being rethrown.
                    ToastUtils.showToast("产生错误了" + e.getMessage());
                }

                break;
            case R.id.hot_iv2:
                ActivityUtil.intentActivity(activity, ElectronicPhotoVideo.class);
                break;
            case R.id.hot_iv4:
                ActivityUtil.intentActivity(activity, VedioShortActivity.class);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The import screen leaves its choice in AppApplication.selectPath. Only RESULT_CODE with
        // at least one path continues, and only the first path is forwarded.
        if (AppApplication.selectPath != null && AppApplication.selectPath.size() > 0) {
//requestCode  1剪辑视频时长  2调整视频分辨率   3 视频拼接  8视频滤镜  9视频特效
            if (requestCode == 1 && resultCode == Constant.RESULT_CODE) {
                ActivityUtil.intentExtraActivity(activity, VedioTimeActivity.class, "path", AppApplication.selectPath.get(0));
            } else if (requestCode == 2 && resultCode == Constant.RESULT_CODE) {
                ActivityUtil.intentExtraActivity(activity, VedioSizeActivity.class, "path", AppApplication.selectPath.get(0));
            } else if (requestCode == 3 && resultCode == Constant.RESULT_CODE) {
                ActivityUtil.intentExtraActivity(activity, VedioComposeActivity.class, "path", AppApplication.selectPath.get(0));
            } else if (requestCode == 8 && resultCode == Constant.RESULT_CODE) {
                ActivityUtil.intentExtraActivity(activity, VedioFilterActivity.class, "path", AppApplication.selectPath.get(0));
            } else if (requestCode == 9 && resultCode == Constant.RESULT_CODE) {
                ActivityUtil.intentExtraActivity(activity, VedioSpecialActivity.class, "path", AppApplication.selectPath.get(0));
            }
        }
    }

    /**
     * The fragment's own startActivityForResult is used, so the result comes back to this
     * fragment's onActivityResult with the same requestCode. maxSlectedNum goes into the
     * "vedio_type" extra and MaxVedioNum into "pic_type". The "MaxSlectedNum" extra is not set, so
     * the import fragments fall back to 8.
     */
    private void toImportActivity(int requestCode, int maxSlectedNum, int MaxVedioNum) {
        Intent intent = new Intent(activity, ImportVedioActivity.class);
        intent.putExtra("vedio_type", maxSlectedNum);
        intent.putExtra("pic_type", MaxVedioNum);
        startActivityForResult(intent, requestCode);
    }


    /**
     * Multiplies by the display density and adds 0.5 so the cast rounds to the nearest pixel.
     * Example: dp 10 at density 2.0 gives 20.5, which becomes 20. A null dp throws when it is
     * unboxed.
     */
    public int Dp2Px(Context context, Float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The inverse of Dp2Px with the same rounding. Example: 45 px at density 3.0 gives 15.5, which
     * becomes 15.
     */
    public static int px2dp(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null token removes every pending callback and message from the handler.
        mHandler.removeCallbacksAndMessages(null);
    }
}
