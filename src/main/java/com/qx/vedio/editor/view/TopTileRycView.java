/*
 * A list of title items shown through a ScanTopTitleAdapter that is created with the view.
 * setRecycleList and clearData pass straight to that adapter, and getCount reports its item count.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.vedio.editor.adapter.ScanTopTitleAdapter;
import com.qx.vedio.editor.model.bean.TopTitleBean;

import java.util.List;

public class TopTileRycView extends RecyclerView {
    private Context mContext;
    public ScanTopTitleAdapter adapter;

    public TopTileRycView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // The adapter exists from construction, so the list methods can be called as soon as the
        // view is built.
        adapter = new ScanTopTitleAdapter(mContext);
        // LinearLayoutManager built this way lays items out vertically.
        setLayoutManager(new LinearLayoutManager(context));
        setItemAnimator(new DefaultItemAnimator());
        //设置固定大小
        this.setHasFixedSize(true);
        setAdapter(adapter);
    }

    public void setRecycleList(List<TopTitleBean> list) {
        adapter.setList(list);
    }

    public void clearData() {
        adapter.clear();
    }

    public int getCount() {
        if (adapter != null) {
            return adapter.getItemCount();
        }
        return 0;
    }
}
