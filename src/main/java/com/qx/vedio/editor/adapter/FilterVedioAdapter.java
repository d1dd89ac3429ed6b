/*
 * A RecyclerView adapter that shows filter previews as a bitmap and a name, and marks one selected
 * row with a flag view. Tapping a row that is not already selected stores its position in
 * FlagPosition and posts a PositionBusBean with FILTER_SELECT and the bean's index over the event
 * bus. It then calls notifyItemRangeChanged over every row with a payload. That payload sends each
 * rebind to the payload overload, which only toggles the flag instead of resetting image, text and
 * listener. FlagPosition is the state shared by the click handler and both bind paths.
 */
package com.qx.vedio.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.FilterBean;
import com.qx.vedio.editor.model.bean.PositionBusBean;
import com.qx.vedio.editor.util.EventBusUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterVedioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext = null;
    private LayoutInflater mInflater;
    private List<FilterBean> imageBeans = new ArrayList<>();
    /**
     * -1 means no row is selected; this is a list position, not the bean's index, and setList and
     * clear do not reset it.
     */
    private int FlagPosition = -1;


    public void setList(List<FilterBean> list) {
        // Kept by reference; a null list makes getItemCount throw.
        this.imageBeans = list;
        notifyDataSetChanged();
    }

    public void clear() {
        // Clears the list in place, which is the caller's list once setList has been used.
        imageBeans.clear();
        notifyDataSetChanged();
    }

    public FilterVedioAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HolderScanView(mInflater.inflate(R.layout.vedio_filte_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FilterBean bean = imageBeans.get(position);
        if (holder instanceof HolderScanView) {
            initScanView((HolderScanView) holder, bean, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // No payload means a full bind; any payload, such as the "" from notifyDataItemCount, only
        // refreshes the flag view.
        if (payloads.isEmpty()) {
            this.onBindViewHolder(holder, position);
        } else if (holder instanceof HolderScanView) {
            initLineCountView((HolderScanView) holder, position);
        }
    }

    public void notifyDataItemCount() {
        // The "" payload is non-null, so it reaches the payloads list and rows take the light
        // flag-only rebind path.
        notifyItemRangeChanged(0, getItemCount(), "");
    }

    private void initLineCountView(HolderScanView holder, int position) {
        holder.flagView.setVisibility(FlagPosition == position ? View.VISIBLE : View.GONE);
    }

    private void initScanView(HolderScanView holder, final FilterBean bean, final int position) {
        if (bean == null)
            return;
        holder.vedio.setImageBitmap(bean.bitmap);
        holder.time.setText(bean.name);
        holder.flagView.setVisibility(FlagPosition == position ? View.VISIBLE : View.GONE);
        // position is captured at bind time, and each full bind replaces the listener with one
        // holding the current position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the selected row sends nothing and redraws nothing. Example:
                // FlagPosition 2, tap row 5, FlagPosition becomes 5, row 5's bean.index is posted,
                // and the rebind hides the flag on row 2 and shows it on row 5.
                if (FlagPosition != position) {
                    FlagPosition = position;
                    EventBusUtil.sendEvent(new PositionBusBean(Constant.FILTER_SELECT, bean.index));
                    notifyDataItemCount();
                }
            }
        });
    }

    class HolderScanView extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        ImageView vedio;
        TextView time;
        View flagView;

        public HolderScanView(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

    public List<FilterBean> getList() {
        return imageBeans;
    }

    @Override
    public int getItemCount() {
        return imageBeans.size();
    }
}
