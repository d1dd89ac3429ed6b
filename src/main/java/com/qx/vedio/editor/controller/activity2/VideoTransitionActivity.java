/*
 * Shows a horizontal list of named transition types under the video preview. findView wraps each
 * label in txt in a TransitionType and attaches GalleryAdapter, an inner class that reads that
 * list and draws each entry as a circular image with its label. onClick closes the screen on back
 * and pauses playback when the preview is tapped.
 */
package com.qx.vedio.editor.controller.activity2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lansosdk.LanSongFilter.LanSongBlurFilter;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.controller.activity2.bean.TransitionType;
import com.qx.vedio.editor.util.UIUtils;
import com.qx.vedio.editor.view.CustomTextView;

import java.util.ArrayList;

/**
 * 转场Activity
 */
public class VideoTransitionActivity extends VideoControlActivity implements View.OnClickListener {
    View mSlectedView;
    ArrayList<TransitionType> mTransitionTypeList;
    /**
     * The order of this array is the order of the list, one item per label.
     */
    String[] txt = {"光斑模糊变清晰", "开场", "缩放转场", "模糊变清晰", "倒计时", "电视开机", "电视关机", "横滑", "卷动", "横线", "竖线", "旋转", "圆环"};

    @Override
    protected void findView() {
        super.findView();
        BottomImg.setVisibility(View.GONE);
        mSlectedView = LayoutInflater.from(this).inflate(R.layout.include_video_transition, null);
        mBottomRootView.addView(mSlectedView);
        // The list is filled before the adapter is attached because getItemCount reads it.
        mTransitionTypeList = new ArrayList<>();
        for (int i = 0; i < txt.length; i++) {
            TransitionType type = new TransitionType();
            type.setTxt(txt[i]);
            mTransitionTypeList.add(type);
        }
        RecyclerView rv = (RecyclerView) mSlectedView.findViewById(R.id.rv_video_transition_type_selected);
        CustomTextView tv_cancle_transiation = (CustomTextView) mSlectedView.findViewById(R.id.ctv_cancle_transiation);
        tv_cancle_transiation.setOnClickListener(this);

        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(linearLayout);
        // GalleryAdapter is an inner class, so it reads this activity's mTransitionTypeList and
        // Dp2Px directly.
        mImageAdapter = new GalleryAdapter(this);
        rv.setAdapter(mImageAdapter);

        //控制特效Lay
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mSlectedView.getLayoutParams();
        relativeParams.addRule(RelativeLayout.BELOW, R.id.ff_center_layout);
        relativeParams.width = UIUtils.getScreenWidth(this);
        mSlectedView.setLayoutParams(relativeParams);

        //控制底部Lay
        ViewGroup.LayoutParams viewParams = mBottomRootView.getLayoutParams();
        // Enlarges the bottom area to 235dp to make room for the transition list under the
        // inherited controls.
        viewParams.height = Dp2Px(this, 235);
        mBottomRootView.setLayoutParams(viewParams);

        drawPadView.setOnClickListener(this);
    }

    @Override
    public void inti() {
        super.inti();
        getLeftImg().setOnClickListener(this);
        getCenterTxt().setText("视频转场");
        getRightTxt().setOnClickListener(this);
        getRightTxt().setVisibility(View.VISIBLE);
        // The "path" extra is both the video shown and the source for mFrameSelected's frames.
        mVideoPath = getIntent().getStringExtra("path");
        mFrameSelected.setVideoUrl(mVideoPath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bbqm_basetitle_leftbackimg:
                finish();
                break;
            case R.id.id_videomosic_drawpadview:
                if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setPlayWhenReady(false);
                    mPlay.setImageResource(R.mipmap.float_start);
                }
                break;
        }
    }

    GalleryAdapter mImageAdapter;

    /**
     * Binds each TransitionType to a circular placeholder image and its label, with extra padding
     * only at the two ends of the row.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

        private LayoutInflater mInflater;

        public GalleryAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Reads the list that findView builds, so the adapter must not be asked for its count
            // before then.
            return mTransitionTypeList.size();
        }

        /**
         * 创建ViewHolder
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(
                    R.layout.item_video_transition_type, parent, false);
            final ViewHolder viewHolder = new ViewHolder(view);

            // Child views are looked up once per inflated item and kept in the holder, so
            // rebinding a recycled view does not search again.
            viewHolder.mImg = (ImageView) view.findViewById(R.id.iv_video_transition_type);
            viewHolder.mTxt = (TextView) view.findViewById(R.id.tv_video_transition_txt);

            viewHolder.RootView = view;

            return viewHolder;
        }

        /**
         * 设置值
         */
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int position) {
            RecyclerView.LayoutParams linearParmas = (RecyclerView.LayoutParams) viewHolder.RootView.getLayoutParams();
            // Recycled holders move between positions, so both margins are set on every bind. With
            // 13 items, position 0 gets 20dp on the left and position 12 gets 20dp on the right; a
            // single-item list gets only the left margin.
            linearParmas.leftMargin = position == 0 ? Dp2Px(VideoTransitionActivity.this, 20) : 0;
            linearParmas.rightMargin = (position != 0 && position == getItemCount() - 1) ? Dp2Px(VideoTransitionActivity.this, 20) : 0;
            viewHolder.RootView.setLayoutParams(linearParmas);

            // Loads the same drawable for every item as a center-cropped bitmap; overriding
            // setResource wraps it in a circular RoundedBitmapDrawable before it is shown.
            Glide.with(VideoTransitionActivity.this).load(R.mipmap.audio_import_iv1).asBitmap().centerCrop().into(new BitmapImageViewTarget(viewHolder.mImg) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    viewHolder.mImg.setImageDrawable(circularBitmapDrawable);
                }
            });
            // Shows the label taken from txt at this position.
            viewHolder.mTxt.setText(mTransitionTypeList.get(position).getTxt());
            new LanSongBlurFilter();
        }

        /**
         * Holds the views that onCreateViewHolder fills in: the image, the label and the item's
         * root, whose margins onBindViewHolder adjusts.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;
            TextView mTxt;
            View RootView;

            public ViewHolder(View view) {
                super(view);
            }
        }

    }

}
