/*
 * The bottom bar of the media import screen. initView rebuilds a VedioBean list from the paths in
 * AppApplication.selectPath, reading a duration with MediaInfo for each video that parses. It then
 * posts the list to the horizontal strip and updates the import button style and the count label.
 * The import button calls onViewClicked, which fires BottomListener.onOK only when at least one
 * item is listed. The three view fields are filled when initViews binds the inflated layout.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansosdk.videoeditor.MediaInfo;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.controller.activity2.utils.MediaFile;
import com.qx.vedio.editor.model.bean.VedioBean;

import java.util.ArrayList;
import java.util.List;

public class ImportBottomView extends SimpleLinearLayout {

    /**
     * Filled by ButterKnife.bind in initViews and null until then, like daoruBtn and num.
     */
    ImportBottomRycView bottomRcyview;

    TextView daoruBtn;
    TextView num;


    private List<VedioBean> list=new ArrayList<>();
    private BottomListener listener;
    /**
     * Used only for the label text. Nothing here limits how many paths get listed.
     */
    int maxSelectedNum=8;

    public ImportBottomView(Context context) {
        super(context);
    }

    public ImportBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        contentView = inflate(mContext, R.layout.layout_import_bottom, this);
        ButterKnife.bind(this);
    }

    public void initView(){
        list.clear();
        // Every path adds exactly one bean, whatever its type or parse result. Only playtime
        // differs.
        for (String path: AppApplication.selectPath) {
            if (MediaFile.isVideoFileType(path)) {
                MediaInfo info = new MediaInfo(path);
                //有视频，并且成功解析
                if (info.prepare()) {
                    VedioBean bean = new VedioBean();
                    // Multiplies vDuration by 1000 and truncates, for example 2.5 becomes 2500.
                    bean.playtime = (long) (info.vDuration * 1000);
                    bean.filePath = path;
                    list.add(bean);
                } else {
                    //没有视频，或者解析失败
                    VedioBean bean = new VedioBean();
                    // A playtime of 0 marks an item with no readable duration, the same value used
                    // for non-video files below.
                    bean.playtime = 0;
                    bean.filePath = path;
                    list.add(bean);
                }
            } else {
                //不是视频，图片
                VedioBean bean = new VedioBean();
                bean.playtime = 0;
                bean.filePath = path;
                list.add(bean);
            }
        }

        // The list is built synchronously, so the MediaInfo parsing runs on the caller's thread.
        // Only the widget updates are posted to the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                bottomRcyview.setRecycleList(list);
                daoruBtn.setBackgroundResource(list.size()>0?R.drawable.daoru_sty:R.drawable.daoru_sty2);
                daoruBtn.setTextColor(getResources().getColor(list.size()>0?R.color.white:R.color.white_50));
                // Example: 3 items with a maximum of 8 gives "3/8（最多选择8个素材）".
                num.setText(list.size()+"/"+maxSelectedNum+"（最多选择"+maxSelectedNum+"个素材）");
            }
        });

    }

    public  interface  BottomListener{
        void onOK();
    }

    public void setListerner(BottomListener listerner) {
        listener=listerner;
    }

    /**
     * Does nothing when no listener is set or the list is empty, which is the state the dimmed
     * button style shows.
     */
    public void onViewClicked() {
        if(listener!=null){
            if(list.size()>0) {
                listener.onOK();
            }
        }
    }

    public int getMaxSelectedNum() {
        return maxSelectedNum;
    }

    /**
     * Updates the label right away on the caller's thread, so num must already be bound.
     */
    public void setMaxSelectedNum(int maxSelectedNum) {
        this.maxSelectedNum = maxSelectedNum;
        num.setText(list.size()+"/"+maxSelectedNum+"（最多选择"+maxSelectedNum+"个素材）");
    }
}
