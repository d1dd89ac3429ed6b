/*
 * Scans a folder tree on a ThreadManager worker, collects playable video files into that worker's
 * own list, and then publishes the results on the UI thread. currentScan marks the newest scan, so
 * a slower, older scan that finishes later is discarded rather than overwriting newer results. The
 * shared list field is touched only on the UI thread, where it is cleared, refilled, sorted and
 * passed to scanView. The empty layout shows a no-data message when nothing was found and hides
 * its error view otherwise.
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

/**
 * Lists videos found under FileUtil.draftPath, newest first. Rescans on pull-to-refresh and on
 * SAVE_DRAFT_SUCCESS bus events. The host must be a MainActivity.
 */
public class VedioDraftFragment extends Fragment {
    private MainActivity activity;
    EmptyLayout mEmptyLayout;
    VedioRycView scanView;
    SwipeRefreshLayout swipeLayout;
    private List<VedioBean> list = new ArrayList<>();
    /**
     * Only the worker held here may publish results; every startScan replaces it.
     */
    private ScanVedioRunnable currentScan;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_draft_vedio, null);
        ButterKnife.bind(this, view);
        // Registration is paired with the unregister in onDestroyView, so events are received only
        // while the view exists.
        EventBusUtil.register(this);
        init();
        return view;
    }

    private void init() {
        swipeLayout.setColorSchemeColors(Color.BLUE, Color.GREEN,
                Color.YELLOW, Color.RED);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startScan();
            }
        });
        startScan();
        // The spinner is turned on by hand for the first scan, because setRefreshing(false) in
        // sort is the only place it is turned off.
        swipeLayout.setRefreshing(true);
    }

    public void startScan() {
        // Results are cleared before each scan. The latest worker's results are copied in on the UI thread.
        list.clear();
        currentScan = new ScanVedioRunnable();
        ThreadManager.getInstance().execute(currentScan);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusBean bean) {
        if (bean.Type == Constant.SAVE_DRAFT_SUCCESS) {
            startScan();
        }
    }

    class ScanVedioRunnable implements Runnable {
        /**
         * Each worker gets its own results list, so overlapping scans never write into the same
         * collection.
         */
        private final List<VedioBean> found = new ArrayList<>();

        public ScanVedioRunnable() {
        }

        @Override
        public void run() {
            ScanVedioPicture(FileUtil.draftPath);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Drops results when a newer scan has started or the view was unbound, which
                    // leaves swipeLayout null.
                    if (currentScan != ScanVedioRunnable.this || swipeLayout == null) {
                        return;
                    }
                    list.clear();
                    list.addAll(found);
                    sort();
                    if (list.size() == 0) {
                        mEmptyLayout.setErrorSet(R.mipmap.error_no_data, "没有任何视频", "");
                    } else {
                        mEmptyLayout.setLlErrorVisiblity(View.GONE);
                    }
                }
            });
        }

        /**
         * Walks the tree depth first by calling itself for each subdirectory from inside the
         * filter.
         */
        private void ScanVedioPicture(String Path) {
            File home = new File(Path);
            // 过滤器只用于递归收集视频，不返回任何文件
            home.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    String picPath = "";
                    MediaInfo info = null;
                    File file = new File(dir, filename);
                    picPath = file.getAbsolutePath();
                    String fileName;
                    if (file.isDirectory()) {
                        ScanVedioPicture(picPath);
                    } else {
                        long size = file.length();
                        String absolutePath = picPath;
                        long modify = file.lastModified();
                        fileName = filename.toLowerCase();
                        // The name is lowercased first, so "CLIP.MP4" matches ".mp4". Files with
                        // any other extension are skipped without being opened.
                        if (fileName.endsWith(".mp4") || fileName.endsWith(".rmvb") || fileName.endsWith(".avi")
                                || fileName.endsWith(".mov") || fileName.endsWith(".flv") || fileName.endsWith
                                (".3gp") || fileName.endsWith(".rm")) {
                            info = new MediaInfo(absolutePath);
                            // Files the media library cannot prepare are left out of the list.
                            if (info.prepare()) {
                                // Duration is scaled by 1000 and truncated, so a vDuration of 2.5
                                // becomes 2500.
                                VedioBean vedioBean = new VedioBean(size, absolutePath, modify, (long) (info
                                        .vDuration * 1000), filename);
                                found.add(vedioBean);
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Sorts by time, newest first, then pushes the list to the view and stops the refresh spinner.
     * It must run on the UI thread with the views bound.
     */
    public void sort() {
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
        scanView.setRecycleList(list);
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Unregistering here means bus events after the view is gone cannot start a scan that
        // touches the unbound views.
        EventBusUtil.unregister(this);
    }

}
