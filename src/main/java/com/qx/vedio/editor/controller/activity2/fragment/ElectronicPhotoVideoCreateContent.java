/*
 * Builds the editing screen for a multi-slot photo template: the slot list (size, name, id,
 * picture path) comes from the host activity's intent, each slot is sized to fit the preview area,
 * and its picture is decoded and centre-cropped into a thumbnail. The top preview shows one slot
 * at a time through setDefultTopView, while a horizontal RecyclerView lists every slot; tapping an
 * item moves the single isSelected flag and reloads the preview. ZoomView gestures are written
 * back into the previewed slot, and its thumbnail becomes a snapshot of the preview. Pictures are
 * chosen in ImportVedioActivity: request 2 replaces the selected slot, request 3 fills slots by
 * index from AppApplication.selectPath.
 */
package com.qx.vedio.editor.controller.activity2.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.controller.ImportVedioActivity;
import com.qx.vedio.editor.controller.activity2.ElectronicPhotoVideoCreate;
import com.qx.vedio.editor.controller.activity2.bean.ElectronicPhotoStartModel;
import com.qx.vedio.editor.controller.activity2.bean.ImagineLayerIntent;
import com.qx.vedio.editor.controller.activity2.bean.ImagineListLocation;
import com.qx.vedio.editor.controller.activity2.utils.MediaFile;
import com.qx.vedio.editor.controller.activity2.utils.Tools;
import com.qx.vedio.editor.controller.activity2.view.ZoomView;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.UIUtils;
import com.qx.vedio.editor.view.CustomTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 内容页
 */
public class ElectronicPhotoVideoCreateContent extends Fragment {
    ElectronicPhotoStartModel mCurrentModel;
    /**
     * One entry per template slot, in intent order; shared by the preview, the adapter and
     * onActivityResult, with at most one entry marked isSelected.
     */
    public ArrayList<ImagineListLocation> list;
    RecyclerView mPictureList;
    CustomTextView mAddPictureList;
    FrameLayout mNeedExportBg;
    FrameLayout mNeedExportLayout;
    ZoomView mNeedExportImg;
    FrameLayout mAddImg;
    GalleryAdapter mImageAdapter;
    /**
     * Host activity, set in onAttach; its action bar and status bar heights feed topHeight.
     */
    ElectronicPhotoVideoCreate activity;
    /**
     * Preview area in pixels, computed in findView and read by setData, so findView must run
     * first.
     */
    int topWidth;
    int topHeight;
    /**
     * Slot currently shown in the preview; the ZoomView listener stores gestures into it.
     */
    ImagineListLocation CurrentSelectedModel;

    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment can only be attached to ElectronicPhotoVideoCreate; any other host throws
        // ClassCastException here.
        activity = (ElectronicPhotoVideoCreate) context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_electronicphoto_create_content, null);
        // Order matters: findView sets topWidth/topHeight that setData uses, and setData fills
        // list before inti attaches the adapter that reads it.
        findView(view);
        setData();
        inti();
        return view;
    }

    private void findView(View view) {
        mNeedExportBg = (FrameLayout) view.findViewById(R.id.fl_need_export_bg);
        mNeedExportLayout = (FrameLayout) view.findViewById(R.id.fl_need_export_layout);
        mNeedExportImg = (ZoomView) view.findViewById(R.id.zv_need_export_img);
        mAddImg = (FrameLayout) view.findViewById(R.id.rl_add_img_layout);

        mAddPictureList = (CustomTextView) view.findViewById(R.id.tv_change_picture_list);
        mPictureList = (RecyclerView) view.findViewById(R.id.rv_bottom_picture_list);
        topWidth = UIUtils.getScreenWidth(activity);
        float bottomHeight = getResources().getDimension(R.dimen.dp_electronic_photo_video_create_bottom_height);
        // Height left for the preview, e.g. screen 1920 minus action bar 144, status bar 72,
        // bottom panel 500 and no navigation bar gives 1204.
        topHeight = (int) (UIUtils.getScreenHeight(activity) - activity.mActionBarHeight - activity.getStatusBarHeight() - bottomHeight) - Tools.getNavigationBarHeightIfRoom(activity);
        mAddPictureList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ImportVedioActivity.class);
                intent.putExtra("vedio_type", 1);
                intent.putExtra("pic_type", 2);
                // The slot count goes out as the selection limit; results for request 3 are mapped
                // to slots by index.
                intent.putExtra("MaxSlectedNum", list.size());
                // Request 3 is the batch import handled in onActivityResult.
                startActivityForResult(intent, 3);
            }
        });
        mNeedExportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ImportVedioActivity.class);
                intent.putExtra("pic_type", 2);
                // Request 2 replaces only the picture of the selected slot.
                ElectronicPhotoVideoCreateContent.this.startActivityForResult(intent, 2);
            }
        });
        mAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ImportVedioActivity.class);
                intent.putExtra("pic_type", 2);
                ElectronicPhotoVideoCreateContent.this.startActivityForResult(intent, 2);
            }
        });
    }

    private static final String TAG = " ElectronicCreate";

    private void setData() {
        mCurrentModel = activity.getIntent().getParcelableExtra("currentModel");
        list = new ArrayList<>();
        // The host intent must carry listNeed; each entry becomes one slot.
        ArrayList<ImagineLayerIntent> listNeed = activity.getIntent().getParcelableArrayListExtra("listNeed");
        Log.d(TAG, "宽度topWidth：" + topWidth + "   高度topHeight：" + topHeight);
        //左上角View的宽高和位置设置
        for (int i = 0; i < listNeed.size(); i++) {
            ImagineListLocation imagineListLocation = new ImagineListLocation();
            imagineListLocation.JsonWidth = listNeed.get(i).width;
            imagineListLocation.Jsonheight = listNeed.get(i).height;
            imagineListLocation.Jsonname = listNeed.get(i).name;
            imagineListLocation.Jsonid = listNeed.get(i).id;

            if (i == 0) {
                // The first slot starts selected, matching setDefultTopView(0) below.
                imagineListLocation.isSelected = true;
            }

            String Path = listNeed.get(i).ImgPath;
            File file = new File(Path);
            Log.d("创建文件夹for循环", file.exists() + "  路径为：" + Path);
            // decodeFile yields null for a missing or undecodable file; width and height then stay
            // 0 and the slot gets no thumbnail.
            Bitmap bitmap = BitmapFactory.decodeFile(Path);
            imagineListLocation.originalBitmap = bitmap;
            int height = bitmap != null ? bitmap.getHeight() : 0;
            int width = bitmap != null ? bitmap.getWidth() : 0;
            //分辨率
            float rate = (float) topWidth / (float) topHeight;
            //图纸宽高比
            float jsonRate = (float) listNeed.get(i).width / (float) listNeed.get(i).height;

            // Fits the slot aspect into the preview, e.g. preview 1080x1204 (0.897): a 600x800
            // slot (0.75) fills the height, giving 903x1204, while a 1500x1000 slot (1.5) fills
            // the width, giving 1080x720.
            if (jsonRate > rate) {
                //父容器的左右是顶满的
                imagineListLocation.ParentWidth = topWidth;
                //按比例
                float ParentHeight = (float) (topWidth * listNeed.get(i).height) / (float) listNeed.get(i).width;
                imagineListLocation.ParentHeight = (int) ParentHeight;
            } else {
                //父容器的上下是顶满的
                float ParentWidth = (float) (listNeed.get(i).width * topHeight) / (float) listNeed.get(i).height;
                imagineListLocation.ParentWidth = (int) ParentWidth;
                imagineListLocation.ParentHeight = topHeight;
            }

            if (bitmap != null) {
                //Img初始宽高
                float[] img_WH = getWidthHeight(imagineListLocation.ParentWidth, imagineListLocation.ParentHeight, width, height);
                imagineListLocation.ImgWidth = img_WH[0];
                imagineListLocation.ImgHeight = img_WH[1];
                //获取剪切后的bitmap
                if (imagineListLocation.ImgWidth == imagineListLocation.ParentWidth) {
                    //上下
                    float cut = (imagineListLocation.ImgHeight - imagineListLocation.ParentHeight) / 2 * (float) height / imagineListLocation.ImgHeight;
                    imagineListLocation.bitmap = Bitmap.createBitmap(
                            bitmap, 0,
                            (int) cut, width,
                            (int) ((float) height - cut * 2));
                } else {
                    //左右
                    float cut = (imagineListLocation.ImgWidth - imagineListLocation.ParentWidth) / 2 * (float) width / imagineListLocation.ImgWidth;
                    imagineListLocation.bitmap = Bitmap.createBitmap(
                            bitmap,
                            (int) cut, 0,
                            (int) ((float) width - cut * 2), height);
                }
            } else {
                // No usable picture: the slot fills its parent and stays empty until one is chosen.
                imagineListLocation.ImgWidth = imagineListLocation.ParentWidth;
                imagineListLocation.ImgHeight = imagineListLocation.ParentHeight;
            }

            list.add(imagineListLocation);
        }

        // The batch-import button shows how many slots the template has.
        mAddPictureList.setText("批量导入（" + list.size() + "）");
        setDefultTopView(0);

        mNeedExportImg.setOnEventListener(new ZoomView.onEventListener() {
            @Override
            public void onEvent(float rotate, float translationX, float translationY, float scale) {
                // Stored so that reselecting this slot restores the same rotation, offset and
                // scale.
                CurrentSelectedModel.ImgRotate = rotate;
                CurrentSelectedModel.translationX = translationX;
                CurrentSelectedModel.translationY = translationY;
                CurrentSelectedModel.scale = scale;
                if (mImageAdapter != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelected) {
                            // 用当前预览区域的截图刷新选中的缩略图
                            Bitmap bitmap = getViewBitmap(mNeedExportLayout);
                            CurrentSelectedModel.bitmap = bitmap;
                            mImageAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onClick(View v) {
                // Tapping the preview picture opens the single-picture picker, as the add button
                // does.
                Intent intent = new Intent(activity, ImportVedioActivity.class);
                intent.putExtra("pic_type", 2);
                ElectronicPhotoVideoCreateContent.this.startActivityForResult(intent, 2);
            }
        });

    }

    private void setDefultTopView(int position) {
        // Positions outside the list are ignored, so an empty list leaves the preview untouched.
        if (list.size() > position) {
            CurrentSelectedModel = list.get(position);

            //父容器
            ViewGroup.LayoutParams layoutParams = mNeedExportBg.getLayoutParams();
            // The preview frame takes the slot size and crops whatever the picture view overflows.
            layoutParams.width = CurrentSelectedModel.ParentWidth;
            layoutParams.height = CurrentSelectedModel.ParentHeight;
            mNeedExportBg.setLayoutParams(layoutParams);
            //img容器
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mNeedExportImg.getLayoutParams();
            // Cover size, at least the slot size in both directions.
            lp.width = (int) CurrentSelectedModel.ImgWidth;
            lp.height = (int) CurrentSelectedModel.ImgHeight;
            mNeedExportImg.setLayoutParams(lp);
            //设置旋转
            mNeedExportImg.setRotateSize(CurrentSelectedModel.ImgRotate);
            //平移
            mNeedExportImg.setTransXSize(CurrentSelectedModel.translationX);
            mNeedExportImg.setTransYSize(CurrentSelectedModel.translationY);
            mNeedExportImg.setScaleSize(CurrentSelectedModel.scale);
            //设置Img
            BitmapDrawable bd = new BitmapDrawable(CurrentSelectedModel.originalBitmap);
            mNeedExportImg.setBackground(bd);
            //默认是没有手动滑动过的
            if (!CurrentSelectedModel.haveManualSliding) {
                //如果没有手动滑动，就按照默认的方位，居中，进行滑动一次，标记为手动滑动
                float toX = (CurrentSelectedModel.ImgWidth - CurrentSelectedModel.ParentWidth) / 2;
                float toY = (CurrentSelectedModel.ImgHeight - CurrentSelectedModel.ParentHeight) / 2;
                mNeedExportImg.setTransXSize(-toX);
                mNeedExportImg.setTransYSize(-toY);
                CurrentSelectedModel.translationX = -toX;
                CurrentSelectedModel.translationY = -toY;
                CurrentSelectedModel.haveManualSliding = true;
            }
            //加号是否显示
            if (CurrentSelectedModel.isHaveSelectedPicture) {
                mAddImg.setVisibility(View.GONE);
            } else {
                mAddImg.setVisibility(View.VISIBLE);
            }
        }
    }

    private void inti() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Horizontal strip below the preview, one item per slot.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mPictureList.setLayoutManager(layoutManager);
        mImageAdapter = new GalleryAdapter(activity);
        mPictureList.setAdapter(mImageAdapter);
    }

    /**
     * Reads the outer list directly, so item count and content change whenever list does.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        private LayoutInflater mInflater;
        ViewHolder viewHolder;

        public GalleryAdapter(Context mContext) {
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_layout_picture_selected, parent, false);
            ViewHolder holder = new ViewHolder(view);
            holder.mImgZoom = (ImageView) view.findViewById(R.id.zv_img);
            holder.mRootView = (FrameLayout) view.findViewById(R.id.fl_rootview);
            holder.mImgParentView = (FrameLayout) view.findViewById(R.id.fl_img_parentview);


            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A red background marks the selected slot.
            if (list.get(position).isSelected) {
                holder.mRootView.setBackgroundColor(Color.RED);
            } else {
                holder.mRootView.setBackgroundColor(Color.argb(0, 0, 0, 0));
            }
            float recyclview_height = getResources().getDimension(R.dimen.dp_electronic_photo_video_create_recyclview_height);
            // Item width keeps the slot's aspect at the fixed list height, e.g. height 80 with a
            // 600x800 slot gives 60.
            float pw = (recyclview_height * (ElectronicPhotoVideoCreateContent.this.list.get(position).JsonWidth)) / ((float) ElectronicPhotoVideoCreateContent.this.list.get(position).Jsonheight);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.mImgParentView.getLayoutParams();
            // Layout params are reassigned only when the width differs, avoiding extra layout
            // passes on rebinds.
            if (lp.width != pw) {
                lp.width = (int) pw;
                holder.mImgParentView.setLayoutParams(lp);
            }

            // Cropped thumbnail; null for a slot whose picture did not decode.
            holder.mImgZoom.setImageBitmap(list.get(position).bitmap);

            holder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every flag first so exactly one slot ends up selected.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).isSelected = false;
                    }
                    list.get(position).isSelected = true;
                    // A full refresh redraws both the old and the new highlight.
                    notifyDataSetChanged();
                    //一开始的默认值已经设置，但是不够明显，这里做设置点击事件时会使TopView刷新
                    setDefultTopView(position);
                }
            });
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImgZoom;
            FrameLayout mRootView;
            FrameLayout mImgParentView;

            public ViewHolder(View itemView) {
                super(itemView);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //照片
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("获取onActivityResult", "requestCode:" + requestCode + "    resultCode：" + resultCode);
        // The chosen paths come back in AppApplication.selectPath.
        if (requestCode == 2 && resultCode == Constant.RESULT_CODE && AppApplication.selectPath.size() > 0) {
            //选择的
            String uri = AppApplication.selectPath.get(0);
            // Applies the picture to the first selected slot and stops there.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelected) {
                    // The file must exist and have an image type; otherwise a toast is shown and
                    // no slot changes.
                    if (new File(uri).exists() && MediaFile.isImageFileType(uri)) {
                        // setListPicture runs first so the preview loads the new picture with its
                        // reset transform and recentres.
                        setListPicture(uri, i);
                        setDefultTopView(i);
                        mImageAdapter.notifyItemChanged(i);
                        return;
                    } else {
                        ToastUtils.showToast("暂不支持所选图片格式");
                        return;
                    }
                }
            }
        } else if (requestCode == 3 && resultCode == Constant.RESULT_CODE) {
            // Path i fills slot i; paths failing the checks leave their slot as it was.
            List<String> listPath = AppApplication.selectPath;
            for (int i = 0; i < listPath.size(); i++) {
                String uri = listPath.get(i);
                if (new File(uri).exists() && MediaFile.isImageFileType(uri)) {
                    setListPicture(uri, i);
                    // The preview reloads only when the refilled slot is the one on show.
                    if (list.get(i).isSelected) {
                        setDefultTopView(i);
                    }
                }
            }
            // One full refresh after all slots are updated.
            mImageAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Loads a picture into slot i; if it does not decode, the slot keeps its previous picture and
     * transform.
     */
    private void setListPicture(String uri, int i) {
        ImagineListLocation imagineListLocation = list.get(i);
        Bitmap bitmap = BitmapFactory.decodeFile(uri);
        if (bitmap != null) {
            imagineListLocation.originalBitmap = bitmap;
            //Img处于原始状态
            imagineListLocation.haveManualSliding = false;
            imagineListLocation.isHaveSelectedPicture = true;
            imagineListLocation.ImgRotate = 0;
            imagineListLocation.translationX = 0;
            imagineListLocation.translationY = 0;
            imagineListLocation.scale = 1;
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            //Img初始宽高
            float[] img_WH = getWidthHeight(imagineListLocation.ParentWidth, imagineListLocation.ParentHeight, width, height);
            imagineListLocation.ImgWidth = img_WH[0];
            imagineListLocation.ImgHeight = img_WH[1];
            //获取剪切后的bitmap
            if (imagineListLocation.ImgWidth == imagineListLocation.ParentWidth) {
                //上下
                float cut = (imagineListLocation.ImgHeight - imagineListLocation.ParentHeight) / 2 * (float) height / imagineListLocation.ImgHeight;
                imagineListLocation.bitmap = Bitmap.createBitmap(
                        bitmap, 0,
                        (int) cut, width,
                        (int) ((float) height - cut * 2));
            } else {
                //左右
                float cut = (imagineListLocation.ImgWidth - imagineListLocation.ParentWidth) / 2 * (float) width / imagineListLocation.ImgWidth;
                imagineListLocation.bitmap = Bitmap.createBitmap(
                        bitmap,
                        (int) cut, 0,
                        (int) ((float) width - cut * 2), height);
            }
        }
    }

    /***
     * 获取View的截图
     *
     * @param view 需要截图的View
     * @return bitmap，获取不到缓存时为null
     */
    private Bitmap getViewBitmap(View view) {
        // Drops focus and pressed states so they are not drawn into the snapshot.
        view.clearFocus();
        view.setPressed(false);
        // 允许当前View使用绘制缓存
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        // 暂存缓存背景色
        int color = view.getDrawingCacheBackgroundColor();
        // The cache is built on a transparent background; a cache built with another colour is
        // discarded first so it gets rebuilt.
        view.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cachebmp = view.getDrawingCache();
        if (cachebmp == null) {
            return null;
        }
        // A copy is taken because the cache bitmap is released just below.
        Bitmap bitmap = Bitmap.createBitmap(cachebmp);
        // 释放缓存
        view.destroyDrawingCache();
        // 恢复原状
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * Returns the picture size scaled to cover the parent, e.g. parent 903x1204 (0.75) with
     * picture 3000x2000 (1.5) gives 1806x1204. Callers pass sizes from a decoded bitmap, so width
     * and height are non-zero.
     */
    private float[] getWidthHeight(float ParentWidth, float ParentHeight, float Width, float height) {
        float ParentRate = ParentWidth / ParentHeight;
        float ImgRate = Width / height;
        float[] ImgWidthHeight = new float[2];
        // A parent wider in aspect than the picture matches widths and lets the height overflow;
        // otherwise heights match and the width overflows.
        if (ParentRate > ImgRate) {
            //左右顶满，高超出
            float ImgHeight = height * ParentWidth / Width;
            ImgWidthHeight[0] = ParentWidth;
            ImgWidthHeight[1] = ImgHeight;
        } else {
            //上下顶满，宽超出
            float ImgWidth = Width * ParentHeight / height;
            ImgWidthHeight[0] = ImgWidth;
            ImgWidthHeight[1] = ParentHeight;
        }
        return ImgWidthHeight;
    }
}
