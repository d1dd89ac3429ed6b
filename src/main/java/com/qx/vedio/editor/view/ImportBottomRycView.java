/*
 * A horizontal strip showing the selected items at the bottom of the import screen.
 * ImportBottomView fills it through setRecycleList. Like the other list views, its setRecycleList,
 * clearData and getCount calls all forward to an adapter created in the constructor.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.vedio.editor.adapter.ScanImportBottomAdapter;
import com.qx.vedio.editor.model.bean.VedioBean;

import java.util.List;

/**
 * 选择本地视频最下面列表
 */
public class ImportBottomRycView  extends RecyclerView {
    private Context mContext;
    public ScanImportBottomAdapter adapter;

    public ImportBottomRycView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        adapter = new ScanImportBottomAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // With horizontal orientation, items sit in one row and scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        setItemAnimator(new DefaultItemAnimator());
        setHasFixedSize(true);
        setAdapter(adapter);

    }

    /**
     * ImportBottomView calls this from a posted runnable and passes its own list object.
     */
    public void setRecycleList(List<VedioBean> list) {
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
