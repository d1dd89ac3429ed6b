/*
 * A three-column grid of local videos backed by a ScanImportVedioAdapter. Items whose adapter view
 * type is 1 span the whole row, and all others take one column. The wrappers forward to the
 * adapter, and getAdapter is overridden to return it with its concrete type.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.vedio.editor.adapter.ScanImportVedioAdapter;
import com.qx.vedio.editor.model.bean.VedioBean;
import com.qxqsdk.SpacesItemDecoration;

import java.util.List;

public class ImportVedioRycView extends RecyclerView {
    private Context mContext;
    public ScanImportVedioAdapter adapter;

    public ImportVedioRycView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        adapter = new ScanImportVedioAdapter(mContext);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);//一行展示3列
        // Asked for each position. For example, view types [1, 0, 0, 0, 0] lay out as one
        // full-width row, then a row of three, then a row holding one item.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = adapter.getItemViewType(position);
                // A span of 3 equals the grid's column count, so a type 1 item fills its row
                // alone.
                return itemViewType == 1 ? 3 : 1;//类型是1, 那么列数为3
            }
        });
        setLayoutManager(layoutManager);
        int space = 10;
        addItemDecoration(new SpacesItemDecoration(space));
        setItemAnimator(new DefaultItemAnimator());
        setHasFixedSize(true);
        setAdapter(adapter);
    }

    public void setRecycleList(List<VedioBean> list) {
        adapter.setList(list);
    }


    /**
     * Forwards to the adapter's own notifyDataSetEdit without changing the list here.
     */
    public void notifyDataSetEdit(){
        adapter.notifyDataSetEdit();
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

    /**
     * The covariant return lets callers use ScanImportVedioAdapter without a cast. It returns the
     * field, which is the same object the constructor passed to setAdapter.
     */
    @Override
    public ScanImportVedioAdapter getAdapter() {
        return adapter;
    }

}
