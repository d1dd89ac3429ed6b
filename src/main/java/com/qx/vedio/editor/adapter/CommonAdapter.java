/*
 * A generic ListView adapter base that holds a context, an item layout id and a data list, and
 * answers count, item and id queries from that list while treating a null list as empty. getView
 * gets a CommonViewHolder from CommonViewHolder.getViewHolder, passing convertView and the layout
 * id. It hands the holder, position and item to the subclass's fillItemData and returns the
 * holder's content view. setData replaces the list and by default redraws, while clearData empties
 * the held list in place.
 */
package com.qx.vedio.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView的BaseAdapter类
 * 封装了viewHolder机制使得代码更加简洁
 * 用户需继承此类并且实现fillItemData()方法， 在fillItemData()方法中填充每个item布局控件的数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    Context mContext;
    List<T> mData;
    private int mItemLayoutId = -1;

    /**
     * @param itemLayoutResId 数据列表中每个数据item的layout资源id
     * @param dataSource      数据列表
     */
    public CommonAdapter(Context context, int itemLayoutResId, List<T> dataSource) {
        // Runs before any field is set, so a null context or negative layout id throws at once;
        // dataSource is not checked despite the message, so a null list is accepted and getCount
        // then reports 0.
        checkParams(context, itemLayoutResId);
        this.mContext = context;
        this.mItemLayoutId = itemLayoutResId;
        this.mData = dataSource;
    }

    private void checkParams(Context context, int itemLayoutResId) {
        if (context == null || itemLayoutResId < 0) {
            throw new RuntimeException("context == null || itemLayoutResId < 0 || " +
                    "dataSource == null, please check your params");
        }
    }

    public void setData(List<T> dataSource) {
        setData(dataSource, true);
    }

    /**
     * 更新数据列表
     *
     * @param isUpdate   是否刷新当前ListView
     */
    public void setData(List<T> dataSource, boolean isUpdate) {
        // The list is kept by reference, so later changes the caller makes to it show after
        // update().
        this.mData = dataSource;
        if (isUpdate) {
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return mData;
    }

    public boolean hasData() {
        return (mData != null && mData.size() > 0);
    }

    public void update() {
        notifyDataSetChanged();
    }

    public void clearData() {
        if (mData != null) {
            // Empties the caller's own list; with a null list nothing is cleared and no redraw
            // happens.
            mData.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // With a list present, List.get throws for a position outside 0..size-1.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder = CommonViewHolder.getViewHolder(mContext, convertView,
                parent, mItemLayoutId);
        fillItemData(viewHolder, position, getItem(position));
        return viewHolder.getContentView();
    }

    /**
     * @param bean       区分getItem()
     */
    protected abstract void fillItemData(CommonViewHolder viewHolder, int position, T bean);
}
