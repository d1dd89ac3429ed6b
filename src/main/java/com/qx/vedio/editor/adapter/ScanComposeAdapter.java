/*
 * Shows a list of video clips as a horizontal row of thumbnails for composing, each with its
 * duration, delete and add buttons, and a play line. Taps do not change playback directly. They
 * post Constant-tagged events on the event bus with the row's current position. The only exception
 * is delete, which first removes the clip here. The playing row (playflag) and its progress
 * (percent) are shared by the full bind and the partial bind. The partial bind reads string
 * payloads so that only the add buttons, the line's visibility or the line's offset are redrawn.
 * Drag callbacks swap or remove list entries directly.
 */
package com.qx.vedio.editor.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.qx.vedio.editor.model.bean.AddBusBean;
import com.qx.vedio.editor.model.bean.PositionBusBean;
import com.qx.vedio.editor.model.bean.VedioBean;
import com.qx.vedio.editor.util.DensityUtil;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.GlideUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class ScanComposeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchMoveListener {
    private List<VedioBean> imageBeans = new ArrayList<>();
    private Context mContext = null;
    private LayoutInflater mInflater;
    /**
     * The time zone is set to UTC in the constructor, so a duration in milliseconds prints as
     * elapsed time with no local offset. For example, 75000 ms prints as "01:15".
     */
    private SimpleDateFormat format=new SimpleDateFormat("mm:ss");
    /**
     * This is the index of the row that shows the play line. It is compared with each row's
     * position in a full bind and with the "lineCount" payload.
     */
    public int playflag=0;
    /**
     * This is the share of the playing clip already played, used to offset the line. For example,
     * 0.5 puts it halfway across a 60dp thumbnail.
     */
    public float percent=0;
    public ScanComposeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * The caller's list is kept as the same object, so later deletes and swaps here also change
     * the caller's list.
     */
    public void setList(List<VedioBean> imageBeans) {
        this.imageBeans = imageBeans;
        notifyDataSetChanged();
    }
    public void clear(){
        imageBeans.clear();
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HolderScanView(mInflater.inflate(R.layout.item_compose_item, parent, false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VedioBean imageBean = imageBeans.get(position);
        if (holder instanceof HolderScanView) {
            initScanView((HolderScanView) holder, imageBean,position);
        }

        }

    /**
     * An empty payload list means a full bind. Otherwise only the first payload is read, and a
     * string that matches none of the branches leaves the row unchanged.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else{
            String payload=payloads.get(0).toString();
            if (TextUtils.equals("line",payload)){
                if (holder instanceof HolderScanView) {
                    initLineView((HolderScanView) holder);
                }
            }else if (TextUtils.equals("add_false",payload)){
                if (holder instanceof HolderScanView) {
                    initAddView((HolderScanView) holder,false,position);
                }
            }
            else if (TextUtils.equals("add_true",payload)){
                if (holder instanceof HolderScanView) {
                    initAddView((HolderScanView) holder,true,position);
                }
            }
            else if (TextUtils.equals("lineCount",payload)){
                if (holder instanceof HolderScanView) {
                    initLineCountView((HolderScanView) holder,position);
                }
            }
        }
    }


    /**
     * playflag must already name the playing row, because only that row is rebound, and only its
     * line margin moves.
     */
    public void notifyDataSetLine(float percent){
        this.percent=percent;
        notifyItemChanged(playflag,"line");
    }
    /**
     * The payload is sent to every row. The payloads this adapter handles are "add_true",
     * "add_false" and "lineCount".
     */
    public void notifyDataSetItemCount(String payload){
        notifyItemRangeChanged(0, getItemCount(),payload);
    }
    /**
     * With flag true, every row shows its right add button and only the first row shows its left
     * one. With flag false, both buttons are hidden and the play line is turned off.
     */
    private void initAddView(HolderScanView holder,boolean flag,int position){
        if (flag){
              holder.leftAdd.setVisibility(position==0?View.VISIBLE:View.GONE);
              holder.rightAdd.setVisibility(View.VISIBLE);
        }else{
            holder.leftAdd.setVisibility(View.GONE);
            holder.rightAdd.setVisibility(View.GONE);
            // an index beyond any item, so no item shows the play line
            playflag=100;
            holder.line.setVisibility(View.GONE);
        }
    }
    private void initLineCountView(HolderScanView holder,int position){
        holder.line.setVisibility(position==playflag?View.VISIBLE:View.GONE);
    }
    /**
     * The margin is percent times 60dp in pixels. For example, at density 2 and percent 0.25 the
     * margin is 0.25 × 120 = 30px. The cast requires the line's parent to be a RelativeLayout.
     */
    private void initLineView(HolderScanView holder){
        int width=(int) (percent* DensityUtil.dip2px(mContext,60));
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)holder.line.getLayoutParams();
        params.leftMargin=width;
        holder.line.setLayoutParams(params);
    }
    /**
     * The click listeners read the holder's current position when clicked, not the position passed
     * in here.
     */
    private void initScanView(final HolderScanView holder, VedioBean imageBean,final int position) {
        if (imageBean == null) {
            return;
        }
        GlideUtil.loadImageCache(mContext,imageBean.filePath,holder.vedio);
        holder.leftAdd.setVisibility(position==0?View.VISIBLE:View.GONE);
        holder.line.setVisibility(position==playflag?View.VISIBLE:View.GONE);
        // The playtime field is treated as milliseconds of duration and printed as mm:ss.
        holder.time.setText(format.format(new Date(imageBean.playtime)));
        holder.closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // With one clip left, deleting is refused and a toast is shown instead.
                   if (getItemCount()==1){
                       ToastUtils.showToast("单视频不能删除");
                       return;
                   }
                   // A drag moves rows without binding them again, so the row's place is read now.
                   int position = holder.getAdapterPosition();
                   // The clip is removed here before the event is posted. The event carries the
                   // index it had, so the listener can drop its matching data.
                   imageBeans.remove(position);
                    notifyDataSetChanged();
                    EventBusUtil.sendEvent(new PositionBusBean(Constant.COMPOSE_DELETE,position));
            }
        });
        holder.leftAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than 7 items means 8 are already present, which matches the toast's limit
                // of 8.
                if (getItemCount()>7){
                    ToastUtils.showToast("最多选中8个素材");
                    return;
                }
                // The true flag marks an insert on the left. The right button sends false.
                EventBusUtil.sendEvent(new AddBusBean(Constant.COMPOSE_ADD,holder.getAdapterPosition(),true));
            }
        });
        holder.rightAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItemCount()>7){
                    ToastUtils.showToast("最多选中8个素材");
                    return;
                }
                EventBusUtil.sendEvent(new AddBusBean(Constant.COMPOSE_ADD,holder.getAdapterPosition(),false));
            }
        });
        holder.vedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.sendEvent(new PositionBusBean(Constant.COMPOSE_PLAY,holder.getAdapterPosition()));
            }
        });


    }

    /**
     * This returns the live list, including any reordering done by drags.
     */
    public List<VedioBean> getList() {
        return imageBeans;
    }


    @Override
    public int getItemCount() {
        return imageBeans.size();
    }


    /**
     * Both entries are swapped and the rows are moved without being rebound. That is why the click
     * handlers look up the position at click time.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(imageBeans, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        LogUtil.show("onItemMove====="+fromPosition+"="+toPosition);
        return true;
    }

    /**
     * The entry is removed with a row animation. Unlike the delete button, no event is posted.
     */
    @Override
    public boolean onItemRemove(int position) {
        imageBeans.remove(position);
        notifyItemRemoved(position);

        LogUtil.show("onItemRemove====="+position);

        return true;
    }

    /**
     * ButterKnife.bind fills these fields through the generated binder. The holder is also stored
     * as the item view's tag.
     */
    class HolderScanView extends RecyclerView.ViewHolder {
        ImageView leftAdd;
        ImageView vedio;
        ImageView closeIv;
        ImageView rightAdd;
        TextView time;
        View line;
        View kuang;
        RelativeLayout layout2;
        public HolderScanView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);

        }
    }

}
