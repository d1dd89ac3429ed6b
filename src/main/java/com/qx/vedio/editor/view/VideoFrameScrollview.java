/*
 * Shows a horizontal strip of frames taken from a video and lets the user place and resize
 * time-range items over it. setVideoUrl starts frame extraction into either a memory or a disk
 * cache, and the RecyclerView adapter and the scroll listener read frames back from it by index. A
 * separate horizontal scroll view drives the list, and listScrollX, the list's running scroll
 * offset, also decides where new items go. addItemView and CanAddOneItem look for room for a
 * one-frame-wide ItemView at that offset, and two thumb views then move and resize the selected
 * item within limits set by RefreshMinOrMax. Pixel offsets become times by scaling against the
 * strip width frameCount * oneFrameWidth and the player's duration.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.content.res.TypedArray;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.lansosdk.box.ExtractVideoFrame;
import com.lansosdk.box.onExtractVideoFrameCompletedListener;
import com.lansosdk.box.onExtractVideoFrameProgressListener;
import com.lansosdk.videoeditor.MediaInfo;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.controller.activity2.bean.OnAddTimeSlectedModel;
import com.qx.vedio.editor.util.BitmapLruCache;
import com.qx.vedio.editor.util.MemoryDiskCache;
import com.qx.vedio.editor.util.UIUtils;
import com.qx.vedio.editor.view.frameSlected.ItemView;
import com.qx.vedio.editor.view.frameSlected.ThumbImagineView;
import com.qx.vedio.editor.view.frameSlected.WyhSlideHorzenScrollview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VideoFrameScrollview extends FrameLayout {
    private static final String TAG = "VideoFrameScrollview";
    private View mCenetrView;
    private RecyclerView mRecyclView;
    private WyhSlideHorzenScrollview mScrollview;
    private FrameLayout mframelayout;
    private FrameLayout mFrameTimeConetnt;
    private GalleryAdapter mImageAdapter;
    private Context context;
    private int frameCount = 20;//提取的帧数量
    private int onShowCount = 10;//界面显示的最多图片的数量
    /**
     * Width in pixels of one frame cell, set once in setAttributeSet as the list's usable width
     * divided by onShowCount.
     */
    private int oneFrameWidth;
    private MediaInfo mediaInfo;
    private String url;
    private LinearLayout mThumbLayout;
    private FrameLayout mFirstLlframe;
    private ThumbImagineView LeftThumb;
    private ThumbImagineView RightThumb;
    /**
     * The item the two thumbs currently act on. showThumb, the item touch handler,
     * OnTouchshowThumb and setCurrentItemView replace it, and RefreshMinOrMax hides the thumbs
     * while it is null.
     */
    ItemView CurrentItemView;
    private onScrollListener onScrollListener;
    /**
     * Running sum of every dx the list reports in onScrolled. It is the list's current horizontal
     * offset, and it is used both to keep the scroll view in step and to position newly added
     * items.
     */
    int listScrollX = 0;
    private ExtractVideoFrame mExtractFrame;
    /**
     * Only one of these two caches is created, chosen in setVideoUrl by frame size. Every reader
     * checks the disk cache first and falls back to the memory cache.
     */
    private BitmapLruCache mLruCache;
    private MemoryDiskCache mDiskCache;

    private int MinSelectedWidth = 4;//ItemView最左侧到ItrmView最右侧的最小距离

    /**
     * Unlike the two attribute constructors, this one inflates nothing, so the child view fields
     * stay null and the methods that use them cannot run on an instance built this way.
     */
    public VideoFrameScrollview(Context context) {
        super(context);
        this.context = context;
    }

    public VideoFrameScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributeSet(context, attrs);
    }

    public VideoFrameScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributeSet(context, attrs);
    }

    private void setAttributeSet(final Context context, AttributeSet attrs) {
        this.context = context;
        // All three flags default to false, so a view without these attributes hides the list, the
        // scroll view and the center line.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoFrameScrollview);
        boolean showCenterLine = typedArray.getBoolean(R.styleable.VideoFrameScrollview_showCenterLine, false);
        boolean isShowRecyclerview = typedArray.getBoolean(R.styleable.VideoFrameScrollview_showRecyclerview, false);
        boolean isShowScrollview = typedArray.getBoolean(R.styleable.VideoFrameScrollview_showScrollview, false);
        typedArray.recycle();
        View inflate = LayoutInflater.from(context).inflate(R.layout.video_frame_scrollview_intview, null);
        addView(inflate);
        mRecyclView = (RecyclerView) inflate.findViewById(R.id.rv_frame_list);
        mScrollview = (WyhSlideHorzenScrollview) inflate.findViewById(R.id.wyhshs_horzenscrollview);
        mframelayout = (FrameLayout) inflate.findViewById(R.id.fl_frame_scrollview);
        mFrameTimeConetnt = (FrameLayout) inflate.findViewById(R.id.fl_frame_timesected_content);
        mCenetrView = inflate.findViewById(R.id.view_center_lines);
        mThumbLayout = (LinearLayout) inflate.findViewById(R.id.ll_frameSelected_second);
        mFirstLlframe = (FrameLayout) inflate.findViewById(R.id.ll_frameSelected_first);
        LeftThumb = (ThumbImagineView) inflate.findViewById(R.id.iv_leftbar);
        RightThumb = (ThumbImagineView) inflate.findViewById(R.id.iv_rightbar);
        mRecyclView.setVisibility(isShowRecyclerview ? VISIBLE : GONE);
        mScrollview.setVisibility(isShowScrollview ? VISIBLE : GONE);
        mCenetrView.setVisibility(showCenterLine ? VISIBLE : GONE);
        // The cast requires the RecyclerView's parent in the inflated layout to be a FrameLayout.
        // Its side margins are taken off the screen width before it is split into onShowCount
        // cells.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) mRecyclView.getLayoutParams();
        int wid = UIUtils.getScreenWidth(context) - layoutParams.leftMargin - layoutParams.rightMargin;
        // Integer division: with a usable width of 1080 px and onShowCount 10, each cell is 108
        // px, and any remainder is dropped.
        oneFrameWidth = wid / onShowCount;
        ViewGroup.LayoutParams layoutParams1 = mframelayout.getLayoutParams();
        // Holds frameCount cells plus one screen more: (20 + 10) * 108 = 3240 px.
        layoutParams1.width = frameCount * oneFrameWidth + onShowCount * oneFrameWidth;//这里超出一屏幕之外多放一些图片
        mframelayout.setLayoutParams(layoutParams1);
        mScrollview.setScrollViewListener(new WyhSlideHorzenScrollview.ScrollViewListener() {
            @Override
            public void onScrollChanged(WyhSlideHorzenScrollview scrollView, int x, int y, int oldx, int oldy) {
                Log.d(TAG, "mScrollview滑动中:  x:" + x + "  y:" + y + "  oldx:" + oldx + "   oldy:" + oldy);
                // x is the scroll view's absolute offset and listScrollX is the list's, so
                // scrolling by the difference keeps the two in step. onScrolled then adds that dx
                // back into listScrollX.
                mRecyclView.scrollBy(x - listScrollX, 0);
            }
        });
        mRecyclView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                listScrollX = listScrollX + dx;
                Log.d(TAG, "mRecyclView滑动中:  dx:" + dx + "  dy:" + dy + "  listScrollX:"
                        + listScrollX + "   canScrollDistance:" + (oneFrameWidth * frameCount));
                // Reports the total scrollable distance and the current offset, clamped so that
                // scrolling past the last frame still reports the maximum.
                if (onScrollListener != null) {
                    int canScroDistance = getCanScroDistance();
                    final int scrollDistance = listScrollX > canScroDistance ? canScroDistance : listScrollX;
                    onScrollListener.onTimeSelected(canScroDistance, scrollDistance);
                }
                if (onScrollListener != null) {
                    int canScroDistance = getCanScroDistance();
                    final int scrollDistance = listScrollX > canScroDistance ? canScroDistance : listScrollX;
                    // Since canScroDistance is oneFrameWidth * frameCount, this reduces to
                    // scrollDistance / oneFrameWidth. With 100 px cells and an offset of 550, the
                    // result is 550 * 20 / 2000 = 5. The min is needed at the clamped end, where
                    // 2000 * 20 / 2000 would give 20, one past the last index of 19.
                    int FrameNumber = Math.min((scrollDistance * frameCount) / canScroDistance, frameCount - 1);
                    Bitmap bmp = null;
                    if (mDiskCache != null) {
                        bmp = mDiskCache.getBitmap(FrameNumber);
                    } else if (mLruCache != null) {
                        bmp = mLruCache.getBitmap(FrameNumber);
                    }
                    onScrollListener.onFrameNumSelected(FrameNumber, bmp);
                }
            }
        });
        LeftThumb.setOnThumbImgScro(new ThumbImagineView.onThumbImgScro() {
            @Override
            public void onNewLocation(float ThumbX, int SaveWidth, boolean slected) {
                if (CurrentItemView != null) {
                    // Sends the left thumb's new x together with the gap between the thumbs minus
                    // the left thumb's width. For example, a left thumb at 200, a right thumb at
                    // 400 and a saved width of 30 give 170.
                    CurrentItemView.onRefreshLeftLocation(ThumbX, (int) (RightThumb.getX() - LeftThumb.getX() - LeftThumb.getSaveWidth()));
                }
            }
        });
        RightThumb.setOnThumbImgScro(new ThumbImagineView.onThumbImgScro() {
            @Override
            public void onNewLocation(float ThumbX, int SaveWidht, boolean slected) {
                if (CurrentItemView != null) {
                    // The right thumb sits its saved width to the right of the item's right edge
                    // (see showThumb), so subtracting that width turns its x back into the item's
                    // right edge.
                    CurrentItemView.onRefreshRightLocation(ThumbX - SaveWidht);
                }
            }
        });
    }

    /**
     * Both the field mediaInfo and the local info are prepared from the same url, but only the
     * local one decides whether extraction starts. Nothing is extracted if prepare fails or the
     * file has no video track.
     */
    public void setVideoUrl(String url) {
        mediaInfo = new MediaInfo(url);
        mediaInfo.prepare();
        this.url = url;
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclView.setLayoutManager(manager);
        mImageAdapter = new GalleryAdapter(context);
        mRecyclView.setAdapter(mImageAdapter);
        MediaInfo info = new MediaInfo(url);
        if (info.prepare()) {
            if (info.isHaveVideo()) {
                mExtractFrame = new ExtractVideoFrame(context, url);
                // Frames with more than 720 * 720 = 518400 pixels are extracted at half size, so a
                // 1920x1080 video yields 960x540 bitmaps.
                if (info.vWidth * info.vHeight > 720 * 720) {
                    mExtractFrame.setBitmapWH(info.vWidth / 2, info.vHeight / 2);
                }
                // Asks the extractor for frameCount evenly chosen frames, which fills the frame
                // cells the adapter shows.
                mExtractFrame.setExtractSomeFrame(frameCount);
                // Estimates four bytes per pixel for 25 bitmaps. At 960x540 that is 960 * 540 * 4
                // * 25 = 51840000 bytes, and the disk-backed cache is used when this passes the
                // memory cache's maximum size.
                if (mExtractFrame.getBitmapHeight() * mExtractFrame.getBitmapWidth() * 4 * 25 > BitmapLruCache.getMaxCacheSize()) {
                    mDiskCache = new MemoryDiskCache(context);
                    Log.i(TAG, "写入到 硬盘.....");
                } else {
                    mLruCache = new BitmapLruCache();
                    Log.i(TAG, "写入到 memory....");
                }
                mExtractFrame.setOnExtractCompletedListener(new onExtractVideoFrameCompletedListener() {
                    @Override
                    public void onCompleted(ExtractVideoFrame extractVideoFrame) {
                        Log.i(TAG, "进度....ExtractVideoFrame完成");
                        // Rebinds every cell once extraction ends, so cells bound before their
                        // frame arrived get redrawn.
                        mImageAdapter.notifyDataSetChanged();
                    }
                });
                mExtractFrame.setOnExtractProgressListener(new onExtractVideoFrameProgressListener() {

                    @Override
                    public void onExtractBitmap(Bitmap bmp, long ptsUs) {
                        Log.i(TAG, "进度...." + bmp + "   " + mDiskCache + "   " + mLruCache);
                        // Each bitmap is pushed without an index, while the adapter later reads by
                        // frame number. Every push triggers a full rebind so the new frame can
                        // appear.
                        if (mDiskCache != null) {
                            mDiskCache.pushBitmap(bmp);
                            mImageAdapter.notifyDataSetChanged();
                        } else if (mLruCache != null) {
                            mLruCache.pushBitmap(bmp);
                            mImageAdapter.notifyDataSetChanged();
                        }
                    }
                });
                mExtractFrame.start();
            }
        }
    }

    /**
     * Stops extraction before clearing the caches so no more bitmaps are pushed. Once the cache
     * fields are null, later binds leave the image views unchanged and scroll callbacks pass a
     * null bitmap.
     */
    public void onDestory() {
        if (mExtractFrame != null) {
            mExtractFrame.stop();
            mExtractFrame = null;
        }
        if (mLruCache != null) {
            mLruCache.clear();
            mLruCache = null;
        }
        if (mDiskCache != null) {
            mDiskCache.clear();
            mDiskCache = null;
        }
    }

    public void setonScrollListener(VideoFrameScrollview.onScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public WyhSlideHorzenScrollview getmScrollview() {
        return mScrollview;
    }

    /**
     * Equals the strip width that holds all frame cells, and is the denominator of every
     * pixel-to-time and pixel-to-frame conversion here.
     */
    public int getCanScroDistance() {
        return oneFrameWidth * frameCount;
    }

    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        private LayoutInflater mInflater;

        public GalleryAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_video_frame_scrollview_frame, parent,
                    false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.mImg = (ImageView) view
                    .findViewById(R.id.iv_img);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(GalleryAdapter.ViewHolder holder, int position) {
            Log.i(TAG, "进度...." + position + "   count:" + getItemCount());
            // The two spacer cells are half of the list's visible width each. Offset 0 therefore
            // puts the first frame's left edge at the view's middle, where the center line is
            // drawn.
            if (position == 0 || position == getItemCount() - 1) {
                //首尾放空白图片，各占半屏宽度
                int SpaceWidth = ((int) ((double) ((oneFrameWidth * onShowCount)) / 2));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mImg.getLayoutParams();
                layoutParams.width = SpaceWidth;
                holder.mImg.setLayoutParams(layoutParams);
                // Clears any frame left over from a recycled frame cell.
                holder.mImg.setImageBitmap(null);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mImg.getLayoutParams();
                layoutParams.width = oneFrameWidth;
                holder.mImg.setLayoutParams(layoutParams);
                // If neither cache exists (before setVideoUrl or after onDestory), the view keeps
                // whatever bitmap it already had.
                if (mDiskCache != null) {
                    Bitmap bmp = mDiskCache.getBitmap(position - 1);
                    Log.i(TAG, "进度...." + position + "   mDiskCachebmp:" + bmp);
                    holder.mImg.setImageBitmap(bmp);
                } else if (mLruCache != null) {
                    Bitmap bmp = mLruCache.getBitmap(position - 1);
                    Log.i(TAG, "进度...." + position + "   mLruCachebmp:" + bmp);
                    holder.mImg.setImageBitmap(bmp);
                }
            }

        }

        @Override
        public int getItemCount() {
            // One spacer cell sits at each end around the frameCount frame cells. Position p
            // shows frame p - 1, so 22 positions cover frames 0 to 19.
            return frameCount + 2;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView mImg;

            public ViewHolder(View arg0) {
                super(arg0);
            }
        }
    }

    public interface onScrollListener {
        /**
         * maxDistance is getCanScroDistance, and distance is the list offset clamped to it.
         */
        void onTimeSelected(long maxDistance, int distance);

        /**
         * FrameNumber is in the range 0 to frameCount - 1. bmp is null when no cache exists and
         * may also be null when the frame is not in the cache.
         */
        void onFrameNumSelected(int FrameNumber, Bitmap bmp);
    }

    /**
     * Adds a one-frame-wide ItemView at the current scroll offset when there is room, and returns
     * its model with start and end times. It returns null when no item was added. The caller's
     * list is only read here and is not extended.
     */
    public OnAddTimeSlectedModel addItemView(final ArrayList<OnAddTimeSlectedModel> ThingLits, final ExoPlayer mediaPlayer) {
        int count = ThingLits.size();
        ItemView mItemView = null;
        FrameLayout.LayoutParams mLayoutParams = null;
        OnAddTimeSlectedModel mOnAddTimeSlected = null;
        // Handles the first item. It sizes the containers and records the thumbs' measured sizes,
        // which later thumb placement relies on.
        if (count == 0) {//第一次初始添加
            double LeftLocation = (double) listScrollX;
            double scrollDistance = getCanScroDistance();
            // At least one frame width must remain between the offset and the strip's end. With a
            // 2000 px strip and 100 px cells, an offset of 1950 adds nothing.
            if ((scrollDistance - LeftLocation) > oneFrameWidth) {
                LeftThumb.setSaveWidth(LeftThumb.getMeasuredWidth());
                LeftThumb.setSaveHeight(LeftThumb.getMeasuredHeight());
                RightThumb.setSaveWidth(RightThumb.getMeasuredWidth());
                RightThumb.setSaveHeight(RightThumb.getMeasuredHeight());
                mItemView = getItemView(ThingLits,mediaPlayer);
                // The time content holds the full strip plus room for both thumbs, so the thumbs
                // can sit outside the item's edges at either end.
                int T_width = (oneFrameWidth * frameCount) + LeftThumb.getSaveWidth() + RightThumb.getSaveWidth();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFrameTimeConetnt.getLayoutParams();
                layoutParams.width = T_width;
                mFrameTimeConetnt.setLayoutParams(layoutParams);
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mFirstLlframe.getLayoutParams();
                layoutParams1.width = oneFrameWidth * frameCount;
                mFirstLlframe.setLayoutParams(layoutParams1);
                mFirstLlframe.addView(mItemView);
                FrameLayout.LayoutParams layoutParams2 = (LayoutParams) mItemView.getLayoutParams();
                layoutParams2.width = oneFrameWidth;
                layoutParams2.leftMargin = (int) LeftLocation;
                mItemView.setLayoutParams(layoutParams2);
                mLayoutParams = layoutParams2;
                showThumb(mItemView,layoutParams2.leftMargin);
            }
        } else {
            final ArrayList<View> mLists = new ArrayList<>();
            for (int i = 0; i < mFirstLlframe.getChildCount(); i++) {
                mLists.add(mFirstLlframe.getChildAt(i));
            }
            // Orders the existing items left to right by x so that the gaps between neighbours can
            // be walked in order.
            Collections.sort(mLists, new Comparator<View>() {
                @Override
                public int compare(View o1, View o2) {
                    if (o1.getX() < o2.getX()) {
                        return -1;
                    } else if (o1.getX() == o2.getX()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
            boolean canAddItemView = false;
            View view = mLists.get(mLists.size() - 1);
            // Right edge of the rightmost item. If the offset is already past it, the new item
            // simply goes at the offset.
            double LeftLocation = view.getX() + view.getMeasuredWidth();
            if (LeftLocation > listScrollX) {
                for (int index = 0; index < mLists.size(); index++) {
                    double Left;
                    double Right;
                    View mView = mLists.get(index);
                    // The first gap runs from 0 to the first item's x. Every later gap runs from
                    // the previous item's right edge to the current item's x.
                    if (index == 0) {
                        Left = 0;
                        Right = mView.getX();
                    } else {
                        Left = mLists.get(index - 1).getX() + mLists.get(index - 1).getMeasuredWidth();
                        Right = mView.getX();
                    }
                    Log.d(TAG, "listScrollX:" + listScrollX + " Left:" + Left + " Right:" + Right);
                    // A gap qualifies when the offset lies inside it and more than one frame width
                    // remains to its right. Without a break, the last gap that matches wins.
                    if (Left <= listScrollX && listScrollX < Right) {
                        if ((Right - listScrollX) > oneFrameWidth) {
                            canAddItemView = true;
                            LeftLocation = listScrollX;
                        }
                    }
                }
            } else {
                LeftLocation = listScrollX;
            }
            // When no gap qualified, LeftLocation is still the rightmost item's right edge. In
            // that case the new item is appended right after it, provided the container has more
            // than one frame width left there.
            if (canAddItemView || (((double) (mFirstLlframe.getMeasuredWidth())) - LeftLocation) > oneFrameWidth) {
                mItemView = getItemView(ThingLits,mediaPlayer);
                mFirstLlframe.addView(mItemView);
                mLayoutParams = (FrameLayout.LayoutParams) mItemView.getLayoutParams();
                mLayoutParams.width = oneFrameWidth;
                mLayoutParams.leftMargin = (int) LeftLocation;
                mItemView.setLayoutParams(mLayoutParams);
                showThumb(mItemView,mLayoutParams.leftMargin);
            }
        }
        if(mItemView != null && mLayoutParams != null){
            mOnAddTimeSlected = new OnAddTimeSlectedModel();
            float itemViewx = mLayoutParams.leftMargin;
            Log.d(TAG,"SSS"+itemViewx);
            float measuredWidth = oneFrameWidth;
            // Converts pixels to milliseconds by the share of the strip. With 100 px cells, a left
            // margin of 500 and a 10000 ms duration, start is 500 * 10000 / 2000 = 2500 ms and end
            // is 600 * 10000 / 2000 = 3000 ms.
            int startTime = (int) ((itemViewx * mediaPlayer.getDuration()) / (frameCount * oneFrameWidth));//开始的事件ms
            int endTime = (int) (((itemViewx+measuredWidth) * mediaPlayer.getDuration()) / (frameCount * oneFrameWidth));
            mOnAddTimeSlected.setBeginTime(startTime);
            mOnAddTimeSlected.setEndTime(endTime);
            mOnAddTimeSlected.setItemView(mItemView);
            RefreshMinOrMax();
        }
        return mOnAddTimeSlected;
    }

    /**
     * Runs the same room test as addItemView without adding anything, so callers can ask first.
     * Unlike addItemView, it stops at the first gap that fits.
     */
    public boolean CanAddOneItem(){
        if(mFirstLlframe.getChildCount() == 0){
        return true;
        }
        boolean canAddItemView = false;
        final ArrayList<View> mLists = new ArrayList<>();
        for (int i = 0; i < mFirstLlframe.getChildCount(); i++) {
            mLists.add(mFirstLlframe.getChildAt(i));
        }
        Collections.sort(mLists, new Comparator<View>() {
            @Override
            public int compare(View o1, View o2) {
                if (o1.getX() < o2.getX()) {
                    return -1;
                } else if (o1.getX() == o2.getX()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        View view = mLists.get(mLists.size() - 1);
        double LeftLocation = view.getX() + view.getMeasuredWidth();
        if (LeftLocation > listScrollX) {
            for (int index = 0; index < mLists.size(); index++) {
                double Left;
                double Right;
                View mView = mLists.get(index);
                if (index == 0) {
                    Left = 0;
                    Right = mView.getX();
                } else {
                    Left = mLists.get(index - 1).getX() + mLists.get(index - 1).getMeasuredWidth();
                    Right = mView.getX();
                }
                if (Left <= listScrollX && listScrollX < Right) {
                    if ((Right - listScrollX) > oneFrameWidth) {
                        canAddItemView = true;
                        LeftLocation = listScrollX;
                        break;
                    }
                }
            }
        } else {
            LeftLocation = listScrollX;
        }
        if (canAddItemView || (((double) (mFirstLlframe.getMeasuredWidth())) - LeftLocation) > oneFrameWidth) {
            return true;
        }
        return false;
    }

    /*延迟显示左右Thumb，并设为当前选中的ItemView*/
    private void showThumb(final ItemView itemView,final float LeftLocation) {
        // The 100 ms delay moves the read of getMeasuredWidth to after the item was added and
        // given its width, instead of doing it within the same call. It runs on the looper of the
        // thread that calls this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LeftThumb.setVisibility(VISIBLE);
                RightThumb.setVisibility(VISIBLE);
                LeftThumb.setX(LeftLocation);
                // The right thumb is placed its saved width beyond the item's right edge. The
                // right thumb's listener subtracts that same width again.
                RightThumb.setX(LeftLocation + itemView.getMeasuredWidth() + RightThumb.getSaveWidth());
                CurrentItemView = itemView;
            }
        }, 100);
    }

    /**
     * Builds an item bound to the given model list, with Duration captured once from the player.
     * Drags and the delayed initial pass rewrite the begin and end times of whichever model holds
     * this same view instance.
     */
    private ItemView getItemView(final ArrayList<OnAddTimeSlectedModel> ThingLits, final ExoPlayer player) {
        final long Duration = player.getDuration();
        final ItemView mNewItemView = new ItemView(context);
        mNewItemView.setOnChangeLocationListener(new ItemView.onChangeLocationListener() {
            @Override
            public void onChanged(float RectLeft, int RectWidth, ItemView mItemView) {
                // Same pixel-to-millisecond scaling as in addItemView, applied here to the dragged
                // rectangle.
                int startTime = (int) ((RectLeft * Duration) / (frameCount * oneFrameWidth));//开始的事件ms
                int endTime = (int) (((RectLeft + RectWidth) * Duration) / (frameCount * oneFrameWidth));
                for (int index = 0; index < ThingLits.size(); index++) {
                    if (ThingLits.get(index).getItemView() == mItemView) {
                        ThingLits.get(index).setBeginTime(startTime);
                        ThingLits.get(index).setEndTime(endTime);
                    }
                }
                RefreshMinOrMax();
            }
        });
        mNewItemView.setOnItemViewTouch(new ItemView.onItemViewTouch() {
            @Override
            public void onTouchDown(MotionEvent event) {
                // Touching the already selected item toggles the thumbs and its sticker's event
                // icon. Touching any other item selects it and shows both.
                if (CurrentItemView == mNewItemView) {
                    if (LeftThumb.getVisibility() == VISIBLE) {
                        LeftThumb.setVisibility(GONE);
                        RightThumb.setVisibility(GONE);
                        onTouchShowHelpBox(ThingLits, mNewItemView, false);
                    } else {
                        LeftThumb.setVisibility(VISIBLE);
                        RightThumb.setVisibility(VISIBLE);
                        LeftThumb.setX(mNewItemView.getX());
                        RightThumb.setX(mNewItemView.getX() + mNewItemView.getMeasuredWidth() + RightThumb.getSaveWidth());
                        RefreshMinOrMax();
                        onTouchShowHelpBox(ThingLits, mNewItemView, true);
                    }
                } else {
                    LeftThumb.setVisibility(VISIBLE);
                    RightThumb.setVisibility(VISIBLE);
                    LeftThumb.setX(mNewItemView.getX());
                    RightThumb.setX(mNewItemView.getX() + mNewItemView.getMeasuredWidth() + RightThumb.getSaveWidth());
                    CurrentItemView = mNewItemView;
                    RefreshMinOrMax();
                    onTouchShowHelpBox(ThingLits, mNewItemView, true);
                }
            }
        });
        // Recomputes the times from the laid-out x and width after 100 ms. By then, addItemView's
        // caller may have put the returned model into the list, so the loop can find it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                float itemViewx = mNewItemView.getX();
                float measuredWidth = mNewItemView.getMeasuredWidth();
                int startTime = (int) ((itemViewx * Duration) / (frameCount * oneFrameWidth));//开始的事件ms
                int endTime = (int) (((itemViewx+measuredWidth) * Duration) / (frameCount * oneFrameWidth));
                for(int index = 0 ; index < ThingLits.size();index++){
                    if(ThingLits.get(index).getItemView() == mNewItemView){
                        ThingLits.get(index).setBeginTime(startTime);
                        ThingLits.get(index).setEndTime(endTime);
                    }
                }
            }
        },100);
        return mNewItemView;
    }

    /*只在被触摸的ItemView对应的贴纸上显示事件图标*/
    private void onTouchShowHelpBox(final ArrayList<OnAddTimeSlectedModel> ThingLits, ItemView OnTouchView, boolean show) {
        for (int index = 0; index < ThingLits.size(); index++) {
            if (ThingLits.get(index).getItemView() == OnTouchView) {
                ThingLits.get(index).getStickerView().setShowEventImg(show);
            } else {
                ThingLits.get(index).getStickerView().setShowEventImg(false);
            }
        }
    }

    public void OnTouchHideThumb() {
        LeftThumb.setVisibility(GONE);
        RightThumb.setVisibility(GONE);
    }

    /**
     * Both branches place the thumbs around the item in the same way; only the second one also
     * makes the item current first.
     */
    public void OnTouchshowThumb(ItemView newItemView) {
        if (CurrentItemView == newItemView) {
            LeftThumb.setVisibility(VISIBLE);
            RightThumb.setVisibility(VISIBLE);
            LeftThumb.setX(newItemView.getX());
            RightThumb.setX(newItemView.getX() + newItemView.getMeasuredWidth() + RightThumb.getSaveWidth());
            RefreshMinOrMax();
        } else {
            LeftThumb.setVisibility(VISIBLE);
            RightThumb.setVisibility(VISIBLE);
            LeftThumb.setX(newItemView.getX());
            RightThumb.setX(newItemView.getX() + newItemView.getMeasuredWidth() + RightThumb.getSaveWidth());
            CurrentItemView = newItemView;
            RefreshMinOrMax();
        }
    }

    /**
     * Sets how far each thumb may move. The left thumb is bounded by the previous item's right
     * edge (or 0) and by the current item's right edge minus MinSelectedWidth. The right thumb is
     * bounded by the current item's x plus MinSelectedWidth and by the next item's x (or the
     * strip's end).
     */
    private void RefreshMinOrMax() {
        if (CurrentItemView != null) {
            // The child count is checked rather than the model list, so the single-item case uses
            // the whole strip as its bounds.
            if (mFirstLlframe.getChildCount() == 1) {
                LeftThumb.setMinXLocation(0);
                LeftThumb.setMaxXlocation(CurrentItemView.getX() + CurrentItemView.getMeasuredWidth() - MinSelectedWidth);
                RightThumb.setMinXLocation(CurrentItemView.getX() + MinSelectedWidth);
                RightThumb.setMaxXlocation(oneFrameWidth * frameCount);
            } else {
                final ArrayList<View> mLists = new ArrayList<>();
                for (int i = 0; i < mFirstLlframe.getChildCount(); i++) {
                    mLists.add(mFirstLlframe.getChildAt(i));
                }
                Collections.sort(mLists, new Comparator<View>() {
                    @Override
                    public int compare(View o1, View o2) {
                        if (o1.getX() < o2.getX()) {
                            return -1;
                        } else if (o1.getX() == o2.getX()) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
                int CurrentIndex = 0;
                for (int index = 0; index < mLists.size(); index++) {
                    if (mLists.get(index) == CurrentItemView) {
                        CurrentIndex = index;
                        if (CurrentIndex == 0) {
                            // Takes the middle-case bounds as an example: a previous item at x 0
                            // with width 100, the current item at 300 with width 100 and the next
                            // item at 600 give a left thumb range of 100 to 396 and a right thumb
                            // range of 304 to 600.
                            View RightView = mLists.get(1);
                            LeftThumb.setMinXLocation(0);
                            LeftThumb.setMaxXlocation(CurrentItemView.getX() + CurrentItemView.getMeasuredWidth() - MinSelectedWidth);
                            RightThumb.setMinXLocation(CurrentItemView.getX() + MinSelectedWidth);
                            RightThumb.setMaxXlocation(RightView.getX());
                        } else if (CurrentIndex == mLists.size() - 1) {
                            View LeftView = mLists.get(mLists.size() - 2);
                            LeftThumb.setMinXLocation(LeftView.getX() + LeftView.getMeasuredWidth());
                            LeftThumb.setMaxXlocation(CurrentItemView.getX() + CurrentItemView.getMeasuredWidth() - MinSelectedWidth);
                            RightThumb.setMinXLocation(CurrentItemView.getX() + MinSelectedWidth);
                            RightThumb.setMaxXlocation(oneFrameWidth * frameCount);
                        } else {
                            View RightView = mLists.get(index + 1);
                            View LeftView = mLists.get(index - 1);
                            LeftThumb.setMinXLocation(LeftView.getX() + LeftView.getMeasuredWidth());
                            LeftThumb.setMaxXlocation(CurrentItemView.getX() + CurrentItemView.getMeasuredWidth() - MinSelectedWidth);
                            RightThumb.setMinXLocation(CurrentItemView.getX() + MinSelectedWidth);
                            RightThumb.setMaxXlocation(RightView.getX());
                            Log.d(TAG, "3左侧thumb左边：" + LeftThumb.getMinXLocation() + "左侧thumb右边：" + LeftThumb.getMaxXlocation());
                            Log.d(TAG, "3右侧thumb左边：" + RightThumb.getMinXLocation() + "右侧thumb右边：" + RightThumb.getMaxXlocation());
                        }
                    }
                }
            }
            Log.d(TAG, "   LeftThumb.minXLocation:" + LeftThumb.minXLocation + "   "
                    + "LeftThumb.MaxXlocation:" + LeftThumb.MaxXlocation + "   "
                    + "RightThumb.minXLocation:" + RightThumb.minXLocation + "   "
                    + "RightThumb.MaxXlocation:" + RightThumb.MaxXlocation);
        } else {
            LeftThumb.setVisibility(GONE);
            RightThumb.setVisibility(GONE);
        }
    }

    /**
     * Returns the container that holds the item views, not the frame strip layout.
     */
    public FrameLayout getMframelayout() {
        return mFirstLlframe;
    }

    public int getGetFrameNum() {
        return frameCount;
    }

    public ItemView getCurrentItemView(){
        return CurrentItemView;
    }

    public void setCurrentItemView(ItemView newItemView){
        // Clearing the selection also hides both thumbs. Setting a non-null item does not move or
        // show them.
        if(newItemView == null){
            LeftThumb.setVisibility(GONE);
            RightThumb.setVisibility(GONE);
        }
        this.CurrentItemView = newItemView;
    }
}
