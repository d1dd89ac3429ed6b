package com.qx.vedio.editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.vedio.editor.model.bean.VedioBean;
import com.qx.vedio.editor.util.DensityUtil;
import com.qx.vedio.editor.util.GlideUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 选择本地视频最下面列表：已选素材的缩略图，视频带时长
 */
public class ScanImportBottomAdapter extends RecyclerView.Adapter<ScanImportBottomAdapter.HolderScanView> {
    private List<VedioBean> imageBeans = new ArrayList<>();
    private Context mContext;
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");

    public ScanImportBottomAdapter(Context context) {
        mContext = context;
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public void setList(List<VedioBean> imageBeans) {
        this.imageBeans = imageBeans;
        notifyDataSetChanged();
    }

    public void clear() {
        imageBeans.clear();
        notifyDataSetChanged();
    }

    @Override
    public HolderScanView onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = DensityUtil.dip2px(mContext, 60);
        int margin = DensityUtil.dip2px(mContext, 4);
        FrameLayout layout = new FrameLayout(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        layout.setLayoutParams(params);
        ImageView vedio = new ImageView(mContext);
        vedio.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(vedio, new FrameLayout.LayoutParams(size, size));
        TextView time = new TextView(mContext);
        time.setTextColor(Color.WHITE);
        time.setTextSize(10);
        time.setShadowLayer(2, 0, 0, Color.BLACK);
        layout.addView(time, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));
        return new HolderScanView(layout, vedio, time);
    }

    @Override
    public void onBindViewHolder(HolderScanView holder, int position) {
        VedioBean bean = imageBeans.get(position);
        GlideUtil.loadImageCache(mContext, bean.filePath, holder.vedio);
        // Only videos have a duration; pictures show none.
        if (bean.playtime > 0) {
            holder.time.setText(format.format(new Date(bean.playtime)));
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return imageBeans.size();
    }

    static class HolderScanView extends RecyclerView.ViewHolder {
        ImageView vedio;
        TextView time;

        HolderScanView(View view, ImageView vedio, TextView time) {
            super(view);
            this.vedio = vedio;
            this.time = time;
        }
    }
}
