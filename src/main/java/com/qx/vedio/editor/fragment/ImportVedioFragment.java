/*
 * Builds the media list shown by an import screen. It keeps only items with mediaType 1 and marks
 * an item selected when its path is already in AppApplication.selectPath. It sorts the kept items
 * newest first and splits them by calendar day under inserted header items of mediaType 3.
 * onCreateView must run before initView, because it binds scanView and passes the selection limit
 * from the host intent to the adapter. initView then hands the built list to scanView, or finishes
 * the host activity if the view has already been unbound.
 */
package com.qx.vedio.editor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.controller.ImportVedioActivity;
import com.qx.vedio.editor.model.bean.VedioBean;
import com.qx.vedio.editor.view.ImportVedioRycView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ImportVedioFragment extends Fragment {
    private ImportVedioActivity activity;
    ImportVedioRycView scanView;

    private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host is not an ImportVedioActivity, so this
        // fragment can only live in that activity.
        activity = (ImportVedioActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_import_vedio, null);
        ButterKnife.bind(this,view);
        // 选择的素材最大数量
        int maxSelectedNum = getActivity().getIntent().getIntExtra("MaxSlectedNum", 8);
        scanView.getAdapter().setMaxSelectedNum(maxSelectedNum);
        return  view;
    }
/**
 * 初始化列表
 */
    public void initView(List<VedioBean> list) {
        // A null input is treated as an empty list, which gives an empty adapter list rather than
        // an exception.
        List<VedioBean> vedioBeans = list == null ? new ArrayList<VedioBean>() : list;
        List<VedioBean> videos = new ArrayList<>();
        //移除不需要的数据
        for (VedioBean vedioBean : vedioBeans) {
            if (vedioBean.mediaType == 1) {
                // Selection state is only ever set to true here and never cleared, so an item
                // keeps any earlier true flag even after its path leaves selectPath.
                if (AppApplication.selectPath.contains(vedioBean.filePath)){
                    vedioBean.isSelect = true;
                }
                videos.add(vedioBean);
            }
        }
        //按视频时间降序排列
        Collections.sort(videos, new Comparator<VedioBean>() {
            @Override
            public int compare(VedioBean o1, VedioBean o2) {
                if (o1.time < o2.time) {
                    return 1;
                } else if (o1.time == o2.time) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        String name = "";
        List<VedioBean> vedioBeanList = new ArrayList<>();
        //根据日期分组
        for (VedioBean vedioBean : videos) {
            // The header check relies on the descending sort, so all items of one day sit
            // together. For example, two items on one day and one on the day before give header,
            // item, item, header, item.
            String mDay = format.format(new Date(vedioBean.time));
            //判断是否进入新的日期
            if (!TextUtils.equals(name, mDay)) {
                name = mDay;
                //添加标题布局
                VedioBean bean = new VedioBean();
                bean.time = vedioBean.time;
                bean.mediaType = 3;
                vedioBeanList.add(bean);
            }
            vedioBeanList.add(vedioBean);
        }


        // scanView is null after onDestroyView unbinds it, so a late call finishes the activity
        // instead of throwing.
        if (scanView == null) {//视图已销毁时关闭页面
            activity.finish();
        } else {
            scanView.setRecycleList(vedioBeanList);
        }
    }
    public void notifyDataSetEdit(){
        scanView.notifyDataSetEdit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
