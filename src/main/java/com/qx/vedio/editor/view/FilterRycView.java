/*
 * A horizontal strip of filter previews. init decodes one frame of a video into a bitmap.
 * getBitmapFilters then runs that bitmap through every filter in the given list and collects one
 * FilterBean for each output frame, in arrival order. When the run completes, the collected list
 * goes to the adapter on the UI thread. bitmapIndex ties each output frame to the filter at the
 * same position, so init resets it together with list before each run.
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
import com.qx.vedio.editor.adapter.FilterVedioAdapter;
import com.qx.vedio.editor.model.bean.FilterBean;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

public class FilterRycView extends RecyclerView {
    private Context mContext;
    public FilterVedioAdapter adapter;

    /**
     * Replaced by init. The output-frame callback reads filter names from it by position.
     */
    private ArrayList<LanSongFilter> filters =new ArrayList<>();
    private List<FilterBean> list=new ArrayList<>();
    /**
     * Position of the next output frame. It is used both as the index into filters and as the
     * index stored in each FilterBean.
     */
    private int bitmapIndex=0;

    public FilterRycView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        adapter = new FilterVedioAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        setItemAnimator(new DefaultItemAnimator());
        setHasFixedSize(true);
        setAdapter(adapter);
    }



    /**
     * Clears the previous results first. If decoderInit returns 0, nothing else happens: list
     * stays empty and the adapter keeps its old contents.
     */
    public void init(String path, MediaInfo mediaInfo, ArrayList<LanSongFilter> filters){
        list.clear();
        this.filters=filters;
        bitmapIndex=0;
        long handle = AVDecoder.decoderInit(path);
        if(handle!=0){
            // Holds one int per pixel, for example 4 x 3 gives 12 ints. decoderFrame writes the
            // pixels into the backing array, not through the buffer position.
            IntBuffer intB1=IntBuffer.allocate(mediaInfo.vWidth*mediaInfo.vHeight);
            intB1.position(0);
            AVDecoder.decoderFrame(handle,-1,intB1.array());
            // The handle is released right after the single frame, so it must not be used again.
            AVDecoder.decoderRelease(handle);

            Bitmap bitmap=null;
            // ARGB_8888 stores four bytes per pixel, which matches one int per pixel in the buffer
            // filled above.
            bitmap=Bitmap.createBitmap(mediaInfo.vWidth,mediaInfo.vHeight, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(intB1);
            getBitmapFilters(bitmap,mediaInfo.vRotateAngle);
        }
    }


    /**
     * 根据滤镜库, 获取滤镜的静帧 ;
     */
    private void getBitmapFilters(Bitmap bitmap,float rotate) {
        BitmapGetFilters getFilters=new BitmapGetFilters(mContext, bitmap,filters);
        // Example: 1280 x 720 is 921600 pixels, which is over the limit, so the previews are
        // scaled to 640 x 360. 480 x 480 is exactly 230400, which is not greater, so it is left at
        // full size.
        if(bitmap.getWidth()*bitmap.getHeight() > 230400){//像素数超过230400时, 宽高各缩小一半, 提高速度.
            getFilters.setScaleWH(bitmap.getWidth()/2, bitmap.getHeight()/2);
        }
        getFilters.setRotateAngle(rotate);
        getFilters.setDrawpadOutFrameListener(new onGetFiltersOutFrameListener() {
            @Override
            public void onOutFrame(BitmapGetFilters pdp, Object out) {
                Bitmap newbitmap=(Bitmap)out;
                // Assumes frames arrive in filter order: the nth output frame takes the name and
                // index of the nth filter.
                list.add(new FilterBean(newbitmap,filters.get(bitmapIndex).getFilterName(),bitmapIndex));
                bitmapIndex++;
            }
        });
        getFilters.start();
        getFilters.setGetFiltersCompletedListener(new onGetFiltersCompletedListener() {
            @Override
            public void onCompleted(BitmapGetFilters pdp) {
                // post runs the adapter update on the view's UI thread, where RecyclerView data
                // must be changed.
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
     * Replaces the adapter contents directly, without running any filters.
     */
    public void setRecycleList(List<FilterBean> list) {
        adapter.setList(list);
    }


    public void clearData() {
        adapter.clear();
    }


    /**
     * adapter is assigned in the constructor, so 0 is returned only if a caller has set the public
     * field to null.
     */
    public int getCount() {
        if (adapter!=null){
            return adapter.getItemCount();
        }else {
            return 0;
        }

    }

}
