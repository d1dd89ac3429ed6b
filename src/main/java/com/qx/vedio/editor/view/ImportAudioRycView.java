/*
 * A vertical list of local audio files backed by a ScanAudioAdapter. Callers push data with
 * setRecycleList, empty it with clearData and read its size with getCount. Each of these calls
 * forwards to the adapter.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.vedio.editor.adapter.ScanAudioAdapter;
import com.qx.vedio.editor.model.bean.AudioBean;

import java.util.List;

/**
 * 选择本地音频
 */
public class ImportAudioRycView extends RecyclerView {
    private Context mContext;
    /**
     * Created once in the constructor and public, so callers can reach the adapter directly as
     * well as through the wrappers.
     */
    public ScanAudioAdapter adapter;

    public ImportAudioRycView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        adapter = new ScanAudioAdapter(mContext);
        setLayoutManager(new LinearLayoutManager(context));
        setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that its own size does not depend on the adapter contents, so
        // changing the data does not force a full relayout.
        setHasFixedSize(true);
        setAdapter(adapter);

    }

    public void setRecycleList(List<AudioBean> list) {
        adapter.setList(list);
    }

    public void clearData() {
        adapter.clear();
    }


    /**
     * Returns 0 only if the public adapter field has been set to null.
     */
    public int getCount() {
        if (adapter!=null){
            return adapter.getItemCount();
        }else {
            return 0;
        }

    }

}
