package com.qx.vedio.editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.model.bean.TopTitleBean;
import com.qx.vedio.editor.util.DensityUtil;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹列表：封面、名称和数量，点击后发出 TitleBusBean(Constant.TITLE_SELECT, 文件夹名)
 */
public class ScanTopTitleAdapter extends RecyclerView.Adapter<ScanTopTitleAdapter.HolderTitleView> {
    private List<TopTitleBean> titleBeans = new ArrayList<>();
    private Context mContext;

    public ScanTopTitleAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<TopTitleBean> titleBeans) {
        this.titleBeans = titleBeans;
        notifyDataSetChanged();
    }

    public void clear() {
        titleBeans.clear();
        notifyDataSetChanged();
    }

    @Override
    public HolderTitleView onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = DensityUtil.dip2px(mContext, 60);
        int padding = DensityUtil.dip2px(mContext, 10);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding / 2, padding, padding / 2);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView cover = new ImageView(mContext);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(cover, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(mContext);
        name.setTextColor(Color.WHITE);
        name.setTextSize(15);
        name.setPadding(padding, 0, 0, 0);
        layout.addView(name);
        return new HolderTitleView(layout, cover, name);
    }

    @Override
    public void onBindViewHolder(HolderTitleView holder, int position) {
        final TopTitleBean bean = titleBeans.get(position);
        GlideUtil.loadImageCache(mContext, bean.path, holder.cover);
        holder.name.setText(bean.key + "（" + bean.num + "）");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.sendEvent(new TitleBusBean(Constant.TITLE_SELECT, bean.key));
            }
        });
    }

    @Override
    public int getItemCount() {
        return titleBeans.size();
    }

    static class HolderTitleView extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;

        HolderTitleView(View view, ImageView cover, TextView name) {
            super(view);
            this.cover = cover;
            this.name = name;
        }
    }
}
