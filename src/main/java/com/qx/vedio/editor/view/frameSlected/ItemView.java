/*
 * Draws a resizable strip with a text label centred vertically and an optional bitmap scaled to
 * the view height. It reports each change of position or width to an onChangeLocationListener.
 * Left-edge moves set both x and width through onRefreshLeftLocation, while right-edge moves set
 * only the width from the current x. Touches are not consumed. On press the view looks for a
 * WyhSlideHorzenScrollview five parents up and, if it finds one, waits for that scroll view's
 * release event to decide whether the gesture was a tap; with no scroll view the press is reported
 * at once.
 */
package com.qx.vedio.editor.view.frameSlected;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.qx.vedio.editor.R;

public class ItemView  extends View {
    onChangeLocationListener onChangeLocationListener;
    private static final String TAG = "ItemView";
    String txt = "";
    Bitmap bitmap;
    WyhSlideHorzenScrollview Scrollview = null;
    private long onDownTime = 0;
    private float oldXLocation = 0;
    onItemViewTouch onItemViewTouch;
    public ItemView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.seek_bar_vedio_text_pressure_pre);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.seek_bar_vedio_text_pressure_pre);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.seek_bar_vedio_text_pressure_pre);
    }

    /**
     * The caller supplies both the new left x and the new width, so the right edge ends up
     * wherever the caller computed it; the listener then receives that x and width.
     */
    public void onRefreshLeftLocation(float newX, int DragViewWidth) {
        ViewGroup.LayoutParams llp = getLayoutParams();
        llp.width = DragViewWidth;
        setLayoutParams(llp);
        setX(newX);
        if (onChangeLocationListener != null) {
            onChangeLocationListener.onChanged(newX, llp.width, this);
        }

        setBackgroundColor(Color.WHITE);
        setBackgroundResource(R.drawable.seek_bar_vedio_text_pressure_pre);
    }

    public void onRefreshRightLocation( float newX) {
        ViewGroup.LayoutParams llp = getLayoutParams();
        // The width is the distance from the current left edge to newX; for example x 120 and newX
        // 300 give a width of 180 pixels, and the cast drops any fraction.
        llp.width = (int) (newX - getX());
        setLayoutParams(llp);
        if (onChangeLocationListener != null) {
            onChangeLocationListener.onChanged(getX(), llp.width, this);
        }
    }



    public void setOnChangeLocationListener(ItemView.onChangeLocationListener onChangeLocationListener) {
        this.onChangeLocationListener = onChangeLocationListener;
    }

    /**
     * 该View在HorizontalScrollView中，返回false让父View继续处理事件；
     * 抬起时如果未滑动且按下时间很短，视为点击
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            onDownTime = System.currentTimeMillis();
            // Relies on a fixed layout depth: the scroll view must be exactly the fifth ancestor,
            // and each ancestor in between must exist.
            ViewParent parent = this.getParent().getParent().getParent().getParent().getParent();
            try{
                // A ClassCastException here is swallowed, and the field keeps whatever value it
                // held before.
                Scrollview = (WyhSlideHorzenScrollview)parent;
            }catch (Exception e){

            }
            if(Scrollview == null)
            {
                if(onItemViewTouch != null)
                {
                    onItemViewTouch.onTouchDown(event);
                }
            }else{
                // The scroll offset at press is compared with the offset at release, so a gesture
                // that scrolled the strip is not taken as a tap.
                oldXLocation = Scrollview.getScrollX();
                // This callback replaces any other onActionDo on the scroll view and removes
                // itself after the first ACTION_UP, so one is installed per press.
                Scrollview.setOnActionDo(new WyhSlideHorzenScrollview.onActionDo() {
                    @Override
                    public void onAction(MotionEvent upEvent) {
                        if(upEvent.getAction()==MotionEvent.ACTION_UP)
                        {
                            float newXlocation =  Scrollview.getScrollX();
                            Log.d("点击间隔","间隔事件："+(System.currentTimeMillis() - onDownTime));
                            Log.d("点击间隔","间隔事件：newXlocation"+newXlocation);
                            Log.d("点击间隔","间隔事件：oldXLocation"+oldXLocation);
                            float scrollDelta = Math.abs(newXlocation-oldXLocation);
                            // A tap needs under 300 milliseconds from press to release and no
                            // change in scroll offset; for example 180 ms with scrollX 420 at both
                            // ends counts, while any drag that moves scrollX does not.
                            if((System.currentTimeMillis() - onDownTime) < 300  && scrollDelta == 0)
                            {
                                if(onItemViewTouch != null)
                                {
                                    // The listener receives the event captured at ACTION_DOWN, not
                                    // the release event.
                                    onItemViewTouch.onTouchDown(event);
                                }
                            }
                            Scrollview.setOnActionDo(null);
                        }
                    }
                });

            }

        }


        // Returning false means this view gets no further events of the gesture, which is why the
        // release is detected through the scroll view's callback.
        return false;
    }

    public void setOnItemViewTouch(onItemViewTouch onItemViewTouch) {
        this.onItemViewTouch = onItemViewTouch;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return super.getLayoutParams();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(txt != null)
        {
            Paint paint= new Paint();
            paint.setStrokeWidth(3);
            paint.setTextSize(40);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.LEFT);
            Rect bounds = new Rect();
            paint.getTextBounds(txt, 0, txt.length(),bounds);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Centres the glyph span vertically: with height 100, font top -38 and bottom 10, the
            // baseline is (100 - 10 - 38)/2 + 38 = 64, so the span's midpoint falls at 50.
            int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top)/2 - fontMetrics.top;
            canvas.drawText(txt, 40, baseline,paint);
        }

        if(bitmap != null) {
            // Leaves 50 pixels above and below the image and keeps its aspect ratio: a view 300
            // high with a 160x120 bitmap gives height 200 and width 200*160/120 = 266 after
            // integer division.
            int NewHeight =  ViewHeight - 100;
            int newWidth = ( NewHeight * bitmap.getWidth()) / bitmap.getHeight();
            // The scaled result is stored back in the field, so the next draw scales from it.
            bitmap = zoomImg(bitmap, newWidth, NewHeight);
            canvas.drawBitmap(bitmap, 40, 50, null);
        }

    }

    int ViewHeight = 0;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ViewHeight = h;
    }
    /**
     * Scales bm by separate x and y factors through a Matrix with filtering; a 160x120 source
     * asked for 266x200 gets factors 1.6625 and about 1.667.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public interface onChangeLocationListener{
        /**
         * Both callers in this class pass the view's width in pixels as the second argument.
         */
        void onChanged(float x , int DeltaXOrLeftLayoutParams, ItemView itemView);
    }


    public interface onItemViewTouch{
        void onTouchDown(MotionEvent motionEvent);
    }
}
