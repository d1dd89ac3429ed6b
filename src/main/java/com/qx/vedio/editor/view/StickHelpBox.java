/*
 * A selection frame that floats over a FrameLayout and lets the user move, resize, scale and
 * rotate the frame, with its own bounds serving as the edited region. It draws a white outline
 * with up to four corner icons: delete at top-left, edit at top-right, rotate at bottom-left and
 * scale at bottom-right. It reports every change through EventListener. onTouchEvent first calls
 * onTouchDoThing, which sorts the down point into a zone and copies the view bounds into ori*.
 * delDrag or delDragCircle then change ori* or the rotation on each move, setViewLocation writes
 * the bounds back as layout params, and inti rebuilds the zones. inti must run before any zone
 * exists, and the parent must be a FrameLayout.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qx.vedio.editor.R;

public class StickHelpBox extends View {
    private static final String TAG = "StickHelpNewBox";

    /*上一次触摸事件的屏幕坐标,用来计算移动距离*/
    protected int lastX, lastY;
    /*父布局宽高*/
    protected int screenWidth, screenHeight;
    /*控件最小宽度*/
    int minWidth = 50;
    /**
     * Minimum height of the frame itself, not counting the half-icon margin on each side; top()
     * and bottom() enforce it.
     */
    int minHeight = 50;

    Context context;

    /**
     * Time of the latest DOWN or POINTER_DOWN, used on release to detect a tap shorter than 300
     * ms.
     */
    long ACTION_DOWN_TIME;
    /**
     * These hold the view's left and top at the down event, not the touch point, so on release
     * they show whether the box was moved.
     */
    float ACTION_DOWN_X ,ACTION_DOWN_Y;

    /**
     * Working bounds in parent coordinates, including the icon margin. They are copied from the
     * layout on down, changed by the edge helpers during a drag, and then applied.
     */
    public int oriLeft , oriTop ,oriRight,oriBottom;

    Bitmap rotateBit;
    Bitmap ScaleBit;
    Bitmap DeleteBit;
    Bitmap EditBit;

    /**
     * Side of every corner zone and thickness of every edge zone, taken from the rotate icon's
     * width.
     */
    int ImagineWidth;

    /**
     * Aspect ratio set by setScalePercent; while either value is zero, setBottom and setRight fall
     * back to the box's current proportions.
     */
    private float ScaleOrigWidth;
    private float ScaleOrigHeight;

    /**
     * Half the icon width. The box may pass each parent edge by this much, so the frame line
     * (inset by the same amount) can still reach the edge.
     */
    private int offset;

    /**
     * 能否缩放
     */
    private boolean CANScaleSize = false;
    /**
     * 能否删除
     */
    private boolean CANDelete = false;
    /**
     * 能否旋转
     */
    private boolean CANROTATE = false;
    /**
     * 能否编辑信息
     */
    private boolean CANEditInfo = false;
    /**
     * 缩放时能否自由改变宽高
     */
    private boolean CANZoomWithHeight = false;
    /**
     * 能否移动
     */
    private boolean CANMOVE = true;
    /**
     * 是否显示操作图标
     */
    private boolean IsShowEventImg = true;

    /**
     * 当前旋转角度
     */
    private float oriRotation = 0;

    /**
     * 无拖拽方向
     */
    private static final int RESET = 0;
    /**
     * 上下左右
     */
    private static final int TOUCH_TOP = 1;
    private static final int TOUCH_LEFT = 2;
    private static final int TOUCH_BOTTOM = 3;
    private static final int TOUCH_RIGHT = 4;

    /**
     * 四顶点
     */
    private static final int LEFT_TOP = 5;
    private static final int RIGHT_TOP = 6;
    private static final int LEFT_BOTTOM = 7;
    private static final int RIGHT_BOTTOM = 8;

    /**
     * 中间
     */
    private static final int TOUCH_CENTER = 9;

    /**
     * 多指触摸
     */
    private static final int TWO = 10;

    /**
     * 拖拽方向
     */
    private int dragDirection;

    /**
     * Touch and draw zones in view-local coordinates; they stay null until inti runs, and
     * hit-testing and drawing skip null zones.
     */
    RectF LEFTBOTTOM;
    RectF RIGHTBOTTOM;
    RectF RIGHTTOP;
    RectF LETTOP;
    RectF TOP;
    RectF LEFT;
    RectF RIGHT;
    RectF CENTER;
    RectF BOTTOM;
    /**
     * The visible frame, the same rectangle as CENTER, inset by half an icon so the outline runs
     * through the icon centres.
     */
    RectF HELPBOX;

    /**
     * Built without attributes, so only moving is enabled, from the field defaults.
     */
    public StickHelpBox(Context context) {
        super(context);
        onAttriButeSetDo(context);
    }

    public StickHelpBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        onAttriButeSetDo(context,attrs);
    }

    public StickHelpBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onAttriButeSetDo(context,attrs);
    }

    /**
     * Decodes the four icons once per view and derives the margin from them; for example a 60 px
     * icon gives offset 30.
     */
    private void onAttriButeSetDo(Context context){
        this.context = context;
        rotateBit = BitmapFactory.decodeResource(context.getResources(), R.mipmap.video_selected_aera_rotate);
        ScaleBit = BitmapFactory.decodeResource(context.getResources(), R.mipmap.video_selected_aera_changesize);
        DeleteBit = BitmapFactory.decodeResource(context.getResources(), R.mipmap.video_selected_aera_closed);
        EditBit = BitmapFactory.decodeResource(context.getResources(), R.mipmap.video_selected_aera_edit);
        ImagineWidth = rotateBit.getWidth();
        offset = ImagineWidth / 2;
    }

    /**
     * Bitmaps are loaded first, then the XML flags override the field defaults; the fallbacks here
     * match those defaults.
     */
    private void onAttriButeSetDo(Context context, AttributeSet attrs){
        onAttriButeSetDo(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StickHelpBox);

        CANScaleSize = ta.getBoolean(R.styleable.StickHelpBox_CANScaleSize, false);
        CANDelete = ta.getBoolean(R.styleable.StickHelpBox_CANDelete, false);
        CANROTATE = ta.getBoolean(R.styleable.StickHelpBox_CANROTATE, false);
        CANEditInfo = ta.getBoolean(R.styleable.StickHelpBox_CANEditInfo, false);
        CANZoomWithHeight = ta.getBoolean(R.styleable.StickHelpBox_CANZoomWithHeight, false);
        CANMOVE = ta.getBoolean(R.styleable.StickHelpBox_CANMOVE, true);
        ta.recycle();
    }

    /**
     * Worked example with a 300×200 box and a 60 px icon: LETTOP is (0,0,60,60), TOP is
     * (60,0,240,60), CENTER is (30,30,270,170) and RIGHTBOTTOM is (240,140,300,200). If a side is
     * no longer than two icons, the edge zones are empty and contain() never matches them.
     */
    public void inti(float boxWidth , float boxHeight){
        Log.d("获取宽高","宽度："+boxWidth+"高度："+boxHeight);
        LETTOP = new RectF(0,0,ImagineWidth,ImagineWidth);
        TOP = new RectF(ImagineWidth,0, boxWidth - ImagineWidth, ImagineWidth );
        RIGHTTOP = new RectF(boxWidth - ImagineWidth, 0, boxWidth, ImagineWidth);
        LEFT = new RectF(0, ImagineWidth, ImagineWidth, boxHeight - ImagineWidth);
        CENTER = new RectF(ImagineWidth/2,ImagineWidth/2,boxWidth - ImagineWidth/2,boxHeight - ImagineWidth/2);
        RIGHT = new RectF(boxWidth - ImagineWidth, ImagineWidth, boxWidth, boxHeight - ImagineWidth);
        LEFTBOTTOM = new RectF(0, boxHeight - ImagineWidth, ImagineWidth, boxHeight);
        BOTTOM = new RectF(ImagineWidth, boxHeight - ImagineWidth, boxWidth - ImagineWidth,boxHeight);
        RIGHTBOTTOM = new RectF(boxWidth - ImagineWidth, boxHeight - ImagineWidth, boxWidth, boxHeight);
        HELPBOX = new RectF(ImagineWidth/2,ImagineWidth/2,boxWidth - ImagineWidth/2,boxHeight - ImagineWidth/2);
        invalidate();
    }

    /**
     * Returns the masked action so delDrag can switch on it. Corners are tested before CENTER
     * because CENTER covers the inner half of each corner square. Edge zones are reached only in
     * the outer half-icon band: with a 60 px icon, a touch at (100,20) is TOP, while (100,40) is
     * CENTER.
     */
    private int onTouchDoThing(MotionEvent event, View view) {

        Log.d(TAG, "马赛克展示获取标记：" + view.getTag());

        final int action = event.getAction();
        final int a = action & MotionEvent.ACTION_MASK;

        if (a == MotionEvent.ACTION_DOWN) {
            ACTION_DOWN_TIME = System.currentTimeMillis();
            oriLeft = view.getLeft();
            oriRight = view.getRight();
            oriTop = view.getTop();
            oriBottom = view.getBottom();
            ACTION_DOWN_X = oriLeft;
            ACTION_DOWN_Y = oriTop;
            Log.d(TAG,"马赛克展示触摸事件ACTION_DOWN_TIME："+ACTION_DOWN_TIME + "  "+"ACTION_DOWN_X: "+ACTION_DOWN_X+ "  "+"ACTION_DOWN_Y: "+ACTION_DOWN_Y);
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
            if (LETTOP!=null && LETTOP.contains(event.getX(), event.getY())) {
                dragDirection = LEFT_TOP;
            } else if (LEFTBOTTOM!=null && LEFTBOTTOM.contains(event.getX(), event.getY())) {
                dragDirection = LEFT_BOTTOM;
            } else if (RIGHTBOTTOM!=null && RIGHTBOTTOM.contains(event.getX(), event.getY())) {
                dragDirection = RIGHT_BOTTOM;
            } else if (RIGHTTOP!=null && RIGHTTOP.contains(event.getX(), event.getY())) {
                dragDirection = RIGHT_TOP;
            } else if (CENTER!=null && CENTER.contains(event.getX(), event.getY())) {
                dragDirection = TOUCH_CENTER;
            } else if (LEFT!=null &&LEFT.contains(event.getX(), event.getY())) {
                dragDirection = TOUCH_LEFT;
            } else if (RIGHT!=null && RIGHT.contains(event.getX(), event.getY())) {
                dragDirection = TOUCH_RIGHT;
            } else if (TOP!=null && TOP.contains(event.getX(), event.getY())) {
                dragDirection = TOUCH_TOP;
            } else if (BOTTOM!=null && BOTTOM.contains(event.getX(), event.getY())) {
                dragDirection = TOUCH_BOTTOM;
            }else {
                dragDirection = RESET;
            }
        }
        // A second finger restarts the snapshot and sets TWO, which no branch of onTouchEvent
        // handles, so the box stays still until the next first-finger down.
        if (a == MotionEvent.ACTION_POINTER_DOWN) {
            ACTION_DOWN_TIME = System.currentTimeMillis();
            oriLeft = view.getLeft();
            oriRight = view.getRight();
            oriTop = view.getTop();
            oriBottom = view.getBottom();
            ACTION_DOWN_X = oriLeft;
            ACTION_DOWN_Y = oriTop;
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
            dragDirection = TWO;
        }
        return a;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the icons are hidden, the only effect of a gesture is that its release shows them
        // again; every event is still consumed.
        if (!IsShowEventImg) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setShowEventImg(true);
                if(eventListener != null)
                    eventListener.onChangeEventImgState(StickHelpBox.this, true);
            }
        }else {
            // Classification runs first, so dragDirection already reflects this event when the
            // branches below read it.
            int direction = onTouchDoThing(event, this);
            if (dragDirection == LEFT_TOP) {
                // Delete and edit fire only on release, and only if the gesture began in that
                // corner and the matching flag is set.
                if (event.getAction() == MotionEvent.ACTION_UP && CANDelete) {
                    if(eventListener != null)
                        eventListener.onDelete(StickHelpBox.this);
                }
            } else if(dragDirection == LEFT_BOTTOM){
                if (CANROTATE) {
                    delDragCircle(this, event, direction);
                    if(eventListener != null)
                        eventListener.onRotate(StickHelpBox.this,oriRotation,getTureViewXY()[0],getTureViewXY()[1],getTureViewXY()[2],getTureViewXY()[3]);
                }
            }else if(dragDirection == RIGHT_BOTTOM) {
                if (CANScaleSize) {
                    // Scaling goes through delDrag's RIGHT_BOTTOM case, which keeps the aspect
                    // ratio unless CANZoomWithHeight is set.
                    delDrag(this, event, direction);
                    if(eventListener != null)
                        eventListener.onScale(StickHelpBox.this,getTureViewXY()[0],getTureViewXY()[1],getTureViewXY()[2],getTureViewXY()[3]);
                }
            }else if (dragDirection == RIGHT_TOP) {
                if (event.getAction() == MotionEvent.ACTION_UP && CANEditInfo) {
                    if(eventListener != null)
                        eventListener.onEdit(StickHelpBox.this);
                }
            }else if (dragDirection == TOUCH_LEFT || dragDirection == TOUCH_RIGHT || dragDirection == TOUCH_TOP || dragDirection == TOUCH_BOTTOM) {
                // Dragging a side changes one edge freely, and only when CANZoomWithHeight is set.
                if (CANZoomWithHeight) {
                    delDrag(this, event, direction);
                    if(eventListener != null)
                        eventListener.onChangeSize(StickHelpBox.this,getTureViewXY()[0],getTureViewXY()[1],getTureViewXY()[2],getTureViewXY()[3]);

                }
            }else if(dragDirection == TOUCH_CENTER){
                if (CANMOVE) {
                    delDrag(this, event, direction);
                    if(eventListener != null)
                        eventListener.onMove(StickHelpBox.this,getTureViewXY()[0],getTureViewXY()[1],getTureViewXY()[2],getTureViewXY()[3]);
                }
                // On release, delDrag has already reset dragDirection, but this branch was chosen
                // before that, so the tap test still runs. A release within 300 ms with left and
                // top unchanged counts as a tap and hides the icons.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d(TAG, "马赛克展示触摸事件当前时间：" + System.currentTimeMillis()+"   oriLeft:" + oriLeft +"  oriTop:"+oriTop);
                    float a = Math.abs(oriLeft - ACTION_DOWN_X);
                    float b = Math.abs(oriTop - ACTION_DOWN_Y);
                    if(System.currentTimeMillis() - ACTION_DOWN_TIME  < 300){
                        if(a == 0f && b == 0f){
                            setShowEventImg(false);
                            if(eventListener != null)
                                eventListener.onChangeEventImgState(StickHelpBox.this, false);
                        }
                    }
                }
            }
        }
        // Every event is consumed so this view receives the rest of the gesture.
        return true;
    }

    /**
     * 去掉图标边距后的实际坐标
     */
    private float[] getTureViewXY(){
        return new float[]{oriLeft+getImagineWidth()/2 ,oriTop+getImagineWidth()/2,oriRight-getImagineWidth()/2 ,oriBottom-getImagineWidth()/2};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(HELPBOX != null){
            // When the icons are hidden, the outline is drawn with a fully transparent paint, so
            // nothing shows.
            if(IsShowEventImg){
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                canvas.drawRect(HELPBOX, paint);
            }else{
                Paint paint = new Paint();
                paint.setColor(Color.argb(0, 0, 0, 0));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                canvas.drawRect(HELPBOX, paint);
            }
        }

        // Edge and centre zones are drawn with fully transparent paint and leave no visible mark.
        if(TOP != null){
            Paint p = new Paint();
            p.setColor(Color.argb(0, 0, 0, 0));
            canvas.drawRect(TOP, p);
        }

        if(LEFT != null){
            Paint p = new Paint();
            p.setColor(Color.argb(0, 0, 0, 0));
            canvas.drawRect(LEFT, p);
        }

        if(RIGHT != null){
            Paint p = new Paint();
            p.setColor(Color.argb(0, 0, 0, 0));
            canvas.drawRect(RIGHT, p);
        }

        if(BOTTOM != null){
            Paint p = new Paint();
            p.setColor(Color.argb(0, 0, 0, 0));
            canvas.drawRect(BOTTOM, p);
        }

        if(CENTER != null){
            Paint p = new Paint();
            p.setColor(Color.argb(0, 0, 0, 0));
            canvas.drawRect(CENTER, p);
        }

        // Each corner shows its icon only while its flag is set and icons are shown; otherwise it
        // is transparent.
        if(RIGHTTOP != null){
            if (CANEditInfo  && IsShowEventImg) {
                canvas.drawBitmap(EditBit, null, RIGHTTOP, null);
            } else {
                Paint p = new Paint();
                p.setColor(Color.argb(0, 0, 0, 0));
                canvas.drawRect(RIGHTTOP, p);
            }
        }

       if(LETTOP != null){
            if (CANDelete  && IsShowEventImg) {
                canvas.drawBitmap(DeleteBit, null, LETTOP, null);
            } else {
                Paint p = new Paint();
                p.setColor(Color.argb(0, 0, 0, 0));
                canvas.drawRect(LETTOP, p);
            }
       }

       if(LEFTBOTTOM != null){
            if (CANROTATE  && IsShowEventImg) {
                canvas.drawBitmap(rotateBit, null, LEFTBOTTOM, null);
            } else {
                Paint p = new Paint();
                p.setColor(Color.argb(0, 0, 0, 0));
                canvas.drawRect(LEFTBOTTOM, p);
            }
       }

       if(RIGHTBOTTOM != null){
            if (CANScaleSize && IsShowEventImg) {
                canvas.drawBitmap(ScaleBit, null, RIGHTBOTTOM, null);
            } else {
                Paint p = new Paint();
                p.setColor(Color.argb(0, 0, 0, 0));
                canvas.drawRect(RIGHTBOTTOM, p);
            }
       }
    }

    /**
     * 根据拖拽方向调整控件的位置和大小
     */
    protected void delDrag(View view, MotionEvent event, int direction) {
        // direction is the masked action returned by onTouchDoThing.
        switch (direction) {
            case MotionEvent.ACTION_DOWN:
                break;
            // Releasing either finger resets dragDirection to RESET.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "正在移动中：ACTION_MOVE");
                // Deltas are raw screen coordinates since the previous event, so the view's own
                // rotation and movement do not affect them.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                switch (dragDirection) {
                    case LEFT_BOTTOM:
                        left(view, dx);
                        bottom(view, dy);
                        break;
                    case LEFT_TOP:
                        left(view, dx);
                        top(view, dy);
                        break;
                    case RIGHT_TOP:
                        right(view, dx);
                        top(view, dy);
                        break;
                    case RIGHT_BOTTOM:
                        Log.d("触摸右下","移动距离dx："+dx+"移动距离dy："+dy);
                        // Free scaling moves the right and bottom edges independently.
                        if (CANZoomWithHeight) {
                            right(view, dx);
                            bottom(view, dy);
                        } else {
                            // x and y are the box size before this move. The shorter side follows
                            // the finger and the other side is derived from the ratio. If the
                            // derived edge passes the parent limit, it is clamped and the first
                            // side is recomputed from it.
                            int x = oriRight - oriLeft;
                            int y = oriBottom - oriTop;
                            Log.d("百分比","第一次oriRight:"+oriRight+"oriLeft："+oriLeft+"oriBottom:"+oriBottom+"oriTop:"+oriTop);
                            if (x < y) {
                                right(view, dx);
                                setBottom(x, y);
                                if(oriBottom > screenHeight + offset){
                                    oriBottom = screenHeight + offset;
                                    setRight(x, y);
                                }
                            } else {
                                bottom(view, dy);
                                setRight(x, y);
                                if(oriRight > screenWidth + offset){
                                    oriRight = screenWidth + offset;
                                    setBottom(x, y);
                                }
                            }

                        }
                        break;
                    case TOUCH_LEFT:
                        left(view, dx);
                        break;
                    case TOUCH_RIGHT:
                        right(view, dx);
                        break;
                    case TOUCH_TOP:
                        top(view, dy);
                        break;
                    case TOUCH_BOTTOM:
                        bottom(view, dy);
                        break;
                    case TOUCH_CENTER:
                        center(view, dx, dy);
                        break;
                    default:
                        break;
                }

                // center() applies its own layout. The other directions apply ori* here and then
                // rebuild the zones from ori*, because getWidth/getHeight still report the size from
                // the last layout pass.
                if (dragDirection != TOUCH_CENTER) {
                    setViewLocation(oriLeft, oriTop, oriRight, oriBottom);
                    inti(oriRight - oriLeft, oriBottom - oriTop);
                }
                // Stored after applying, so the next move measures only its own delta.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;

        }
    }

    /**
     * Derives the bottom edge from the frame width and the ratio. Example: ratio 16:9, a 60 px
     * icon, and ori left 0, top 0, right 380: frame width 320 gives height 180, so bottom = 180 +
     * 60 + 0 = 240.
     */
    private void setBottom(int x, int y) {
        float ratioWidth = ScaleOrigWidth;
        float ratioHeight = ScaleOrigHeight;
        if (ratioWidth == 0 || ratioHeight == 0) {
            // The fallback ratio is the frame size before this move (box minus icon), which keeps
            // the current proportions.
            ratioWidth = x - getImagineWidth();
            ratioHeight = y - getImagineWidth();
        }
        oriBottom = (int) ((oriRight - oriLeft - getImagineWidth()) * ratioHeight / ratioWidth + getImagineWidth() + oriTop);
    }

    /**
     * Mirror of setBottom: derives the right edge from the frame height and the ratio.
     */
    private void setRight(int x, int y) {
        float ratioWidth = ScaleOrigWidth;
        float ratioHeight = ScaleOrigHeight;
        if (ratioWidth == 0 || ratioHeight == 0) {
            ratioWidth = x - getImagineWidth();
            ratioHeight = y - getImagineWidth();
        }
        oriRight = (int) ((oriBottom - oriTop - getImagineWidth()) * ratioWidth / ratioHeight + getImagineWidth() + oriLeft);
    }

    /**
     * Rounds to the nearest pixel; for example density 1.5 and 15 dp gives 22.5 + 0.5, which is
     * 23.
     */
    public static int dp2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Moves the top edge, first clamping it at -offset, then enforcing the minimum height, which
     * wins if the two conflict. Example: offset 30, bottom 200, minHeight 50: the top can go no
     * lower than 200 − 60 − 50 = 90.
     */
    private void top(View view, int dy) {
        oriTop += dy;
        if (oriTop < -offset) {
            oriTop = -offset;
        }
        if (oriBottom - oriTop  - offset*2 < minHeight) {
            oriTop = oriBottom - offset*2  - minHeight;
        }
    }

    /**
     * Same rule as top(), with the limit at the parent height plus offset.
     */
    private void bottom(View view, int dy) {
        oriBottom += dy;
        if (oriBottom > screenHeight + offset) {
            oriBottom = screenHeight + offset;
        }
        if (oriBottom - oriTop  - offset*2 < minHeight) {
            oriBottom = oriTop + minHeight + offset*2;
        }
    }

    /**
     * Same rule as top(), horizontally, with the limit at the parent width plus offset.
     */
    private void right(View view, int dx) {
        oriRight += dx;
        if (oriRight > screenWidth + offset) {
            oriRight = screenWidth + offset;
        }
        if ((oriRight) - oriLeft  - offset*2 < minWidth) {
            oriRight = oriLeft + offset*2 + minWidth;
        }
    }

    /**
     * Same rule as top(), horizontally, with the limit at -offset.
     */
    private void left(View view, int dx) {
        oriLeft += dx;
        if (oriLeft < -offset) {
            oriLeft = -offset;
        }
        if ((oriRight) - oriLeft  - offset*2 < minWidth) {
            oriLeft = oriRight - offset*2 - minWidth;
        }
    }

    /**
     * Moves the box without resizing it, starting from the current layout position, and clamps
     * each axis while keeping the width and height. Example: parent width 1000, offset 30, width
     * 300, left 720, dx 20: right is 1040, clamped to 1030, so left becomes 730.
     */
    private void center(View view, int dx, int dy) {
        int left = view.getLeft() + dx;
        int top = view.getTop() + dy;
        int right = view.getRight() + dx;
        int bottom = view.getBottom() + dy;
        if (left < -offset) {
            left = -offset;
            right = left + view.getWidth();
        }
        if (right > screenWidth + offset) {
            right = screenWidth + offset;
            left = right - view.getWidth();
        }
        if (top < -offset) {
            top = -offset;
            bottom = top + view.getHeight();
        }
        if (bottom > screenHeight + offset) {
            bottom = screenHeight + offset;
            top = bottom - view.getHeight();
        }
        Log.d("raydrag", left + "  " + top + "  " + right + "  " + bottom + "  " + dx);
        setViewLocation(left, top, right, bottom);
        oriLeft = left;
        oriTop = top;
        oriRight = right;
        oriBottom = bottom;
        // The size does not change during a move, so the last layout size is still correct here.
        inti(getWidth(), getHeight());
    }

    /**
     * Only MOVE does work here; other actions leave the rotation as it is.
     */
    protected void delDragCircle(View view, MotionEvent event, int direction) {
        switch (direction) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                int[] parentLoc = new int[2];
                ((View) view.getParent()).getLocationOnScreen(parentLoc);
                // The pivot is the box centre in screen coordinates, matching the raw touch
                // points. Layout bounds ignore rotation, so the centre stays fixed while turning.
                Point point1 = new Point(parentLoc[0] + oriLeft + (oriRight - oriLeft) / 2, parentLoc[1] + oriTop + (oriBottom - oriTop) / 2);
                Point point2 = new Point(lastX, lastY);
                Point point3 = new Point((int) event.getRawX(), (int) event.getRawY());
                float angle = angle(point1, point2, point3);
                // Each move adds the angle between the previous and current touch points around
                // the centre. setRotation uses the view's pivot, which defaults to its centre.
                oriRotation += angle;
                view.setRotation(oriRotation);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;

        }
    }

    /**
     * Returns the signed angle in degrees from first to second around cen, using the law of
     * cosines. Example: cen (0,0), first (10,0), second (0,10) gives a = b = 100 and c = 200, so
     * cos is 0 and the angle is 90. The cross product is 100, so the result is +90, which is
     * clockwise on screen because y points down.
     */
    public float angle(Point cen, Point first, Point second) {

        float dx1, dx2, dy1, dy2;

        dx1 = first.x - cen.x;
        dy1 = first.y - cen.y;
        dx2 = second.x - cen.x;
        dy2 = second.y - cen.y;

        // 三条边长度的平方
        float c = (second.x - first.x) * (second.x - first.x) + (second.y - first.y) * (second.y - first.y); // 第三边
        float a = dx1 * dx1 + dy1 * dy1;
        float b = dx2 * dx2 + dy2 * dy2;

        //叉乘,正值为顺时针
        int res = (first.x - cen.x) * (second.y - cen.y) - (first.y - cen.y) * (second.x - cen.x);
        // Only a strictly positive cross product counts as clockwise; collinear points take the
        // negative branch.
        int same = res > 0 ? 1 : 0;

        // A touch exactly on the centre has zero length, and dividing by it would give an invalid
        // cosine.
        if (a == 0 || b == 0) {
            return 0;
        }

        //余弦定理
        double cosR = (a + b - c) / (Math.sqrt(a) * 2.0 * Math.sqrt(b));

        // Rounding can push the cosine slightly outside [-1,1], where Math.acos returns NaN.
        if(cosR > 1){
            cosR = 1;
        }else if(cosR < -1){
            cosR = -1;
        }

        //cosR = 1 ,夹角为0
        //cosR = 0 ,夹角90度
        //cosR = -1 ,夹角180度
        double rR = Math.acos(cosR);     //反余弦

        return (float)(same!=1 ?-Math.toDegrees(rR) : Math.toDegrees(rR));
    }

    public boolean isCANScaleSize() {
        return CANScaleSize;
    }

    /**
     * These setters redraw because onDraw reads the flag to choose between the icon and a
     * transparent corner.
     */
    public void setCANScaleSize(boolean CANScaleSize) {
        this.CANScaleSize = CANScaleSize;
        invalidate();
    }

    public boolean isCANDelete() {
        return CANDelete;
    }

    public void setCANDelete(boolean CANDelete) {
        this.CANDelete = CANDelete;
        invalidate();
    }

    public boolean isCANROTATE() {
        return CANROTATE;
    }

    public void setCANROTATE(boolean CANROTATE) {
        this.CANROTATE = CANROTATE;
        invalidate();
    }

    public boolean isCANEditInfo() {
        return CANEditInfo;
    }

    public void setCANEditInfo(boolean CANEditInfo) {
        this.CANEditInfo = CANEditInfo;
        invalidate();
    }

    public boolean isCANZoomWithHeight() {
        return CANZoomWithHeight;
    }

    /**
     * This flag and CANMOVE only affect touch handling, so their setters do not redraw.
     */
    public void setCANZoomWithHeight(boolean CANZoomWithHeight) {
        this.CANZoomWithHeight = CANZoomWithHeight;
    }

    public boolean isCANMOVE() {
        return CANMOVE;
    }

    public void setCANMOVE(boolean CANMOVE) {
        this.CANMOVE = CANMOVE;
    }

    public int getImagineWidth() {
        return ImagineWidth;
    }

    public boolean isShowEventImg() {
        return IsShowEventImg;
    }

    public void setShowEventImg(boolean showEventImg) {
        IsShowEventImg = showEventImg;
        invalidate();
    }

    /**
     * Rectangles passed to these callbacks are the frame outline in parent coordinates from
     * getTureViewXY. The angle in onRotate is the total rotation so far, not the change.
     */
    public interface EventListener {
        void onDelete(StickHelpBox box);
        void onRotate(StickHelpBox box,float angle,float left,float top,float right,float bottom);
        void onScale(StickHelpBox box,float left,float top,float right,float bottom);
        void onEdit(StickHelpBox box);
        void onChangeSize(StickHelpBox box,float left,float top,float right,float bottom);
        void onMove(StickHelpBox box,float left,float top,float right,float bottom);
        void onChangeEventImgState(StickHelpBox box , boolean state);
    }

    /**
     * May be null; every call site checks for null before notifying.
     */
    EventListener eventListener;

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Requires FrameLayout.LayoutParams; the cast throws for any other type. The bounds become the
     * width, height and left/top margins, and setLayoutParams schedules a new layout.
     */
    public void setViewLocation(float left, float top, float right, float bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.width = (int)(right - left);
        params.height = (int)(bottom - top);
        params.leftMargin = (int)(left);
        params.topMargin = (int)(top);
        setLayoutParams(params);
    }

    /**
     * Only the ratio of the two values is used; a zero in either one makes resizing keep the
     * current proportions.
     */
    public void setScalePercent(float ScaleOrigWidth , float ScaleOrigHeight){
        this.ScaleOrigWidth = ScaleOrigWidth;
        this.ScaleOrigHeight = ScaleOrigHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        try {
            if (screenWidth == 0 || screenHeight == 0) {
                screenHeight = ((ViewGroup) getParent()).getHeight();
                screenWidth = ((ViewGroup) getParent()).getWidth();
            }
        } catch (Exception e) {

        }
    }
}
