/*
 * A RecyclerView adapter that lists audio entries with name, author and a play button.
 * playPosition records the last row whose button was tapped. Binding highlights that row's icon
 * and background and shows play or pause from the bean's isPlay flag. It forces isPlay false on
 * every other row as it binds. A tap sets playPosition, toggles that bean's isPlay and posts a
 * PositionBusBean with AUDIO_PLAY_SELECT and the list position. It then redraws all rows, so the
 * previously playing row loses its flag when rebound.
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
import com.qx.vedio.editor.model.bean.AudioBean;
import com.qx.vedio.editor.model.bean.PositionBusBean;
import com.qx.vedio.editor.util.EventBusUtil;

import java.util.ArrayList;
import java.util.List;

public class ScanAudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext = null;
    private LayoutInflater mInflater;
    private List<AudioBean> imageBeans = new ArrayList<>();
    /**
     * -1 means no row is active; setList and clear do not reset it.
     */
    private int playPosition = -1;


    public void setList(List<AudioBean> list) {
        this.imageBeans = list;
        notifyDataSetChanged();
    }

    public void clear() {
        imageBeans.clear();
        notifyDataSetChanged();
    }

    public ScanAudioAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HolderScanView(mInflater.inflate(R.layout.item_import_audio, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AudioBean bean = imageBeans.get(position);
        if (holder instanceof HolderScanView) {
            initScanView((HolderScanView) holder, bean, position);
        }
    }

    private void initScanView(HolderScanView holder, final AudioBean bean, final int position) {
        if (bean == null)
            return;
        holder.vedio.setImageResource(playPosition == position ? R.mipmap.audio_import_iv1 : R.mipmap.audio_import_iv2);
        // Binding changes the bean itself, and a bean in a row that is not rebound keeps isPlay
        // until it next binds.
        if (playPosition != position) bean.isPlay = false;
        holder.name.setText(bean.name);
        holder.author.setText(bean.author);
        holder.playBtn.setImageResource(!bean.isPlay ? R.mipmap.audio_import_play : R.mipmap.audio_import_pause);
        holder.layout.setBackgroundResource(playPosition == position ? R.color.color_ff8_yin33 : R.color.ysf_transparent);

        holder.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: row 1 is playing and row 1 is tapped again, so isPlay turns false and
                // the icon returns to play while the row stays highlighted. Tapping row 3 instead
                // makes row 3 play, and the redraw clears row 1.
                playPosition = position;
                bean.isPlay = !bean.isPlay;
                // Posts the list position, not a bean field.
                EventBusUtil.sendEvent(new PositionBusBean(Constant.AUDIO_PLAY_SELECT, position));
                // A full redraw is needed because both the old and the new active row change their
                // icons and background.
                notifyDataSetChanged();
            }
        });
    }

    class HolderScanView extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        ImageView vedio;
        TextView name;
        TextView author;
        ImageView playBtn;


        public HolderScanView(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

    public List<AudioBean> getList() {
        return imageBeans;
    }

    @Override
    public int getItemCount() {
        return imageBeans.size();
    }
}
