/*
 * Feeds a header/footer grid with one card per ElectronicPhotoStartModel in the list passed to the
 * constructor. getView delegates to getNormalView, which reuses recycled rows through a ViewHolder
 * stored as the row's tag. It then sizes the cover image from the grid's current width, loads the
 * cover with Glide, and shows the name and a VIP badge. The list is kept by reference, so later
 * changes to it appear once the grid redraws.
 */
package com.qx.vedio.editor.controller.activity2.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.controller.activity2.bean.ElectronicPhotoStartModel;
import com.qx.vedio.editor.controller.activity2.utils.RoundImageView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;

public class VideoCardDianAdapter extends BaseAdapter {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    ArrayList<ElectronicPhotoStartModel> mPhotoList;
    Context context;
    GridViewWithHeaderAndFooter gridView;
    private LayoutInflater mInflater;

    public VideoCardDianAdapter(Context context, ArrayList<ElectronicPhotoStartModel> photoList, GridViewWithHeaderAndFooter gridView) {
        mPhotoList = photoList;
        this.context = context;
        this.gridView = gridView;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no rows instead of failing.
        if (mPhotoList != null)
            return mPhotoList.size();
        return 0;
    }

    /**
     * Returns the position boxed as an Integer; callers read the model from the list by that
     * index.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getNormalView(convertView, parent, position);
    }

    private View getNormalView(View convertView, ViewGroup parent, int position) {
        final ViewHolder viewHolder;
        // Only a fresh row inflates the layout and looks up its children; recycled rows take the
        // cached holder from their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_electornic_photo_list, parent, false);
            viewHolder.ivBg = (RoundImageView) convertView.findViewById(R.id.iv_bg);
            viewHolder.VipTag = (ImageView) convertView.findViewById(R.id.iv_vip_tag);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_file_name);
            viewHolder.mAdView = (CardView) convertView.findViewById(R.id.splash_container_center);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility is reset on every bind because a recycled row keeps whatever state its last
        // item left; the card view is always hidden here.
        viewHolder.ivBg.setVisibility(View.VISIBLE);
        viewHolder.VipTag.setVisibility(View.VISIBLE);
        viewHolder.mAdView.setVisibility(View.GONE);
        Log.d("获取TAG", position + "");
        ElectronicPhotoStartModel templateInfo = mPhotoList.get(position);
        // A need_pay of exactly 1 shows the badge; any other value hides it.
        if (templateInfo.need_pay == 1) {
            viewHolder.VipTag.setVisibility(View.VISIBLE);
        } else
            viewHolder.VipTag.setVisibility(View.GONE);
        // Gives each image half the grid width minus one spacing, scaled to a 720:1280 portrait
        // ratio. For a width of 1080 and a spacing of 20, integer math gives 1060 / 2 = 530, then
        // 530 * 1280 / 720 = 942. The grid's width is read at bind time, so the grid must already
        // be laid out.
        int Height = (gridView.getWidth() - gridView.getHorizontalSpacing()) / 2 * 1280 / 720;
        ViewGroup.LayoutParams layoutParams = viewHolder.ivBg.getLayoutParams();
        layoutParams.height = Height;
        viewHolder.ivBg.setLayoutParams(layoutParams);
        // The cover string is percent-decoded before loading. A 10% thumbnail shows first, one
        // drawable serves as both placeholder and error image, and the disk cache keeps both the
        // source and the resized result.
        Glide.with(context)
                .load(Uri.decode(templateInfo.cover))
                .thumbnail(0.1f)
                .placeholder(R.mipmap.video_cover_load_failed)
                .error(R.mipmap.video_cover_load_failed)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.ivBg);
        viewHolder.name.setText(templateInfo.name);
        // Runs last, so when the global setting's state is false the badge is hidden even for paid
        // items.
        if (!AppApplication.settingsBean.state) {
            viewHolder.VipTag.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private TextView name;
        private RoundImageView ivBg;
        private CardView mAdView;
        private ImageView VipTag;
    }
}
