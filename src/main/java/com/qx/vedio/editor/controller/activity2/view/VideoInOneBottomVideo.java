/*
 * Builds the trim bar for one video: a two-thumb seek bar over a horizontal strip of thumbnail
 * frames, two mm:ss time labels, and mute, change-video and change-position buttons. Each
 * constructor inflates the layout and sizes the thumbnail strip from the screen width.
 * setBottomCutSetting then sets the seek bar's range and thumbs, creates the adapter once, and
 * restarts frame extraction, with each decoded bitmap pushed into a MemoryDiskCache that the
 * adapter reads by position. Seek moves and button clicks are forwarded to the onEventListener set
 * by the host, and seek moves also update the labels.
 */
package com.qx.vedio.editor.controller.activity2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansosdk.box.ExtractVideoFrame;
import com.lansosdk.box.onExtractVideoFrameCompletedListener;
import com.lansosdk.box.onExtractVideoFrameProgressListener;
import com.lansosdk.videoeditor.MediaInfo;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.BitmapLruCache;
import com.qx.vedio.editor.util.MemoryDiskCache;
import com.qx.vedio.editor.util.UIUtils;
import com.qx.vedio.editor.view.WyhSeekBarPressure;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 单流视频的下拉框页面
 */

public class VideoInOneBottomVideo extends FrameLayout {

    private final static String TAG = "VideoInOneBottomVideo";

    Context context;

    View mRootView;

    RelativeLayout mRelIndexView;
    //剪切的地方
    FrameLayout mCutVideoLayout;
    WyhSeekBarPressure mCutVideoSeek;
    RecyclerView mCutVideoBg;//背景动态图

    TextView mLeftTime;//左边时间
    TextView mRightTime;//右边
    //无声音
    TextView mNoVoice;
    //更换视频
    TextView mChangeVideo;
    //更换位置
    TextView ChangePosition;
    /**
     * Horizontal padding in px applied to the operate row on both sides; also subtracted when
     * sizing the thumbnail strip.
     */
    int RootPadding;
    /**
     * Target px width of one thumbnail; the first setBottomCutSetting call widens it so the frames
     * cover the strip.
     */
    int OneframeWidth;
    int mFrameContentHeight;
    int mFrameContentWidth;

    /**
     * Number of thumbnails and the adapter's item count; zero until the first setBottomCutSetting
     * call, so the strip starts empty.
     */
    int needFrameCount;

    private ExtractVideoFrame mExtractFrame;
    private GalleryAdapter mImageAdapter;
    private MemoryDiskCache mDiskCache;

    public VideoInOneBottomVideo(Context context) {
        super(context);
        inti(context);
    }

    public VideoInOneBottomVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        inti(context);
    }

    public VideoInOneBottomVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inti(context);
    }

    /**
     * Shared setup for every constructor; the sizes stored here feed setBottomCutSetting, so it
     * must run first.
     */
    private void inti(Context context) {
        this.context = context;
        //获取 seekbar的左右和右边的间隔
        RootPadding = dp2px(context, 17);
        //每多少宽度的图就添加一张 单位为px
        OneframeWidth = dp2px(context, 30);

        View view = LayoutInflater.from(context).inflate(R.layout.include_video_in_one_video, null);
        mRootView = view;

        addView(view);
        mRelIndexView = (RelativeLayout) mRootView.findViewById(R.id.rl_video_operate);
        //设置左右间隙
        mRelIndexView.setPadding(RootPadding, 0, RootPadding, 0);

        mLeftTime = (TextView) mRootView.findViewById(R.id.tv_video_left_time);
        mRightTime = (TextView) mRootView.findViewById(R.id.tv_video_right_time);
        mCutVideoLayout = (FrameLayout) mRootView.findViewById(R.id.fl_center_content);
        mCutVideoBg = (RecyclerView) mRootView.findViewById(R.id.rv_frame_layout_content);
        mCutVideoSeek = (WyhSeekBarPressure) mRootView.findViewById(R.id.sbp_video_operate_cut_video);
        mNoVoice = (TextView) mRootView.findViewById(R.id.tv_video_operate_no_voice);
        mChangeVideo = (TextView) mRootView.findViewById(R.id.tv_video_operate_change_video);
        ChangePosition = (TextView) mRootView.findViewById(R.id.tv_video_operate_change_position);
        //设置底部背景图的宽度
        //rv_frame_layout_content
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCutVideoBg.getLayoutParams();
        //减去少量padding 为 每个间隔的px
        layoutParams.width = UIUtils.getScreenWidth(context) - 2 * RootPadding - 2 * mCutVideoSeek.mThumbWidth;
        Log.d("设置底部", "seekbar总长度：" + (UIUtils.getScreenWidth(context) - 2 * RootPadding) + "thumb长度：" + mCutVideoSeek.mThumbWidth);
        //减去上下padding为 每张图的高度
        layoutParams.height = mCutVideoSeek.mThumbHeight - dp2px(context, 3) * 2;
        //顶部及上面的px
        layoutParams.topMargin = dp2px(context, 4) * 2;
        //方便他用
        mFrameContentHeight = layoutParams.height;
        // Example: screen 1080px at density 3 gives RootPadding 51; with a 60px thumb the strip is
        // 1080 - 102 - 120 = 858px wide.
        mFrameContentWidth = layoutParams.width;
        mCutVideoBg.setLayoutParams(layoutParams);

        mCutVideoSeek.setOnSeekBarListener(new WyhSeekBarPressure.OnSeekBarListener() {
            @Override
            public void onTime(float progress_low, float progress_high) {
                // The seek bar reports floats that are multiplied by 1000 into milliseconds, so
                // its values are treated as seconds.
                long startMs = (long) (progress_low * 1000);
                long endMs = (long) (progress_high * 1000);
                // A 0 to 0 range is dropped, so neither the labels nor the listener see it.
                if (startMs == 0 && endMs == 0) {
                    return;
                }
                Log.d("设置底部", "在seekbar中设置startMs：" + startMs + "  endMs:" + endMs);
                mLeftTime.setText(getDate(startMs));
                mRightTime.setText(getDate(endMs));
                if (onEventListener != null) {
                    onEventListener.onSeekChanged(startMs, endMs);
                }
            }

            @Override
            public void onProgresse(boolean isProgresse) {

            }
        });

        mNoVoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mute state is held only in the alpha: 1 means sound on, 0.5 means muted;
                // setBottomCutSetting uses the same two values, so both must change together.
                if (mNoVoice.getAlpha() == 1f) {
                    if (onEventListener != null) {
                        onEventListener.onNoVoice(true);
                    }
                    mNoVoice.setAlpha(0.5f);
                } else {
                    if (onEventListener != null) {
                        onEventListener.onNoVoice(false);
                    }
                    mNoVoice.setAlpha(1f);
                }
            }
        });
        mChangeVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener != null) {
                    onEventListener.onChangeVideo();
                }
            }
        });

        ChangePosition.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener != null) {
                    onEventListener.onChangePosition();
                }
            }
        });

    }

    /**
     * Rounds to the nearest px by adding 0.5 before truncating; e.g. 17dp at density 2.75 is 46.75
     * + 0.5, truncated to 47.
     */
    public static int dp2px(Context context, int dips) {
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public TextView getmLeftTime() {
        return mLeftTime;
    }

    public TextView getmRightTime() {
        return mRightTime;
    }

    public FrameLayout getmCutVideoLayout() {
        return mCutVideoLayout;
    }

    public TextView getmNoVoice() {
        return mNoVoice;
    }

    /**
     * GONE removes the labels, cut area and mute button from layout; the change-video and
     * change-position buttons keep their visibility.
     */
    public void setVideoShow(boolean isShow) {
        if (isShow) {
            getmLeftTime().setVisibility(View.VISIBLE);
            getmCutVideoLayout().setVisibility(View.VISIBLE);
            getmNoVoice().setVisibility(View.VISIBLE);
            getmRightTime().setVisibility(View.VISIBLE);
        } else {
            getmLeftTime().setVisibility(View.GONE);
            getmCutVideoLayout().setVisibility(View.GONE);
            getmNoVoice().setVisibility(View.GONE);
            getmRightTime().setVisibility(View.GONE);
        }
    }

    /**
     * 设置底部剪切栏
     *
     * @param Duration  总时长
     * @param VideoPath 视频的路径
     * @param LeftTime  视频左边的时间
     * @param RightTime 视频右边的时间
     * @param volume    音量
     */
    public void setBottomCutSetting(long Duration, String VideoPath, long LeftTime, long RightTime,
                                    float volume) {

        // LeftTime and RightTime go through getDate, so they are milliseconds; Duration is divided
        // into them for percentages and must be nonzero.
        Log.d("设置底部", "  时长" + Duration + " 路径：" + VideoPath + " LeftTime：" + LeftTime + " RightTime：" + RightTime + " volume：" + volume);
        if (volume == 0f) {
            mNoVoice.setAlpha(0.5f);
        } else {
            mNoVoice.setAlpha(1f);
        }
        //设置两边的时间
        mLeftTime.setText(getDate(LeftTime));
        mRightTime.setText(getDate(RightTime));

        //设置seekbar最长的时长
        mCutVideoSeek.setMaxTime((int) Duration);
        //设置seekbar 1秒 走多长距离
        mCutVideoSeek.setMinDistance(1000f * mCutVideoSeek.mScollBarWidth / (float) Duration);
        //设置seekbar两边的百分比
        float low = (float) LeftTime / (float) Duration * 100;
        float trueHigh = (float) RightTime / (float) Duration * 100;

        mCutVideoSeek.setProgressLow(low);
        mCutVideoSeek.setProgressHigh(trueHigh);
        //如果adapter==null就展示，不为空就不用
        if (mImageAdapter == null) {
            Log.d("设置底部", "low:" + low + "  height:" + trueHigh + "  getDate(RightTime):" + getDate(RightTime));
            Log.d("设置底部", "needFrameCount:" + needFrameCount + "  mFrameContentWidth:" + mFrameContentWidth + "  OneframeWidth:" + OneframeWidth);
            //根据当前缩略图，从倍数中计算出应该分为几等分
            needFrameCount = mFrameContentWidth / OneframeWidth;
            //计算 重新的宽度
            OneframeWidth += mFrameContentWidth % OneframeWidth / needFrameCount + 1;

            Log.d("设置底部", "第二次needFrameCount:" + needFrameCount + "  mFrameContentWidth:" + mFrameContentWidth + "  OneframeWidth:" + OneframeWidth);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mCutVideoBg.setLayoutManager(linearLayoutManager);
            mImageAdapter = new GalleryAdapter(context);
            mCutVideoBg.setAdapter(mImageAdapter);
            //拦截背景图上的触摸事件
            mCutVideoBg.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

        }
        // Stops the previous extractor so only one extraction feeds the cache at a time.
        if (mExtractFrame != null) {
            mExtractFrame.stop();
            mExtractFrame = null;
        }
        MediaInfo mediaInfo = new MediaInfo(VideoPath);
        // If the file cannot be prepared or has no video track, no extractor starts and the old
        // cache and thumbnails stay as they are.
        if (mediaInfo.prepare() && mediaInfo.isHaveVideo()) {
            mExtractFrame = new ExtractVideoFrame(context, VideoPath);
            //视频面积超过720*720时，取出的图片宽高为原视频的一半
            int bitmapWidth = mediaInfo.vWidth;
            int bitmapHeight = mediaInfo.vHeight;
            // Example: 1920x1080 is 2073600 px, above 518400, so frames come out at 960x540;
            // 640x480 keeps the extractor's default size.
            if (bitmapWidth * bitmapHeight > 720 * 720) {
                mExtractFrame.setBitmapWH(bitmapWidth / 2, bitmapHeight / 2);
            }
            // Requests as many frames as the adapter has items, so each cache position has a
            // matching list position.
            mExtractFrame.setExtractSomeFrame(needFrameCount);
            int expectHeight = mExtractFrame.getBitmapHeight();
            int expectWidth = mExtractFrame.getBitmapWidth();
            //获取当前缓存总量
            BitmapLruCache.getMaxCacheSize();
            //如果不为空就 清除元素
            if (mDiskCache != null) {
                mDiskCache.clear();
            }
            //重新创建缓存
            mDiskCache = new MemoryDiskCache(context);

            // The Handler posts to the calling thread's looper; extraction starts 200ms later, and
            // both listeners are attached before start() so no frame is missed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mImageAdapter.notifyDataSetChanged();
                    mExtractFrame.setOnExtractCompletedListener(new onExtractVideoFrameCompletedListener() {
                        @Override
                        public void onCompleted(ExtractVideoFrame frame) {
                            Log.i(TAG, "进度....ExtractVideoFrame完成");
                            mImageAdapter.notifyDataSetChanged();


                        }
                    });
                    //逐帧获取图片并放入缓存
                    mExtractFrame.setOnExtractProgressListener(new onExtractVideoFrameProgressListener() {
                        @Override
                        public void onExtractBitmap(Bitmap bmp, long ptsUS) {
                            // The cache can be replaced by a later setBottomCutSetting call; each
                            // bitmap goes into whichever cache is current, then the list is
                            // redrawn.
                            if (mDiskCache != null) {
                                mDiskCache.pushBitmap(bmp);
                                mImageAdapter.notifyDataSetChanged();
                            }
                        }

                    });
                    mExtractFrame.start();
                }
            }, 200);

        }


    }


    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        private LayoutInflater mInflater;

        public GalleryAdapter(Context context) {
            mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getItemCount() {
            // Reads the outer field live, so a change in needFrameCount shows after the next
            // notifyDataSetChanged.
            return needFrameCount;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_video_frame_scrollview_frame, parent, false);
            ViewHolder holder = new ViewHolder(view);
            holder.mImg = (ImageView) view.findViewById(R.id.iv_img);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Each item is forced to the adjusted OneframeWidth so the frames together fill the
            // strip.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) holder.mImg.getLayoutParams();
            linearLayoutParams.width = OneframeWidth;
            holder.mImg.setLayoutParams(linearLayoutParams);
            // Clears the image first so a recycled holder does not keep an old frame when there is
            // no cache.
            holder.mImg.setImageBitmap(null);
            if (mDiskCache != null) {
                Bitmap bitmap = mDiskCache.getBitmap(position);
                //设置在imageview上面
                holder.mImg.setImageBitmap(bitmap);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;

            public ViewHolder(final View itemView) {
                super(itemView);

            }
        }
    }


    /**
     * Formats milliseconds as minutes and seconds in UTC so the device time zone cannot shift
     * them; minutes wrap at an hour, e.g. 3725000ms shows as 02:05.
     */
    public String getDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(time);
        return format.format(date);
    }

    /**
     * Null until the host sets it; every callback site checks for null before calling it.
     */
    onEventListener onEventListener;

    public VideoInOneBottomVideo.onEventListener getOnEventListener() {
        return onEventListener;
    }

    public void setOnEventListener(VideoInOneBottomVideo.onEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Callbacks for the host screen: seek times arrive in milliseconds, and onNoVoice(true) means
     * the user just muted the video.
     */
    public interface onEventListener {
        //提供开始时间和结束时间
        void onSeekChanged(long startMs, long endMs);

        void onNoVoice(boolean noVoice);

        void onChangeVideo();

        void onChangePosition();
    }

}
