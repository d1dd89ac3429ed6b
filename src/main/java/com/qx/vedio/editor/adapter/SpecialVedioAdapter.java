/*
 * Shows a list of FilterBean entries as rows with a bitmap and a name, and tracks one selected row
 * in FlagPosition. A full bind sets the image, the text, the flag visibility and a click listener.
 * Clicking an unselected row records its position and posts a FILTER_SELECT event carrying the
 * bean's index through EventBusUtil. It then re-notifies every row with a payload, so only the
 * flag visibility is refreshed.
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

public class SpecialVedioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<FilterBean> imageBeans = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext = null;
    /**
     * -1 means no row is selected, because no adapter position equals it, so every flag starts
     * hidden.
     */
    private int FlagPosition = -1;

    public SpecialVedioAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws all rows.
     */
    public void setList(List<FilterBean> leftListBeans) {
        imageBeans = leftListBeans;
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, so a list handed to setList is emptied for its caller too.
     */
    public void clear() {
        imageBeans.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpecialVedioAdapter.HolderScanView(mInflater.inflate(R.layout.vedio_special_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterBean scanBarcodeEntity = imageBeans.get(position);
        if (holder instanceof SpecialVedioAdapter.HolderScanView) {
            initScanView((SpecialVedioAdapter.HolderScanView) holder, scanBarcodeEntity, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind. Any payload, including the "" sent by
        // notifyDataItemCount, only updates the flag.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Luôn cập nhật flag cho item hiện tại
            if (holder instanceof SpecialVedioAdapter.HolderScanView) {
                initLineCountView((SpecialVedioAdapter.HolderScanView) holder, position);
            }
        }
    }

    public void notifyDataItemCount() {
        // Passing a payload routes the change to the three-argument onBindViewHolder, so bitmaps
        // and listeners are left as they are.
        notifyItemRangeChanged(0, getItemCount(), "");
    }

    private void initLineCountView(SpecialVedioAdapter.HolderScanView mLineCountHolder, int position) {
        // Example: after a click on row 2, FlagPosition is 2, so row 2 shows its flag and every
        // other row hides it.
        mLineCountHolder.flagView.setVisibility(FlagPosition == position ? View.VISIBLE : View.GONE);
    }

    private void initScanView(SpecialVedioAdapter.HolderScanView mScanHolder, FilterBean mLeftaudioBeans, int position) {
        // A null entry leaves whatever the holder showed before.
        if (mLeftaudioBeans == null) {
            return;
        }
        mScanHolder.vedio.setImageBitmap(mLeftaudioBeans.bitmap);
        mScanHolder.time.setText(mLeftaudioBeans.name);
        // Cập nhật trạng thái flag trực tiếp
        mScanHolder.flagView.setVisibility(FlagPosition == position ? View.VISIBLE : View.GONE);

        mScanHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already selected does nothing, so no duplicate event is
                // sent.
                if (FlagPosition != position) {
                    FlagPosition = position;
                    EventBusUtil.sendEvent(new PositionBusBean(Constant.FILTER_SELECT, mLeftaudioBeans.index));
                    notifyDataItemCount();
                }
            }
        });
    }
    public List<FilterBean> getList() {
        return imageBeans;
    }

    @Override
    public int getItemCount() {
        return imageBeans.size();
    }

    class HolderScanView extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView vedio;
        ImageView vedioDsc;
        TextView time;
        View flagView;

        public HolderScanView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Stores the holder on its root view, so code that has only the view can get the
            // holder back.
            itemView.setTag(this);
        }
    }
}
