/*
 * Lists the draft videos that can be imported. A background task walks FileUtil.draftPath
 * recursively and collects every .mp4 file that MediaInfo can open. On the UI thread initView then
 * sorts the files newest first and inserts a date header before each new day. The flat result is
 * handed to scanView. The host must be an ImportVedioActivity.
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

import com.lansosdk.videoeditor.MediaInfo;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.ThreadManager;
import com.qx.vedio.editor.controller.ImportVedioActivity;
import com.qx.vedio.editor.model.bean.VedioBean;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.view.ImportVedioRycView;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ImportDraftFragment extends Fragment {
    ImportVedioRycView scanView;
    private ImportVedioActivity activity;
    private List<VedioBean> list;
    private SimpleDateFormat format;

    public ImportDraftFragment() {
        format = new SimpleDateFormat("yyyy.MM.dd");
        list = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ImportVedioActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_import_vedio, null);
        ButterKnife.bind(this, view);
        init();
        // Read from the host activity's intent, with 8 as the fallback when the extra is absent.
        int maxSelectedNum = getActivity().getIntent().getIntExtra("MaxSlectedNum", 8);
        scanView.getAdapter().setMaxSelectedNum(maxSelectedNum);
        return view;
    }

    /**
     * Clears the shared list before starting a new scan. The worker appends to it and initView
     * reads it once the scan is done.
     */
    public void init() {
        list.clear();
        ThreadManager.getInstance().execute(new ScanVedioRunnable());
    }

    class ScanVedioRunnable implements Runnable {

        @Override
        public void run() {

            //视频
            ScanVedioPicture(FileUtil.draftPath);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // scanView becomes null when the view is unbound, so a scan that ends after
                    // onDestroyView does not touch the grid.
                    if (scanView != null) {
                        initView();
                    }
                }
            });
        }

        private void ScanVedioPicture(String VedioPath) {
            File file = new File(VedioPath);
            // The filter is used only to visit each entry, and accept always returns false, so the
            // returned array is ignored. The beans are collected through the list and
            // subdirectories through recursion.
            file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    File file = new File(dir, name);
                    String absolutePath = file.getAbsolutePath();
                    if (file.isDirectory()) {
                        ScanVedioPicture(absolutePath);
                    } else {
                        long fileSize = file.length();
                        if (name.toLowerCase().endsWith(".mp4")) {

                            MediaInfo minfo = new MediaInfo(absolutePath);
                            // Files that prepare cannot read are skipped without an error.
                            boolean flag = minfo.prepare();//检测文件是否可以打开和读取；
                            if (flag) {
                                // vDuration is multiplied by 1000 and truncated to a long, so
                                // 12.3456 becomes 12345.
                                VedioBean bean = new VedioBean(fileSize, absolutePath, file.lastModified(), (long) (minfo.vDuration * 1000), name);
                                bean.mediaType = 1;
                                list.add(bean);
                            }
                        }
                    }
                    return false;

                }
            });
        }
    }


    public void initView() {
        // Sorts by time in descending order, newest first; equal times compare as 0.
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

        // Inserts a header with mediaType 3 whenever the formatted day changes, using the time of
        // that day's newest file. Example: two files from one day and one from the day before give
        // header, file, file, header, file.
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
        scanView.setRecycleList(vedioList);
    }

    public void notifyDataSetEdit() {
        scanView.notifyDataSetEdit();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binder's unbind sets scanView to null, which the UI-thread check in the scan task
        // relies on.
        ButterKnife.unbind(this);
    }

}
