/*
 * Feeds a RecyclerView picker from a list of VedioBean entries: mediaType 3 entries become
 * date-header rows and all others become thumbnail rows showing a duration and a selection-order
 * badge. Every bind reads its bean by position from the list given to setList. Selection state is
 * split between each bean's isSelect flag and the shared AppApplication.selectPath, whose order
 * numbers the badges. notifyDataSetEdit repaints just those badges through the payload form of
 * onBindViewHolder.
 */
package com.qx.vedio.editor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.dialog.PlayVedioDialog;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.SelectBusBean;
import com.qx.vedio.editor.model.bean.VedioBean;
import com.qx.vedio.editor.util.DensityUtil;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.GlideUtil;
import com.qx.vedio.editor.util.Utils;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ScanImportVedioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private List<VedioBean> imageBeans = new ArrayList<>();
    private Context mContext = null;
    /**
     * Upper bound on how many paths may be in selectPath before unselected tiles stop responding;
     * it is 8 unless setMaxSelectedNum changes it.
     */
    int MaxSelectedNum = 8;
    private LayoutInflater mInflater;
    /**
     * Formats durations as minutes and seconds. The constructor sets it to UTC so the device's
     * offset does not shift the value; for example, a playtime of 75000 ms shows 01:15.
     */
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Thumbnail height in pixels, one third of Utils.getWidth, applied to each thumbnail holder as
     * it is created.
     */
    private int with;


    @Override
    public int getItemViewType(int position) {
        if(imageBeans.get(position).mediaType == 3){
            return TYPE_1;
        }
        return TYPE_2;
    }

    public ScanImportVedioAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        with = Utils.getWidth(context)/3;
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public void setList(List<VedioBean> imageBeans) {
        // The caller's list is kept by reference, so clear() and edits made through getList act on
        // that same list.
        this.imageBeans = imageBeans;
        notifyDataSetChanged();
    }

    public void clear() {
        imageBeans.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==TYPE_1){
            View view = mInflater.inflate(R.layout.scan_title, parent, false);
            return new HolderTitleView(view);
        }
        View view = mInflater.inflate(R.layout.item_import_vedio, parent, false);
        return new HolderScanView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        final VedioBean bean = imageBeans.get(position);
        if (h instanceof HolderScanView) {
            initScanView((HolderScanView) h, bean, position);
        } else if(h instanceof HolderTitleView){
            initTitleView((HolderTitleView) h, bean, position);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        // A non-empty payload, such as the one notifyDataSetEdit sends, only refreshes the
        // selection badge of thumbnail rows and leaves header rows untouched. Without a payload
        // the full bind runs.
        if(!payloads.isEmpty()){
            final VedioBean imageBean = getList().get(position);
            if(holder instanceof HolderScanView){
                initSdelectView((HolderScanView) holder, imageBean, position);
            }
        }else {
            onBindViewHolder(holder,position);
        }

    }

    private void initSdelectView(HolderScanView holder,VedioBean bean,int position){
        if(bean.isSelect){
            // indexOf is zero-based, so the first selected path shows 1; a bean flagged selected
            // whose path is not in selectPath shows 0.
            int index = AppApplication.selectPath.indexOf(bean.filePath)+1;
            holder.selectTv.setText(index+"");
            holder.selectTv.setVisibility(View.VISIBLE);
        }else {
            holder.selectTv.setVisibility(View.GONE);
        }
    }

    public void notifyDataSetEdit() {
        notifyItemRangeChanged(0, getItemCount(),"true");
    }

    class HolderScanView extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        RelativeLayout layout2;
        ImageView vedio;
        TextView time;
        ImageView playIv;
        TextView selectTv;


        public HolderScanView(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setTag(this);
            // The thumbnail and layout2 are given the same LayoutParams object, so layout2 also
            // takes the thumbnail's width and the height `with`.
            ViewGroup.LayoutParams params = vedio.getLayoutParams();
            params.height = with;
            vedio.setLayoutParams(params);
            layout2.setLayoutParams(params);
        }
    }

    private void initScanView(HolderScanView holder, final VedioBean bean, final int position) {
        if (bean == null) {
            return;
        }
        GlideUtil.loadImageCache(mContext, bean.filePath, holder.vedio);
        holder.time.setText(format.format(new Date(bean.playtime)));
        initSdelectView(holder,bean,position);
        // Only the last row gets 130 dp of bottom padding. The else branch resets it because
        // holders are recycled, and one that was last may be reused higher up.
        if(position==getItemCount()-1){
            holder.layout.setPadding(0,0,0,DensityUtil.dip2px(mContext,130));
        }else {
            holder.layout.setPadding(0,0,0,0);
        }

        // A tap is accepted while fewer than MaxSelectedNum paths are selected, or whenever the
        // bean is already selected so it can still be deselected; with 8 of 8 chosen, an
        // unselected tile ignores taps. The handler never touches selectTv, so the badge changes
        // only on a later bind.
        holder.vedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips bean.isSelect and posts SelectBusBean VEDIO_SELECT with the path. This
                // class never changes selectPath itself.
                if (AppApplication.selectPath.size() < MaxSelectedNum || bean.isSelect) {
                    bean.isSelect = !bean.isSelect;
                    EventBusUtil.sendEvent(new SelectBusBean(Constant.VEDIO_SELECT, bean.filePath));
                }
            }
        });
        holder.playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the play icon opens PlayVedioDialog for the file; confirming there
                // applies the same limit check and toggle as tapping the thumbnail.
                new PlayVedioDialog(mContext, bean.filePath).setListerner(new PlayVedioDialog.playListener() {
                    @Override
                    public void onOK() {
                        if (AppApplication.selectPath.size() < MaxSelectedNum || bean.isSelect) {
                            bean.isSelect = !bean.isSelect;
                            EventBusUtil.sendEvent(new SelectBusBean(Constant.VEDIO_SELECT, bean.filePath));
                        }
                    }
                });
            }
        });
    }

    class HolderTitleView extends RecyclerView.ViewHolder {
        TextView title;

        public HolderTitleView(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

    private void initTitleView(HolderTitleView holder, final VedioBean bean, final int position) {
        if (bean == null) {
            return;
        }
        // Headers show bean.time as a date in the device's default time zone, unlike the UTC
        // duration format.
        holder.title.setText(dateFormat.format(new Date(bean.time)));
    }

    public List<VedioBean> getList() {
        return imageBeans;
    }

    @Override
    public int getItemCount() {
        return imageBeans.size();
    }

    /**
     * Hands the file to an external viewer through ACTION_VIEW. On API 24 and above the path goes
     * through the FileProvider authority named after the package; otherwise a file URI is used.
     */
    private void PlayVedio(String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        //判断版本是否在7.0以上
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, AppApplication.mContext.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "video/*");
        mContext.startActivity(intent);
    }

    public int getMaxSelectedNum() {
        return MaxSelectedNum;
    }

    public void setMaxSelectedNum(int maxSelectedNum) {
        // Affects only later clicks; beans already selected beyond a lowered limit stay selected.
        MaxSelectedNum = maxSelectedNum;
    }
}
