/*
 * Vertical list of VedioBean items, shown through a ScanVedioAdapter that the constructor creates
 * and exposes as a public field. Only the attribute constructor exists, so the view is built from
 * a layout.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.vedio.editor.adapter.ScanVedioAdapter;
import com.qx.vedio.editor.model.bean.VedioBean;

import java.util.List;

public class VedioRycView extends RecyclerView {


    public ScanVedioAdapter adapter;

    private Context mContext;

    public VedioRycView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        adapter = new ScanVedioAdapter(mContext);
        setLayoutManager(new LinearLayoutManager(mContext));
        setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes do not change this view's own size.
        setHasFixedSize(true);
        setAdapter(adapter);
    }

    public void setRecycleList(List<VedioBean> list) {
        adapter.setList(list);
    }

    public void clearData() {
        adapter.clear();
    }

    /**
     * Returns 0 if the public adapter field has been set to null.
     */
    public int getCount() {
        if (adapter != null) {
            return adapter.getItemCount();
        } else {
            return 0;
        }
    }


}
