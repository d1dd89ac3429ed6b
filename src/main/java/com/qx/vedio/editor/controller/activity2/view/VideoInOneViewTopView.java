/*
 * Shows one media item, either a video played by a MediaPlayer onto a TextureView or a still image
 * in an ImageView, scaled to cover this layout with the overflowing side draggable. setTopView
 * picks the mode from the file type of the path. For a video it reads MediaInfo, creates or resets
 * the player and prepares it asynchronously onto the Surface built when the texture became
 * available; for an image it releases the player and shows the bitmap. A CustomTextView overlay
 * delivers taps, which select a filled panel or report a click on an empty one, and scrolls, which
 * pan the visible child through its margins. Destroying the texture stops and releases the player
 * and surface, so the next setTopView builds a fresh player.
 */
package com.qx.vedio.editor.controller.activity2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lansosdk.videoeditor.MediaInfo;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.controller.activity2.utils.MediaFile;
import com.qx.vedio.editor.view.CustomTextView;

import java.io.IOException;

/**
 * 顶部播放视频，带Margin， 将长方形图形封装成为视频播放器
 */

public class VideoInOneViewTopView extends FrameLayout {

    View mRootView ; //总体布局

    TextureView textureView ;
    /**
     * Wraps the TextureView's SurfaceTexture; it is null until onSurfaceTextureAvailable runs and
     * again after the texture is destroyed, and setTopView passes whatever it holds to the player.
     */
    Surface surface;
    ImageView imageView ;


    //里面设置播放一个
    MediaPlayer mediaPlayer ;
    /**
     * A null or empty path marks the panel as empty: taps then report onViewClick instead of
     * selecting, and isVideo returns false.
     */
    String path ;
    /**
     * Both are reset to 0 for every new item; EndTime becomes the player's duration in
     * milliseconds once preparation finishes, and stays 0 for images.
     */
    long StartTime ,EndTime;


    boolean isSelected ; //是否被选中，

    /**
     * Set only when a video's MediaInfo prepares successfully, and cleared to null for images.
     */
    MediaInfo mediaInfo ;
    Context context ;

    float volume = 1.f; //范围是 0---1.  0 代表是最低音量，1 代表最高音量

    CustomTextView customTextView ;


    public volatile boolean isPrepared =  true ;  ///判断是否已准备好播放




    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public  long  getStartTime() {
        return StartTime;
    }

    public void setStartTime(long StartTime) {
        this.StartTime = StartTime;

    }

    public  long  getEndTime() {
        return EndTime;
    }

    public void setEndTime(long EndTime) {
        this.EndTime = EndTime;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Keeps selection in the private field instead of calling super, so the only visible effect is
     * the overlay's stroke colour.
     */
    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        if(selected){
            customTextView.setStrokeColorAndWidth(R.color.red);
        }else{
            customTextView.setStrokeColorAndWidth(R.color.black);
        }
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;

    }


    public float getVolume() {
        return volume;
    }

    /**
     * Applied to both channels at once, and kept so that setTopView applies it to every newly
     * created or reset player.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume,volume);
        }
    }

    public CustomTextView getCustomTextView() {
        return customTextView;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public ImageView getImageView() {
        return imageView;
    }


    /**
     * Decided purely from the path's file type through MediaFile, not from whether a player
     * currently exists.
     */
    public boolean isVideo(){

        if(path != null && !path.equals("")){
            return  MediaFile.isVideoFileType(path);
        }else{
            return  false ;
        }
    }
    public VideoInOneViewTopView(Context context) {
        super(context);
        intiView(context);
    }

    public VideoInOneViewTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        intiView(context);
    }

    public VideoInOneViewTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intiView(context);
    }

    /**
     * 是否被点击，设置回调接口
     */

    public   interface   onEventListener{
        void  onViewClick(VideoInOneViewTopView view);
        void  onViewSlected(VideoInOneViewTopView view);
    }

    onEventListener onEventListener ;
    /**
     * The layout is inflated without a parent, so its root's XML layout attributes are ignored and
     * addView gives it default FrameLayout parameters.
     */
    private void intiView(Context context) {

        this.context = context ;
        mRootView = LayoutInflater.from(context).inflate(R.layout.include_video_in_one_video_top_play,null);
        addView(mRootView);

        textureView = (TextureView) mRootView.findViewById(R.id.tv_video_top_play);  //主要图像
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                Log.d("设置底部","设置textureView");
                // Any earlier Surface is released before the new texture is wrapped, so only the
                // latest texture feeds the player.
                if (surface != null) {
                    surface.release();
                }
                surface =new Surface(surfaceTexture );
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

                // Ending playback here leaves mediaPlayer null, which makes the next setTopView
                // create a new player; returning true tells the TextureView to release the
                // SurfaceTexture itself.
                if(mediaPlayer != null){
                    mediaPlayer.stop();
                    mediaPlayer.release() ;
                    mediaPlayer = null;

                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        imageView = (ImageView) mRootView.findViewById(R.id.iv_video_top_play); //主要也是图像

        customTextView = (CustomTextView) mRootView.findViewById(R.id.ctv_video_top_play); //点 击自定义View
        customTextView.setInterceptOntouch(true);  //自己消费 OnTouch事件
        customTextView.setOnEventTouch(new CustomTextView.onEventTouch() {
            @Override
            public void onClick(View view) {

                // Tapping a panel that is already selected does nothing, so deselecting has to
                // come from a setSelected(false) call elsewhere.
                if ((path != null  && !path.equals(""))) {  //面板上有内容时选中，无内容时回调点击事件
                    if (!VideoInOneViewTopView.this.isSelected()) {
                        VideoInOneViewTopView.this.setSelected(true);
                        if (onEventListener != null) {
                            onEventListener.onViewSlected(VideoInOneViewTopView.this);
                        }
                    }
                } else {
                    if (onEventListener != null) {
                        onEventListener.onViewClick(VideoInOneViewTopView.this);
                    }
                }
            }

            @Override
            public void onScroll(float e1X, float e1Y, float e2X, float e2Y) {
                //调整高度
                if(path != null ){

                    // The child to pan is chosen from the visibility pair that setTopView sets; if
                    // both or neither are visible, the scroll is ignored.
                    if(imageView.getVisibility() == View.VISIBLE && textureView.getVisibility() == View.GONE){

                        setScroll(imageView, e1X, e1Y, e2X, e2Y);
                    }else if(imageView.getVisibility() == View.GONE && textureView.getVisibility() == View.VISIBLE){
                        setScroll(textureView, e1X, e1Y, e2X, e2Y);
                    }
                }

            }
        });
    }


    /**
     * Pans the oversized child by changing its margins, choosing the axis from the side that
     * matches this layout. When the child is as wide as the layout, topMargin moves between
     * getHeight() - view.getHeight() and 0; when it is as tall, leftMargin moves within the same
     * kind of range. The step is the difference e1 - e2 on that axis. Example: layout height 1000,
     * child height 1400, top -100: a difference of +50 gives top -50, while -500 gives -600,
     * clamped to 1000 - 1400 = -400.
     */
    private void setScroll(View view, float e1X, float e1Y, float e2X, float e2Y) {

        Log.d("滑动事件：", "x：" + e1X + " y：" + e1Y + " OldX：" + e2X + " Oldy：" + e2Y);
        if(view.getWidth() == getWidth()){
            float YLocation = e1Y - e2Y ;
            if(YLocation < 0){  //后移动视频
                // Moves only while part of the child still hangs below the layout's bottom edge.
                if(view.getBottom()> getHeight()){  //没有到达底部，才能移动。
                    float YLocationValue = Math.abs(YLocation) ;
                    YLocation = view.getTop() - YLocationValue ;
                   Log.d("滑动事件：" ,"YLocation ："+(getHeight()-view.getHeight()));

                        // The lower bound keeps the child's bottom edge from rising above the
                        // layout's bottom.
                        if(YLocation < getHeight()-view.getHeight()){
                            YLocation = getHeight()-view.getHeight();
                        }

                    Log.d("滑动事件：" ,"YLocation 最终位置："+YLocation);
                    FrameLayout.LayoutParams layoutParams =(LayoutParams) view.getLayoutParams() ;
                    layoutParams.topMargin = (int)YLocation ;
                    view.setLayoutParams(layoutParams);
                }

            }else{   //前移动视频
                    // Moves only while part of the child still hangs above the layout's top, and
                    // the clamp below stops at 0 so no gap opens.
                    if(view.getTop() < 0){ //没有到达顶部，才能移动
                        float YLocationValue = Math.abs(YLocation);
                        YLocation = view.getTop() + YLocationValue ;

                        if (YLocation > 0) { //已经到达顶部了，不能再向上在移动了。
                            YLocation = 0;
                        }
                        Log.d("滑动事件：", "YLocation 最终位置：" + YLocation);
                        FrameLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                        layoutParams.topMargin = (int) YLocation;
                        view.setLayoutParams(layoutParams);

                    }
            }
        }else if(view.getHeight() == getHeight()){
            float XLocation = e1X - e2X ;
            if(XLocation > 0){
                if(view.getLeft() < 0){
                    float XLocationValue = Math.abs(XLocation) ;
                    XLocation = view.getLeft() + XLocationValue ;

                    if (XLocation > 0) {
                        XLocation = 0;
                    }
                    Log.d("滑动事件：" ,"YLocation 最终位置："+XLocation);
                    FrameLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin = (int) XLocation;
                    view.setLayoutParams(layoutParams);
                }

            }else{
                if(view.getRight()> getWidth()){
                    float XLocationValue = Math.abs(XLocation);
                    XLocation = view.getLeft() - XLocationValue;

                    if (XLocation < getWidth() - view.getWidth()) {
                        XLocation = getWidth() - view.getWidth();
                    }

                    Log.d("滑动事件：" ,"YLocation 最终位置："+XLocation);
                    FrameLayout.LayoutParams layoutParams =(LayoutParams) view.getLayoutParams() ;
                    layoutParams.leftMargin = (int)XLocation ;
                    view.setLayoutParams(layoutParams);
                }
            }
        }

    }


    /**
     * 设置播放视频
     * @param PATH 视频或图片的路径
     */
    public  VideoInOneViewTopView  setTopView(final  String PATH){
        Log.d("获取是否是视频","判断是否是视频"+MediaFile.isVideoFileType(PATH));
        if(MediaFile.isVideoFileType(PATH)){

            MediaInfo mInfo = new MediaInfo(PATH);
            if (mInfo.prepare()) {
                setPath(PATH);
                // Stays false until the player reports onPrepared; an image sets it to true at once.
                isPrepared =  false;
                setMediaInfo(mInfo);   //加载MediaPlayer
                // The first video creates a player and registers the onPrepared callback; later
                // videos reuse the same instance through reset(), which returns it to the idle
                // state that setDataSource requires.
                if(mediaPlayer ==null) {
                    MediaPlayer  newPlayer = new MediaPlayer();
                    try {

                        newPlayer.setDataSource(PATH);

                        newPlayer.prepareAsync();
                        newPlayer.setSurface(surface);
                        newPlayer.setVolume(volume,volume);
                        newPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                Log.d("设置底部","里面长度："+mp.getDuration());
                                // Once prepared, the time range defaults to the whole clip.
                                VideoInOneViewTopView.this.EndTime = mp.getDuration() ;
                                isPrepared = true ;
                            }
                        });

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    setMediaPlayer(newPlayer);
                    setStartTime(0);
                }else{
                    setStartTime(0);
                    try{
                        mediaPlayer.reset();
                        mediaPlayer.setVolume(volume,volume);
                        mediaPlayer.setDataSource(PATH);
                        mediaPlayer.setSurface(surface);
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                //计算其宽高
                int vw = mInfo.vWidth;
                int vh = mInfo.vHeight;
                float[] wh = getWidthHeight(vw, vh);
                textureView.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
                FrameLayout.LayoutParams layoutParams  = (LayoutParams) textureView.getLayoutParams();
                layoutParams.width = (int) wh[0];
                layoutParams.height =(int) wh[1];

                textureView.setLayoutParams(layoutParams);  ///设置宽高
            }

        }else{   //判断时图片


            Bitmap bitmap = BitmapFactory.decodeFile(PATH);
            if (bitmap == null) {
                return this;
            }
            setPath(PATH);
            // Image mode drops the player and media info but still stores the path, so the panel
            // counts as filled for taps and scrolls.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            setMediaPlayer(null);
            setMediaInfo(null);
            setStartTime(0);
            setEndTime(0);
            int bh = bitmap.getHeight();
            int bw = bitmap.getWidth();
            float[] wh = getWidthHeight(bw, bh);

            textureView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            FrameLayout.LayoutParams layoutParams  = (LayoutParams) imageView.getLayoutParams();
            layoutParams.width = (int) wh[0];
            layoutParams.height =(int) wh[1];

            imageView.setLayoutParams(layoutParams);  ///设置宽高
            imageView.setImageBitmap(bitmap);
            isPrepared = true ;
        }

          return  this ;
    }




    // 按比例铺满整个控件，超出的一边可滑动调整
    private float[] getWidthHeight(float w, float h) {
        float[] res = new float[2];
        float rH = getHeight();
        float rW = getWidth();
        if ((rW / rH) > (w / h)) {
            res[0] = rW;
            res[1] = res[0] * h / w;
        } else {
            res[1] = rH;
            res[0] = res[1] * w / h;
        }
        return res;
    }

    public void setOnEventListener(VideoInOneViewTopView.onEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }
}
