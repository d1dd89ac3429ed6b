/*
 * Shows images that a caller passes in, and does no scanning of its own. initView keeps only items
 * with mediaType 2 and marks those already in AppApplication.selectPath as selected. It then sorts
 * them newest first and groups them under one date header per day, as the draft list does, before
 * handing them to scanView. The host must be an ImportVedioActivity.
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
import com.qx.vedio.editor.view.ImportImageRycView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ImportImageFragment extends Fragment {
    ImportImageRycView scanView;
    private ImportVedioActivity activity;
    private SimpleDateFormat format;

    public ImportImageFragment() {
        format = new SimpleDateFormat("yyyy.MM.dd");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ImportVedioActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_import_image, null);
        ButterKnife.bind(this, view);
        // Read from the host activity's intent, with 8 as the fallback when the extra is absent.
        int maxSelectedNum = getActivity().getIntent().getIntExtra("MaxSlectedNum", 8);
        scanView.getAdapter().setMaxSelectedNum(maxSelectedNum);
        return view;
    }


    /**
     * A null argument is treated as an empty list, so the grid is cleared. If the view has not
     * been created yet or is already unbound, the built list is dropped.
     */
    public void initView(List<VedioBean> mediaFacesList) {

        if (mediaFacesList == null) {
            mediaFacesList = new ArrayList<>();
        }
        List<VedioBean> list = new ArrayList<>();


        for (VedioBean bean : mediaFacesList) {
            if (bean.mediaType == 2) {
                // Only sets isSelect to true; beans whose path is not selected keep whatever flag
                // they already carry.
                if (AppApplication.selectPath.contains(bean.filePath)) {
                    bean.isSelect = true;
                }
                list.add(bean);
            }
        }
        Collections.sort(list, new Comparator<VedioBean>() {
            @Override
            public int compare(VedioBean o1, VedioBean o2) {
                if (o1.time < o2.time) {
                    return 1;
                } else if (o1.time == o2.time) {
                    return 0;
                }
                return -1;
            }
        });

        // Example: three images from one day and one from the day before give header, image,
        // image, image, header, image, where each header carries the time of that day's newest
        // image.
        List<VedioBean> vedioList = new ArrayList<>();
        String date = "";
        for (VedioBean bean : list) {
            String format1 = format.format(new Date(bean.time));
            if (!TextUtils.equals(date, format1)) {
                VedioBean header = new VedioBean();
                header.time = bean.time;
                header.mediaType = 3;
                vedioList.add(header);
                date = format1;
            }
            vedioList.add(bean);
        }
        if (scanView != null) {
            scanView.setRecycleList(vedioList);
        }
    }

    public void notifyDataSetEdit() {
        scanView.notifyDataSetEdit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binder's unbind sets scanView to null, so a later initView skips setRecycleList.
        ButterKnife.unbind(this);
    }

}
