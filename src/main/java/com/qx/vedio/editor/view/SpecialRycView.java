/*
 * A horizontal list that shows filter previews for a video. init decodes one frame to a Bitmap and
 * hands it, with the given filters, to BitmapGetFilters, which returns one output frame per
 * filter. Each output frame is wrapped in a FilterBean and added to the shared list, and on
 * completion the list is given to the adapter on the UI thread. init clears the list and index
 * fields first, so every run starts from an empty list.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansosdk.LanSongFilter.LanSongFilter;
import com.lansosdk.box.BitmapGetFilters;
import com.lansosdk.box.onGetFiltersCompletedListener;
import com.lansosdk.box.onGetFiltersOutFrameListener;
import com.lansosdk.videoeditor.AVDecoder;
import com.lansosdk.videoeditor.MediaInfo;
import com.qx.vedio.editor.adapter.SpecialVedioAdapter;
import com.qx.vedio.editor.model.bean.FilterBean;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

public class SpecialRycView extends RecyclerView {
    public SpecialVedioAdapter adapter;
    private Context mContext;
    private ArrayList<LanSongFilter> filters=new ArrayList<>();
    private List<FilterBean> list=new ArrayList<>();
    private int bitmapIndex=0;
    /**
     * The only constructor takes an AttributeSet, so the view is built by inflation from a layout.
     */
    public SpecialRycView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        adapter=new SpecialVedioAdapter(mContext);
        LinearLayoutManager manager=new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.setLayoutManager(manager);
        this.setItemAnimator(new DefaultItemAnimator());
        this.setHasFixedSize(true);
        this.setAdapter(adapter);
    }
    /**
     * 初始化
     */
    public void init(String mvideopath, MediaInfo mMediaInfo,ArrayList<LanSongFilter> allfitlers) {
        list.clear();
        this.filters=allfitlers;
        bitmapIndex=0;
        // A handle of 0 means the decoder did not open; nothing is decoded and the list stays
        // empty.
        long handle = AVDecoder.decoderInit(mvideopath);//先初始化解码器
        //解码器初始化成功,解码一帧
        if (handle != 0) {
            // Holds one int per pixel for a full frame, sized from the MediaInfo dimensions that
            // are also used for the Bitmap below.
            IntBuffer intBuffer = IntBuffer.allocate(mMediaInfo.vWidth * mMediaInfo.vHeight);
            intBuffer.position(0);
            AVDecoder.decoderFrame(handle, -1, intBuffer.array());
            // The decoder is released as soon as one frame has been read, because only a single
            // preview frame is needed.
            AVDecoder.decoderRelease(handle);
            Bitmap bmp = Bitmap.createBitmap(mMediaInfo.vWidth, mMediaInfo.vHeight, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(intBuffer);
            getBitmapFilters(bmp, mMediaInfo.vRotateAngle);
        }
    }

    private void getBitmapFilters(Bitmap srcBitmap, float getRotation) {
        BitmapGetFilters  getbitmap = new BitmapGetFilters(mContext, srcBitmap, filters);
        //图片宽高的积大于 640*360 ，将会缩小尺寸
        if ((srcBitmap.getWidth() * srcBitmap.getHeight()) > 640 * 360) {
            getbitmap.setScaleWH( srcBitmap.getWidth() / 2,  srcBitmap.getHeight() / 2);
        }
        //设置原始视频的旋转角度
        getbitmap.setRotateAngle(getRotation);
        // 获取滤镜临时输出frame监听
        getbitmap.setDrawpadOutFrameListener(new onGetFiltersOutFrameListener() {
            @Override
            public void onOutFrame(BitmapGetFilters f, Object frame) {
                Bitmap bmp = (Bitmap) frame;
                // Output frames are matched to filters by arrival count, so the nth frame gets the
                // name and index of the nth filter in the list.
                list.add(new FilterBean(bmp,filters.get(bitmapIndex).getFilterName(),bitmapIndex));
                bitmapIndex++;
            }
        });
        //开始
        getbitmap.start();
        // 获取滤镜完成监听,完成后在主线程刷新列表
        getbitmap.setGetFiltersCompletedListener(new onGetFiltersCompletedListener() {
            @Override
            public void onCompleted(final BitmapGetFilters f) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setList(list);
                    }
                });
            }
        });
    }

    /**
     * Shows a ready list directly, without decoding or filtering anything.
     */
    public void setRecycleList(List<FilterBean> list){
        adapter.setList(list);
    }
    public void clearData(){
        adapter.clear();
    }

    /**
     * Returns 0 when there is no adapter, and otherwise the adapter's item count.
     */
    public int getCount() {
        return adapter!=null? adapter.getItemCount():0;
    }
}
