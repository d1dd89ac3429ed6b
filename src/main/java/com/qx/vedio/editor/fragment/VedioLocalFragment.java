/*
 * Lists video files found under FileUtil.localPath, largest time first, with pull-to-refresh and
 * an empty-state message. startScan runs ScanVedioRunnable on a ThreadManager worker. The worker
 * walks the folder tree and keeps files whose extension matches and whose media info prepares,
 * then hands its own result list to the UI thread. There the list replaces the field, is sorted
 * and pushed to scanView, and the refresh spinner stops. Scans start when the view is created, on
 * a pull, and on a SAVE_LOCAL_SUCCESS event.
 */
package com.qx.vedio.editor.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.lansosdk.videoeditor.MediaInfo;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.ThreadManager;
import com.qx.vedio.editor.controller.MainActivity;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.BaseBusBean;
import com.qx.vedio.editor.model.bean.VedioBean;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.view.EmptyLayout;
import com.qx.vedio.editor.view.VedioRycView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VedioLocalFragment extends Fragment {
    EmptyLayout mEmptyLayout;
    VedioRycView scanView;
    SwipeRefreshLayout swipeLayout;
    private MainActivity activity;
    private List<VedioBean> list = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_draft_vedio, null);
        ButterKnife.bind(this, view);
        EventBusUtil.register(this);
        init();
        return view;
    }

    private void init() {
        swipeLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startScan();
            }

        });
        startScan();
        // The worker posts its result back with runOnUiThread, so that result runs after init
        // returns. Its setRefreshing(false) therefore comes after this call and is not undone by
        // it.
        swipeLayout.setRefreshing(true);

    }

    public void startScan() {
        // The list is emptied before each scan; the scan thread collects into its own list, which
        // replaces this one on the UI thread.
        list.clear();
        ThreadManager.getInstance().execute(new ScanVedioRunnable());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusBean bb) {
        // SAVE_LOCAL_SUCCESS is also the event that switches the list page to this tab, so
        // selecting the tab that way rescans.
        if (bb.Type == Constant.SAVE_LOCAL_SUCCESS) {

            startScan();
        }
    }

    class ScanVedioRunnable implements Runnable {
        /**
         * Each run owns a fresh list, so overlapping scans don't mix their results in one list;
         * whichever scan finishes last decides what is shown.
         */
        private final List<VedioBean> found = new ArrayList<>();

        ScanVedioRunnable() {
        }

        public void run() {
            ScanVedioPicture(FileUtil.localPath);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The view may be gone by the time the worker finishes. After onDestroyView
                    // the bound fields are null, so the result is dropped.
                    if (getView() == null) {
                        return;
                    }
                    list = found;
                    sort();
                    if (list.size() == 0) {
                        mEmptyLayout.setErrorSet(R.mipmap.error_no_data, "没有任何视频", "");
                    } else {
                        mEmptyLayout.setLlErrorVisiblity(View.GONE);
                    }
                }
            });

        }

        private void ScanVedioPicture(String path) {
            File fFiles = new File(path);
            // listFiles is used only to visit entries. accept recurses into subfolders on the same
            // worker thread, records matching files, and returns false, so the returned array is
            // never used.
            fFiles.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    File bFile = new File(dir, name);
                    String filepath = bFile.getAbsolutePath();
                    if (bFile.isDirectory()) {
                        ScanVedioPicture(filepath);
                    } else {
                        long size = bFile.length();
                        // Matching is done on the lowercased name, so Clip.MP4 counts as an .mp4
                        // file.
                        String allPath = bFile.getName().toLowerCase();
                        if (allPath.endsWith(".mp4") || allPath.endsWith(".rmvb") || allPath.endsWith(".avi") || allPath.endsWith(".mov") || allPath.endsWith(".flv") || allPath.endsWith(".3gp") || allPath.endsWith(".rm")) {

                            MediaInfo info = new MediaInfo(filepath);
                            // Files that MediaInfo can't prepare are left out of the list.
                            if (info.prepare()) {
                                // vDuration is scaled by 1000 and truncated, so 12.3456 becomes
                                // 12345.
                                VedioBean bean = new VedioBean(size, filepath, bFile.lastModified(), (long) (info.vDuration * 1000), name);
                                found.add(bean);
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    public void sort() {
        // Sorts by time in descending order. The comparator returns 1 when o1 has the smaller
        // time, so times 100 and 200 come out as 200 then 100.
        Collections.sort(list, new Comparator<VedioBean>() {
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
        // sort both shows the list and ends the refresh spinner, so every finished scan clears the
        // spinner, including one that found no videos.
        scanView.setRecycleList(list);
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBusUtil.unregister(this);
    }


}
