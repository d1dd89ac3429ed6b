/*
 * A FrameLayout panel that inflates a two-tab picker. One tab is a horizontal list of eight
 * box-type images and the other is a horizontal list of five aspect ratios. addChildView runs from
 * every constructor. It wires the tab RadioGroup, builds the shared lists mTypeList and
 * mpercentList through intiData, and then attaches one adapter to each RecyclerView. Each adapter
 * keeps exactly one entry of its list selected: a tap clears the rest, redraws every row, and
 * reports the tapped model through the optional onSelected listener.
 */
package com.qx.vedio.editor.controller.activity2.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.controller.activity2.bean.VideoBoxPercentModel;
import com.qx.vedio.editor.controller.activity2.bean.VideoBoxTypeModel;
import com.qx.vedio.editor.util.UIUtils;
import com.qx.vedio.editor.view.CustomTextView;

import java.util.ArrayList;

public class VideoInOneBoxTypeSelected extends FrameLayout{
    RadioGroup mRadioGroup;
    RecyclerView mTypeSlected,mPercentSlected;
    RadioButton mRbType,mRbPercent;
    View mViewType,mViewPercent;
    View mRootView;
    /**
     * Image resources for the box types. intiData creates one type model per entry in this order,
     * and index 0 starts out selected.
     */
    int[] DrawableId = {   R.mipmap.video_box_type_1,
                            R.mipmap.video_box_type_2,
                            R.mipmap.video_box_type_3,
                            R.mipmap.video_box_type_4,
                            R.mipmap.video_box_type_5,
                            R.mipmap.video_box_type_6,
                            R.mipmap.video_box_type_7,
                            R.mipmap.video_box_type_8};
    /**
     * Paired by index with BoxPercentHeight to give the ratios 1:1, 9:16, 16:9, 3:4 and 4:3. Both
     * arrays must have the same length, because intiData loops over the widths and reads the
     * height at the same index.
     */
    int[] BoxPercentWidth = {1,9,16,3,4};
    int[] BoxPercentHeight ={1,16,9,4,3};
    ArrayList<VideoBoxTypeModel>  mTypeList;
    ArrayList<VideoBoxPercentModel>  mpercentList;
    /**
     * Kept so the percent adapter can convert dp to pixels with Dp2Px while binding rows.
     */
    Context context;
    public VideoInOneBoxTypeSelected(@NonNull Context context) {
        super(context);
        addChildView(context);
    }
    public VideoInOneBoxTypeSelected(@NonNull Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        addChildView(context);
    }
    public VideoInOneBoxTypeSelected(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addChildView(context);
    }
    /**
     * The order of steps matters: views are looked up first, then the tab listener is registered,
     * then the first tab is checked, and the data is built before any adapter is attached.
     */
    private void addChildView(Context context){
        this.context = context;
        // Inflated with a null parent, so the layout_ attributes on the layout's root are not
        // applied; addView then gives the root this FrameLayout's default params.
        mRootView  = LayoutInflater.from(context).inflate(R.layout.include_video_oneview_box_selected,null);
        addView(mRootView);
        mTypeSlected = (RecyclerView) mRootView.findViewById(R.id.rv_box_type_selected);
        mPercentSlected = (RecyclerView) mRootView.findViewById(R.id.rv_box_percent_selected);
        mRadioGroup = (RadioGroup) mRootView.findViewById(R.id.rg_box_selected);
        mRbType = (RadioButton) mRootView.findViewById(R.id.rb_box_type_selected);
        mRbPercent = (RadioButton) mRootView.findViewById(R.id.rb_box_percent_selected);
        mViewType = mRootView.findViewById(R.id.v_box_type_selected);
        mViewPercent = mRootView.findViewById(R.id.v_box_percent_selected);
        ViewGroup.LayoutParams layoutParams  = mTypeSlected.getLayoutParams();
        //取控件当前的布局参数
        int width = UIUtils.getScreenWidth(context);
        layoutParams.width = width;
        //控件的宽设成屏幕宽度
        mTypeSlected.setLayoutParams(layoutParams); //使设置好的布局参数应用到控件
        ViewGroup.LayoutParams layoutParams1  = mPercentSlected.getLayoutParams();
        //取控件当前的布局参数
        layoutParams1.width = width;
        //控件的宽设成屏幕宽度
        mPercentSlected.setLayoutParams(layoutParams1); //使设置好的布局参数应用到控件
        // The type tab turns its indicator view and text white and shows the type list. The
        // percent tab hides the type list with GONE and greys the type text.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
               switch (id){
                   case  R.id.rb_box_type_selected :
                       mViewType.setVisibility(VISIBLE);
                       mViewPercent.setVisibility(INVISIBLE);
                       mRbType.setTextColor(Color.rgb(255,255,255));
                       mRbPercent.setTextColor(Color.rgb(153,153,153));
                       mTypeSlected.setVisibility(VISIBLE);
                       break;
                   case R.id.rb_box_percent_selected :
                       mViewType.setVisibility(INVISIBLE);
                       mViewPercent.setVisibility(VISIBLE);
                       mRbType.setTextColor(Color.rgb(153,153,153));
                       mRbPercent.setTextColor(Color.rgb(255,255,255));
                       mTypeSlected.setVisibility(GONE);
                       break;
               }
            }
        });
        // Runs after the listener is registered, so checking this button fires onCheckedChanged
        // and applies the type-tab colours and visibility from the start.
        mRbType.setChecked(true);
        // Must come before the adapters are set, because each adapter's getItemCount reads
        // mTypeList or mpercentList directly.
        intiData();
        GalleryAdapter adapter = new GalleryAdapter(context);
        LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTypeSlected.setLayoutManager(linearLayoutManager);
        mTypeSlected.setAdapter(adapter);
        GalleryPercentAdapter adapter1 = new GalleryPercentAdapter(context);
        LinearLayoutManager linearLayoutManager1 =  new LinearLayoutManager(context);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPercentSlected.setLayoutManager(linearLayoutManager1);
        mPercentSlected.setAdapter(adapter1);

    }
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 35dp at density
     * 3.0 gives 105.5, which becomes 105.
     */
    protected  int Dp2Px(Context context, float dp) {
        float scale=context.getResources().getDisplayMetrics().density;
        return (int) (dp*scale+0.5f);
    }
    /**
     * Builds both lists with only index 0 selected. Each ratio's label is built from its width and
     * height, so width 16 and height 9 give "16:9".
     */
    private void intiData(){
        mTypeList = new ArrayList<VideoBoxTypeModel>();
        for (int i=0;i<DrawableId.length;i++){
            VideoBoxTypeModel typeModel = new VideoBoxTypeModel();
            typeModel.setDrawableId(DrawableId[i]);
            if(i==0){
                typeModel.setSlected(true);
            }else {
                typeModel.setSlected(false);
            }
            mTypeList.add(typeModel);
        }
        mpercentList = new ArrayList<VideoBoxPercentModel>();
        for (int i=0;i<BoxPercentWidth.length;i++){
            VideoBoxPercentModel model = new VideoBoxPercentModel();
            model.setWidth(BoxPercentWidth[i]);
            model.setHeight(BoxPercentHeight[i]);
            model.setTxt(model.getWidth()+":"+model.getHeight());
            if(i==0){
                model.setSelected(true);
            }else {
                model.setSelected(false);
            }
            mpercentList.add(model);
        }
    }
    /**
     * May stay null; both adapters check it before calling back, so selection still works without
     * a listener.
     */
    onSelected  onSelected;
    public void setOnSelected(VideoInOneBoxTypeSelected.onSelected onSelected) {
        this.onSelected = onSelected;
    }
    /**
     * Both callbacks receive the model object that is held in the list and was just marked
     * selected.
     */
    public interface onSelected{
        void onTypeSlected(VideoBoxTypeModel model);
        void onPercentSlected(VideoBoxPercentModel model);
    }
    /**
     * Binds mTypeList to image rows. The selected row gets a red stroke, and tapping a row makes
     * it the only selected one.
     */
    public  class  GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>
    {
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            View allView;
            ImageView mTypeImg;
            CustomTextView mBg;
            /**
             * The fields are filled in onCreateViewHolder, not here.
             */
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
        private LayoutInflater mInflater;
        public GalleryAdapter(Context context)
        {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount()
        {
            return mTypeList.size();
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            View view = mInflater.inflate(R.layout.item_video_box_type_selected,
                    viewGroup, false);
            ViewHolder   viewHolder = new ViewHolder(view);
            viewHolder.mTypeImg = (ImageView) view
                    .findViewById(R.id.iv_imagine);
            viewHolder.mBg = (CustomTextView) view
                    .findViewById(R.id.ctv_bg);
            viewHolder.allView = view;
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(ViewHolder viewHolder,  final  int i)
        {
           // Both branches are needed because rows are recycled, so a row that was selected before
           // must have its stroke reset to the transparent colour.
           if(mTypeList.get(i).isSlected()){
               viewHolder.mBg.setStrokeColorAndWidth(R.color.color_E64645);
           }else {
               viewHolder.mBg.setStrokeColorAndWidth(R.color.color_alpha);
           }
            viewHolder.mTypeImg.setImageResource(mTypeList.get(i).getDrawableId());
            // A new listener is set on every bind and captures the bound position i. This stays
            // valid because the list never changes size and every tap rebinds all rows.
            viewHolder.allView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("打印图形","样式选择"+i);
                    // Clears every other entry so exactly one type stays selected.
                    for (int j=0;j<mTypeList.size();j++){
                        if(i==j){
                            mTypeList.get(i).setSlected(true);
                        }else {
                            mTypeList.get(j).setSlected(false);
                        }
                    }
                    // A full refresh is needed because the previously selected row may be anywhere
                    // in the list, and its stroke must be redrawn.
                    notifyDataSetChanged();
                    if(onSelected!=null){
                        onSelected.onTypeSlected(mTypeList.get(i));
                    }
                }
            });
        }
    }
    /**
     * Binds mpercentList to rows that show the ratio text and a frame sized to that ratio.
     * Selection works the same way as in GalleryAdapter.
     */
    public  class  GalleryPercentAdapter extends RecyclerView.Adapter<GalleryPercentAdapter.ViewHolder>
    {
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            View allView;
            CustomTextView mPercentBox;
            TextView mPercentName;
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
        private LayoutInflater mInflater;
        public GalleryPercentAdapter(Context context)
        {
            mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getItemCount()
        {
            return mpercentList.size();
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            View view = mInflater.inflate(R.layout.item_video_box_percent_selected,
                    viewGroup, false);
            ViewHolder   viewHolder = new ViewHolder(view);
            viewHolder.mPercentName = (TextView) view
                    .findViewById(R.id.tv_percent_name);
            viewHolder.mPercentBox = (CustomTextView) view
                    .findViewById(R.id.ctv_percent_box);
            viewHolder.allView = view;
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(ViewHolder viewHolder,  final  int i)
        {
            // The selected row gets red text and a red stroke. The other rows are set back to
            // white, which recycled rows need.
            if(mpercentList.get(i).isSelected()){
                 viewHolder.mPercentName.setTextColor(Color.rgb(230,70,69));
                 viewHolder.mPercentBox.setStrokeColorAndWidth(R.color.color_E64645);
               }else {
                 viewHolder.mPercentName.setTextColor(Color.rgb(255,255,255));
                 viewHolder.mPercentBox.setStrokeColorAndWidth(R.color.white);
               }
            viewHolder.mPercentName.setText(mpercentList.get(i).getTxt());
            // The frame height is fixed at 35dp and the width is scaled by the ratio with integer
            // division. At density 3.0, 9:16 gives a height of 105 and a width of 105*9/16 = 59,
            // and 16:9 gives 105*16/9 = 186.
            ViewGroup.LayoutParams layoutParams  = viewHolder.mPercentBox.getLayoutParams();
            layoutParams.height = Dp2Px(context,35);
            // Multiplying before dividing keeps precision; dividing width by height first would
            // truncate 9/16 to 0.
            layoutParams.width =  layoutParams.height*mpercentList.get(i).getWidth()/mpercentList.get(i).getHeight() ;
            viewHolder.mPercentBox.setLayoutParams(layoutParams);
            viewHolder.allView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("打印图形","比例选择"+i);
                    // Same single-selection pass as in the type list, followed by a full redraw
                    // and the percent callback.
                    for (int j=0;j<mpercentList.size();j++){
                        if(i==j){
                            mpercentList.get(i).setSelected(true);
                        }else {
                            mpercentList.get(j).setSelected(false);
                        }
                    }
                    notifyDataSetChanged();
                    if(onSelected!=null){
                        onSelected.onPercentSlected(mpercentList.get(i));
                    }
                }
            });
        }
    }


}
