/*
 * Implements a slide-up emoji picker panel: a row of category tabs in a horizontal RecyclerView
 * decides which drawable set the GridView below shows, and picks are reported through the
 * onEmjoyClick listener. Construction only inflates the layout and finds the child views. inti
 * must then be called once the panel sits in a LinearLayout, because it casts the layout params,
 * sizes the panel and builds both adapters. Selecting a tab rewrites the shared TypeSelected
 * flags, raises the panel with goTop and rebuilds EmjList in Refresh_emj; the close button lowers
 * it with goBottom. Both slides animate the top margin, and isBottom guards them so each direction
 * runs only from the other state.
 */
package com.qx.vedio.editor.controller.activity2.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.adapter.CommonAdapter;
import com.qx.vedio.editor.adapter.CommonViewHolder;
import com.qx.vedio.editor.controller.activity2.VideoControlActivity;
import com.qx.vedio.editor.controller.activity2.bean.EmjModel;
import com.qx.vedio.editor.controller.activity2.bean.EmjoyTypeSelected;

import java.util.ArrayList;

public class EmjoySelected extends FrameLayout implements View.OnClickListener {
    ImageView mClosed;//关闭
    TextView mIntro;//介绍
    GridView mEmjoyConetnt;//内容
    RecyclerView mTypeSelected;//选择类型
    /**
     * Category tabs in display order; index 0 is the add-picture tab, and the tab click handler
     * leaves exactly the clicked entry selected, which Refresh_emj and the tab adapter both read.
     */
    ArrayList<EmjoyTypeSelected> TypeSelected;
    /**
     * Backing list of the grid adapter; Refresh_emj clears and refills this instance rather than
     * replacing it, then notifies adapetr.
     */
    ArrayList<EmjModel> EmjList;
    CommonAdapter adapetr;
    Context context;
    View view;
    /**
     * True while the panel is lowered; it starts true, and goTop and goBottom flip it before their
     * animation starts, so a second call in the same direction does nothing.
     */
    public boolean isBottom = true;
    /**
     * Length in milliseconds of each slide animation, passed as the ValueAnimator duration.
     */
    public int animDuration = 500;
    /**
     * Panel height in pixels (300dp), set by inti; both slides use it to compute their travel
     * distance.
     */
    private int ViewHeight = 0;
    /**
     * Resting top margin in pixels (-45dp), set by inti; goBottom from a fully raised panel ends
     * the slide at this value.
     */
    private int TopViewMargin = 0;
    /**
     * Most recent slide animation, kept so goTop can cancel it before starting its own.
     */
    private ValueAnimator slideAnimator;


    /**
     * Default sticker set of 56 resource ids, shown full size with no thumbnails, used by the tab
     * at index 1 and by the grid's initial fill.
     */
    private int[] emjList = {R.mipmap.emj1, R.mipmap.emj2, R.mipmap.emj3, R.mipmap.emj4, R.mipmap.emj5, R.mipmap.emj6, R.mipmap.emj7, R.mipmap.emj8
            , R.mipmap.emj9, R.mipmap.emj10, R.mipmap.emj11, R.mipmap.emj12, R.mipmap.emj13, R.mipmap.emj14, R.mipmap.emj15, R.mipmap.emj16, R.mipmap.emj17
            , R.mipmap.emj18, R.mipmap.emj19, R.mipmap.emj20, R.mipmap.emj21, R.mipmap.emj22, R.mipmap.emj23, R.mipmap.emj24, R.mipmap.emj25, R.mipmap.emj26
            , R.mipmap.emj27, R.mipmap.emj28, R.mipmap.emj29, R.mipmap.emj30, R.mipmap.emj31, R.mipmap.emj32, R.mipmap.emj33, R.mipmap.emj34, R.mipmap.emj35
            , R.mipmap.emj36, R.mipmap.emj37, R.mipmap.emj38, R.mipmap.emj39, R.mipmap.emj40, R.mipmap.emj41, R.mipmap.emj42, R.mipmap.emj43, R.mipmap.emj44
            , R.mipmap.emj45, R.mipmap.emj46, R.mipmap.emj47, R.mipmap.emj48, R.mipmap.emj49, R.mipmap.emj50, R.mipmap.emj51, R.mipmap.emj52, R.mipmap.emj53
            , R.mipmap.emj54, R.mipmap.emj55, R.mipmap.emj56};

    /**
     * Full-size drawables for the tab at index 2; thumb_gaoxiao_emj must list the matching
     * thumbnail at the same index, because Refresh_emj pairs them by position.
     */
    private int[] gaoxiao_emj = {R.mipmap.gaoxiaobiaoqing_01, R.mipmap.gaoxiaobiaoqing_02, R.mipmap.gaoxiaobiaoqing_03, R.mipmap.gaoxiaobiaoqing_04,
            R.mipmap.gaoxiaobiaoqing_05, R.mipmap.gaoxiaobiaoqing_06, R.mipmap.gaoxiaobiaoqing_07, R.mipmap.gaoxiaobiaoqing_08, R.mipmap.gaoxiaobiaoqing_09
            , R.mipmap.gaoxiaobiaoqing_10, R.mipmap.gaoxiaobiaoqing_11, R.mipmap.gaoxiaobiaoqing_12, R.mipmap.gaoxiaobiaoqing_13, R.mipmap.gaoxiaobiaoqing_14, R.mipmap.gaoxiaobiaoqing_15,
            R.mipmap.gaoxiaobiaoqing_16, R.mipmap.gaoxiaobiaoqing_17, R.mipmap.gaoxiaobiaoqing_18, R.mipmap.gaoxiaobiaoqing_19, R.mipmap.gaoxiaobiaoqing_20, R.mipmap.gaoxiaobiaoqing_21


    };

    /**
     * 21 thumbnails, parallel by index to gaoxiao_emj.
     */
    private int[] thumb_gaoxiao_emj = {R.mipmap.thumbnail_gaoxiaobiaoqing_01, R.mipmap.thumbnail_gaoxiaobiaoqing_02, R.mipmap.thumbnail_gaoxiaobiaoqing_03, R.mipmap.thumbnail_gaoxiaobiaoqing_04,
            R.mipmap.thumbnail_gaoxiaobiaoqing_05, R.mipmap.thumbnail_gaoxiaobiaoqing_06, R.mipmap.thumbnail_gaoxiaobiaoqing_07, R.mipmap.thumbnail_gaoxiaobiaoqing_08, R.mipmap.thumbnail_gaoxiaobiaoqing_09
            , R.mipmap.thumbnail_gaoxiaobiaoqing_10, R.mipmap.thumbnail_gaoxiaobiaoqing_11, R.mipmap.thumbnail_gaoxiaobiaoqing_12, R.mipmap.thumbnail_gaoxiaobiaoqing_13, R.mipmap.thumbnail_gaoxiaobiaoqing_14, R.mipmap.thumbnail_gaoxiaobiaoqing_15,
            R.mipmap.thumbnail_gaoxiaobiaoqing_16, R.mipmap.thumbnail_gaoxiaobiaoqing_17, R.mipmap.thumbnail_gaoxiaobiaoqing_18, R.mipmap.thumbnail_gaoxiaobiaoqing_19, R.mipmap.thumbnail_gaoxiaobiaoqing_20, R.mipmap.thumbnail_gaoxiaobiaoqing_21


    };

    /**
     * 25 full-size drawables for the tab at index 3, paired by index with thumb_shengdan_emj.
     */
    private int[] shengdan_emj = {R.drawable.shengdan_01, R.drawable.shengdan_02, R.drawable.shengdan_03, R.drawable.shengdan_04, R.drawable.shengdan_05, R.drawable.shengdan_06, R.drawable.shengdan_07, R.drawable.shengdan_08
            , R.drawable.shengdan_09, R.drawable.shengdan_10, R.drawable.shengdan_11, R.drawable.shengdan_12, R.drawable.shengdan_13, R.drawable.shengdan_14, R.drawable.shengdan_15, R.drawable.shengdan_16, R.drawable.shengdan_17
            , R.drawable.shengdan_18, R.drawable.shengdan_19, R.drawable.shengdan_20, R.drawable.shengdan_21, R.drawable.shengdan_22, R.drawable.shengdan_23, R.drawable.shengdan_24, R.drawable.shengdan_25

    };

    private int[] thumb_shengdan_emj = {R.drawable.thumbnail_shengdan_01, R.drawable.thumbnail_shengdan_02, R.drawable.thumbnail_shengdan_03, R.drawable.thumbnail_shengdan_04, R.drawable.thumbnail_shengdan_05, R.drawable.thumbnail_shengdan_06, R.drawable.thumbnail_shengdan_07, R.drawable.thumbnail_shengdan_08
            , R.drawable.thumbnail_shengdan_09, R.drawable.thumbnail_shengdan_10, R.drawable.thumbnail_shengdan_11, R.drawable.thumbnail_shengdan_12, R.drawable.thumbnail_shengdan_13, R.drawable.thumbnail_shengdan_14, R.drawable.thumbnail_shengdan_15, R.drawable.thumbnail_shengdan_16, R.drawable.thumbnail_shengdan_17
            , R.drawable.thumbnail_shengdan_18, R.drawable.thumbnail_shengdan_19, R.drawable.thumbnail_shengdan_20, R.drawable.thumbnail_shengdan_21, R.drawable.thumbnail_shengdan_22, R.drawable.thumbnail_shengdan_23, R.drawable.thumbnail_shengdan_24, R.drawable.thumbnail_shengdan_25

    };

    /**
     * 35 full-size drawables for the tab at index 4, paired by index with thumb_pink_emj.
     */
    private int[] pink_emj = {R.drawable.pink_01, R.drawable.pink_02, R.drawable.pink_03, R.drawable.pink_04, R.drawable.pink_05, R.drawable.pink_06, R.drawable.pink_07, R.drawable.pink_08
            , R.drawable.pink_09, R.drawable.pink_10, R.drawable.pink_11, R.drawable.pink_12, R.drawable.pink_13, R.drawable.pink_14, R.drawable.pink_15, R.drawable.pink_16, R.drawable.pink_17
            , R.drawable.pink_18, R.drawable.pink_19, R.drawable.pink_20, R.drawable.pink_21, R.drawable.pink_22, R.drawable.pink_23, R.drawable.pink_24, R.drawable.pink_25, R.drawable.pink_26
            , R.drawable.pink_27, R.drawable.pink_28, R.drawable.pink_29, R.drawable.pink_30, R.drawable.pink_31, R.drawable.pink_32, R.drawable.pink_33, R.drawable.pink_34, R.drawable.pink_35


    };

    private int[] thumb_pink_emj = {R.drawable.thumbnail_pink_01, R.drawable.thumbnail_pink_02, R.drawable.thumbnail_pink_03, R.drawable.thumbnail_pink_04, R.drawable.thumbnail_pink_05, R.drawable.thumbnail_pink_06, R.drawable.thumbnail_pink_07, R.drawable.thumbnail_pink_08
            , R.drawable.thumbnail_pink_09, R.drawable.thumbnail_pink_10, R.drawable.thumbnail_pink_11, R.drawable.thumbnail_pink_12, R.drawable.thumbnail_pink_13, R.drawable.thumbnail_pink_14, R.drawable.thumbnail_pink_15, R.drawable.thumbnail_pink_16, R.drawable.thumbnail_pink_17
            , R.drawable.thumbnail_pink_18, R.drawable.thumbnail_pink_19, R.drawable.thumbnail_pink_20, R.drawable.thumbnail_pink_21, R.drawable.thumbnail_pink_22, R.drawable.thumbnail_pink_23, R.drawable.thumbnail_pink_24, R.drawable.thumbnail_pink_25, R.drawable.thumbnail_pink_26
            , R.drawable.thumbnail_pink_27, R.drawable.thumbnail_pink_28, R.drawable.thumbnail_pink_29, R.drawable.thumbnail_pink_30, R.drawable.thumbnail_pink_31, R.drawable.thumbnail_pink_32, R.drawable.thumbnail_pink_33, R.drawable.thumbnail_pink_34, R.drawable.thumbnail_pink_35


    };


    /**
     * Every constructor only inflates the child views; the panel has no adapters, size or close
     * handling until inti is called.
     */
    public EmjoySelected(Context context) {
        super(context);
        addView(context);
    }


    public EmjoySelected(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public EmjoySelected(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);

    }

    /**
     * Inflating with a null parent drops the root's layout params from XML, so addView gives the
     * root FrameLayout's default params (match parent both ways). The four lookups must follow
     * inflation, since inti and the adapters use these fields.
     */
    private void addView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.popup_emjoy_selected, null);
        addView(view);
        mTypeSelected = view.findViewById(R.id.rv_emjoy_type_selected);
        mClosed = view.findViewById(R.id.iv_emjoy_colosed);
        mIntro = view.findViewById(R.id.tv_emjoy_content_intro);
        mEmjoyConetnt = view.findViewById(R.id.gv_emjoy_content);
    }


    /**
     * Must run after the panel has LinearLayout params, or the cast below throws. It sets the
     * size, builds the five tab entries, wires the tab RecyclerView and the grid adapter, and
     * hooks the close button; calling it again rebuilds the lists and adapters from scratch.
     */
    public void inti(VideoControlActivity context) {

        this.context = context;
        // With density 2.0 this gives ViewHeight 600 and TopViewMargin -90 pixels.
        ViewHeight = Dp2Px(this.context, 300);
        TopViewMargin = -Dp2Px(this.context, 45);

        LinearLayout.LayoutParams ParamS = (LinearLayout.LayoutParams) getLayoutParams();
        ParamS.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ParamS.height = ViewHeight;

        //上边距为-45dp
        ParamS.setMargins(0, TopViewMargin, 0, 0);
        setLayoutParams(ParamS);


        TypeSelected = new ArrayList<>();
        // Index 0 only gets an icon and no drawables, because clicking it calls onPictureClick
        // instead of selecting it. Index 1 starts selected with 7 columns and no thumbnails;
        // indexes 2 to 4 use 4 columns, a 50dp item height, 15dp and 5dp spacing, and thumbnail
        // arrays.
        for (int i = 0; i < 5; i++) {
            EmjoyTypeSelected bean = new EmjoyTypeSelected();
            if (i == 0) {
                bean.setDrawableId(R.mipmap.addimg_to_video_tag);
            } else if (i == 1) {
                bean.setDrawableId(R.mipmap.emj1);
                bean.setSlected(true);
                bean.setDrawArray(emjList);
                bean.setNumberClums(7);
                // Refresh_emj copies this height into each EmjModel of the set.
                bean.setHeight(-1);
                /*

                 *  设置水平空间
                 */
                bean.setHorzenSpace(0);
                /*
                 *  设置垂直空间
                 */
                bean.setVerterSpace(Dp2Px(this.context, 0));

            } else if (i == 2) {
                bean.setDrawableId(R.mipmap.thumbnail_gaoxiaobiaoqing_01);
                bean.setSlected(false);
                bean.setNumberClums(4);
                bean.setHeight(Dp2Px(this.context, 50));
                bean.setDrawArray(gaoxiao_emj);

                /*

                 *  设置水平空间
                 */
                bean.setHorzenSpace(Dp2Px(this.context, 15));
                /*
                 *  设置垂直空间
                 */
                bean.setVerterSpace(Dp2Px(this.context, 5));

                bean.setThumbDrawArray(thumb_gaoxiao_emj);


            } else if (i == 3) {
                bean.setDrawableId(R.drawable.thumbnail_shengdan_01);
                bean.setSlected(false);
                bean.setNumberClums(4);
                bean.setHeight(Dp2Px(this.context, 50));
                bean.setDrawArray(shengdan_emj);

                /*

                 *  设置水平空间
                 */
                bean.setHorzenSpace(Dp2Px(this.context, 15));
                /*
                 *  设置垂直空间
                 */
                bean.setVerterSpace(Dp2Px(this.context, 5));

                bean.setThumbDrawArray(thumb_shengdan_emj);
            } else if (i == 4) {

                bean.setDrawableId(R.drawable.thumbnail_pink_01);
                bean.setSlected(false);
                bean.setNumberClums(4);
                bean.setHeight(Dp2Px(this.context, 50));
                bean.setDrawArray(pink_emj);

                /*

                 *  设置水平空间
                 */
                bean.setHorzenSpace(Dp2Px(this.context, 15));
                /*
                 *  设置垂直空间
                 */
                bean.setVerterSpace(Dp2Px(this.context, 5));

                bean.setThumbDrawArray(thumb_pink_emj);

            }
            TypeSelected.add(bean);
        }

        /***
         *  此处为图标列表
         */
        GalleryAdapter adapter = new GalleryAdapter(this.context);
        // A horizontal linear layout makes the tabs a single scrollable row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTypeSelected.setLayoutManager(layoutManager);
        mTypeSelected.setAdapter(adapter);


        /****
         *  此处为初始化默认图标
         *
         */
        EmjList = new ArrayList<>();
        // Mirrors the index 1 tab, which starts selected, so the grid opens with that set before
        // any tab is clicked; the column count and spacing declared for that tab reach the grid
        // only when Refresh_emj runs.
        for (int i = 0; i < emjList.length; i++) {
            EmjModel bean = new EmjModel();
            bean.setDrawableId(emjList[i]);
            bean.setHeight(-1);
            EmjList.add(bean);
        }


        adapetr = new CommonAdapter<EmjModel>(this.context, R.layout.item_emjoy_list, EmjList) {
            @Override
            protected void fillItemData(CommonViewHolder holder, int position, EmjModel item) {
                ImageView mEmj = holder.getContentView().findViewById(R.id.iv_emj);
                // Ids above 0 mean a thumbnail was set, so the grid shows the small image; sets
                // without thumbnails fall back to the full drawable. The click always reports the
                // full drawable id, never the thumbnail.
                if (item.getThumbeDrawableId() > 0) {
                    mEmj.setImageResource(Integer.valueOf(item.getThumbeDrawableId()));
                } else {
                    mEmj.setImageResource(Integer.valueOf(item.getDrawableId()));
                }

                mEmj.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        // The null check covers the case where setOnEmjoyClick was never called;
                        // the tap is then ignored.
                        if (onEmjoyClick != null) {
                            onEmjoyClick.onClick(Integer.valueOf(item.getDrawableId()));
                        }

                    }
                });
            }
        };
        mEmjoyConetnt.setAdapter(adapetr);

        // Only the close button is routed to this view's onClick; the tabs and grid items use
        // their own listeners.
        mClosed.setOnClickListener(this);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 45dp at density 1.5 is 67.5 +
     * 0.5 = 68.
     */
    protected int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    @Override
    public void onClick(View v) {
        // Only the close button is handled; it lowers the panel, which goBottom ignores if the
        // panel is already down.
        switch (v.getId()) {
            case R.id.iv_emjoy_colosed:
                goBottom();
                break;
        }
    }


    /**
     * Tab strip adapter that reads the outer TypeSelected list directly, so it must be created
     * after inti fills that list and be notified whenever the selection flags change.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        private LayoutInflater mInflater;


        public GalleryAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return TypeSelected.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_emjoy_type_selected, parent,
                    false);
            ViewHolder viewHolder = new ViewHolder(view);

            // The holder's image is assigned here rather than in its constructor, and
            // onBindViewHolder relies on it being set.
            viewHolder.mImg = view.findViewById(R.id.iv_emj_type);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The selected tab gets the lighter grey (67) and the rest get 60, so rebinding after
            // a click moves the highlight.
            if (TypeSelected.get(position).isSlected()) {
                holder.mImg.setBackgroundColor(Color.rgb(67, 67, 67));
            } else {
                holder.mImg.setBackgroundColor(Color.rgb(60, 60, 60));
            }
            holder.mImg.setImageResource(TypeSelected.get(position).getDrawableId());

            Log.d("获取下标", position + "我是下标");
            // A new listener is set on each bind and captures that bind's position.
            holder.mImg.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Tab 0 is an action, not a category: it leaves the selection and the panel
                    // untouched and only notifies the listener.
                    if (position == 0) {
                        if (onEmjoyClick != null) {
                            onEmjoyClick.onPictureClick();
                        }
                    } else {
                        // Clears every other flag so exactly one category is selected, which
                        // Refresh_emj depends on because it stops at the first selected entry.
                        for (int i = 0; i < TypeSelected.size(); i++) {
                            if (position != i) {
                                TypeSelected.get(i).setSlected(false);
                            } else {
                                TypeSelected.get(i).setSlected(true);
                            }
                        }
                        // A full refresh, so both the old and the new tab rebind with their new
                        // background.
                        GalleryAdapter.this.notifyDataSetChanged();
                        // goTop raises the panel only if it is lowered; Refresh_emj then swaps the
                        // grid content either way.
                        goTop();
                        Refresh_emj();
                    }


                }
            });

        }

    }


    /**
     * Rebuilds the grid from the first selected category. It copies each full drawable, the
     * thumbnail at the same index when that array is long enough, and the category height, then
     * applies the category's column count and spacing. If nothing is selected or the selected
     * entry has no drawables, the grid is left empty.
     */
    public void Refresh_emj() {

        EmjList.clear();
        // Notifies right after clearing, so the grid drops the old items even if no new ones are
        // added.
        adapetr.notifyDataSetChanged();
        for (int i = 0; i < TypeSelected.size(); i++) {
            if (TypeSelected.get(i).isSlected() == true) {
                int[] emjtypeList = TypeSelected.get(i).getDrawArray();
                int[] thumb_emjtypeList = TypeSelected.get(i).getThumbDrawArray();

                if (emjtypeList != null) {
                    for (int y = 0; y < emjtypeList.length; y++) {
                        EmjModel bean = new EmjModel();
                        bean.setDrawableId(emjtypeList[y]);
                        if (thumb_emjtypeList != null) {
                            // The length check lets a thumbnail array shorter than the drawable
                            // array leave the trailing items without thumbnails, so those items
                            // show full size.
                            if (thumb_emjtypeList.length > y) {
                                bean.setThumbeDrawableId(thumb_emjtypeList[y]);
                            }
                        }

                        bean.setHeight(TypeSelected.get(i).getHeight());
                        EmjList.add(bean);
                    }
                    mEmjoyConetnt.setNumColumns(TypeSelected.get(i).getNumberClums());
                    mEmjoyConetnt.setHorizontalSpacing(TypeSelected.get(i).getHorzenSpace());
                    mEmjoyConetnt.setVerticalSpacing(TypeSelected.get(i).getVerterSpace());
                    adapetr.notifyDataSetChanged();

                }
                // Stops after the first selected category.
                break;


            }

        }
    }


    /**
     * Lowers the panel by adding a value that grows from 0 to ViewHeight + TopViewMargin onto the
     * top margin it has at the start. Example at density 2: from -600 after goTop it adds up to
     * 510, ending at -90, the resting margin.
     */
    public void goBottom() {

        if (!isBottom) {
            int startMargin = 0;
            int endMargin = ViewHeight + TopViewMargin;
            ValueAnimator animator = ValueAnimator.ofInt(startMargin, endMargin);
            animator.setDuration(animDuration);
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
            final int oldParams = params.topMargin;
            // The flag is set before the animation runs, so a goTop during the slide is accepted
            // and cancels this animation through slideAnimator.
            isBottom = true;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    //拿到增量
                    int value = (int) animation.getAnimatedValue();
                    //逐渐增加margin
                    int newParams = oldParams + value;
                    // The top margin is rewritten and the params re-applied on each frame, so the
                    // parent lays the panel out again.
                    params.setMargins(0, newParams, 0, 0);
                    Log.d("获取距离", "oldParams:" + oldParams + "newParams:" + newParams);
                    setLayoutParams(params);

                }
            });
            slideAnimator = animator;
            animator.start();

        }
    }

    /**
     * Raises the panel. It first cancels any running slide, then animates from the current top
     * margin to -ViewHeight whatever the start was, because the subtracted value ends at oldParams
     * + ViewHeight. Example at density 2: from -90 it subtracts up to 510, ending at -600.
     */
    private void goTop() {

        if (isBottom) {
            if (slideAnimator != null) {
                slideAnimator.cancel();
            }
            int startMargin = 0;
            int endMargin = ViewHeight + TopViewMargin;
            ValueAnimator animator = ValueAnimator.ofInt(startMargin, endMargin);
            animator.setDuration(animDuration);
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
            final int oldParams = params.topMargin;
            // Replaces the range built just above; the end value oldParams + ViewHeight is what
            // makes the slide stop exactly at -ViewHeight.
            animator.setIntValues(startMargin, oldParams + ViewHeight);
            slideAnimator = animator;
            isBottom = false;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    //拿到增量
                    int value = (int) animation.getAnimatedValue();
                    //逐渐减少margin
                    int newParams = oldParams - value;
                    params.setMargins(0, newParams, 0, 0);
                    Log.d("获取距离", "oldParams:" + oldParams + "newParams:" + newParams);
                    setLayoutParams(params);
                }
            });
            animator.start();

        }

    }


    /**
     * Listener for picks; it stays null until setOnEmjoyClick is called, and every call site
     * checks for null.
     */
    onEmjoyClick onEmjoyClick;


    /**
     * Callback for the panel: onPictureClick for tab 0, and onClick with the full drawable
     * resource id of a tapped grid item.
     */
    public interface onEmjoyClick {

        void onPictureClick();

        void onClick(int DId);


    }


    /**
     * Replaces any previous listener; passing null silences both callbacks.
     */
    public void setOnEmjoyClick(onEmjoyClick listener) {


        onEmjoyClick = listener;
    }


}
