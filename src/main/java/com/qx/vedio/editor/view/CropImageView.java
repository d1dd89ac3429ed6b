/*
 * Draws a crop frame over an area of the view and shades everything outside the frame. Callers
 * first set the bounds with setToalCropRect or setCurrentRect; until then, touches go to ImageView
 * and nothing extra is drawn. On ACTION_DOWN, onTouchEvent chooses a mode with findTouchMode. Each
 * following ACTION_MOVE then shifts the frame with move or drags a corner with resize, and both
 * keep the frame inside totalRect. getCropRect hands out the live rectangle in view coordinates.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Crop frame over the video: dragged inside it moves, dragged by a corner it resizes, always within
 * the total rect (the video's place on screen). When not free, resizing keeps the frame's ratio.
 */
public class CropImageView extends ImageView {
    /**
     * NONE ignores the gesture and MOVE drags the whole frame. Each corner value names the corner
     * being dragged, and the opposite corner stays fixed.
     */
    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private RectF totalRect;
    private final RectF cropRect = new RectF();
    private boolean isFree = true;
    private float ratio = 1f;
    /**
     * Chosen on ACTION_DOWN and kept for the whole gesture. A drag that starts on a corner
     * therefore keeps resizing even after the finger leaves that corner.
     */
    private int touchMode = NONE;
    /**
     * Previous touch point, used to turn each ACTION_MOVE into a step for move.
     */
    private float lastX, lastY;
    /**
     * A touch within this distance (24dp) of both a vertical and a horizontal edge grabs that
     * corner. A third of it sets the size of the drawn handles.
     */
    private final float cornerSize;
    /**
     * Smallest width and height (40dp) that a corner drag leaves, unless totalRect has less room
     * than that.
     */
    private final float minSize;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        cornerSize = 24 * density;
        minSize = 40 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setColor(Color.WHITE);
        shadowPaint.setColor(Color.argb(0x88, 0, 0, 0));
    }

    /**
     * The area the frame must stay in; the frame starts by covering all of it.
     */
    public void setToalCropRect(RectF rect) {
        totalRect = new RectF(rect);
        cropRect.set(rect);
        // The starting ratio is the bounds' own width over height: 1080 by 607.5 gives about 1.78.
        // A zero-height rect falls back to 1.
        ratio = rect.height() > 0 ? rect.width() / rect.height() : 1f;
        invalidate();
    }

    /**
     * Centres a frame in rect with the sides widthScale and heightScale times the shorter side of
     * rect, e.g. 0.45f and 0.8f give a 9:16 frame.
     */
    public void setCurrentRect(RectF rect, float widthScale, float heightScale) {
        if (rect == null) {
            return;
        }
        totalRect = new RectF(rect);
        // For a 1080 by 1920 rect the shorter side is 1080. Scales of 0.45 and 0.8 then give a
        // centred frame of 486 by 864.
        float side = Math.min(rect.width(), rect.height());
        float width = side * widthScale;
        float height = side * heightScale;
        cropRect.set(rect.centerX() - width / 2, rect.centerY() - height / 2,
                rect.centerX() + width / 2, rect.centerY() + height / 2);
        // The ratio comes from the scales rather than the pixel sizes; both are the same because
        // the two sides share one factor.
        ratio = widthScale / heightScale;
        invalidate();
    }

    /**
     * true: corners resize width and height apart; false: the current ratio is kept.
     */
    public void setFree(boolean free) {
        isFree = free;
    }

    public RectF getCropRect() {
        // This is the field itself, not a copy, so later drags change the rectangle the caller
        // holds.
        return cropRect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without bounds there is nothing to crop, so the touch falls through to ImageView.
        if (totalRect == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = findTouchMode(x, y);
                lastX = x;
                lastY = y;
                // Returning false for a touch away from the frame and its corners leaves the
                // gesture to others. Its later MOVE and UP events then do not reach this view.
                return touchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    move(x - lastX, y - lastY);
                } else if (touchMode != NONE) {
                    resize(x, y);
                }
                lastX = x;
                lastY = y;
                // Redraws after every move so the frame and the shade follow the finger.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int findTouchMode(float x, float y) {
        boolean left = Math.abs(x - cropRect.left) < cornerSize;
        boolean right = Math.abs(x - cropRect.right) < cornerSize;
        boolean top = Math.abs(y - cropRect.top) < cornerSize;
        boolean bottom = Math.abs(y - cropRect.bottom) < cornerSize;
        // Corners are tested before the inside check and in this order. Near a frame narrower than
        // two corner distances, left-top therefore wins over right-top. Corner areas also reach
        // outside the frame.
        if (left && top) return LEFT_TOP;
        if (right && top) return RIGHT_TOP;
        if (left && bottom) return LEFT_BOTTOM;
        if (right && bottom) return RIGHT_BOTTOM;
        if (cropRect.contains(x, y)) return MOVE;
        return NONE;
    }

    private void move(float dx, float dy) {
        // Clamps the step so the frame stays inside totalRect. With 10px free on the right, a dx
        // of 25 becomes 10.
        dx = Math.max(totalRect.left - cropRect.left, Math.min(dx, totalRect.right - cropRect.right));
        dy = Math.max(totalRect.top - cropRect.top, Math.min(dy, totalRect.bottom - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    /**
     * Moves the touched corner to (x, y) while the opposite corner stays put.
     */
    private void resize(float x, float y) {
        boolean leftSide = touchMode == LEFT_TOP || touchMode == LEFT_BOTTOM;
        boolean topSide = touchMode == LEFT_TOP || touchMode == RIGHT_TOP;
        float anchorX = leftSide ? cropRect.right : cropRect.left;
        float anchorY = topSide ? cropRect.bottom : cropRect.top;
        // Room from the fixed corner to the edge of totalRect on the dragged side.
        float maxWidth = leftSide ? anchorX - totalRect.left : totalRect.right - anchorX;
        float maxHeight = topSide ? anchorY - totalRect.top : totalRect.bottom - anchorY;
        // The drag distance is first raised to at least minSize and then cut to maxWidth, so when
        // less room is left, the room wins. Dragging past the fixed corner yields minSize rather
        // than flipping the frame.
        float width = Math.min(Math.max(leftSide ? anchorX - x : x - anchorX, minSize), maxWidth);
        float height = Math.min(Math.max(topSide ? anchorY - y : y - anchorY, minSize), maxHeight);
        if (!isFree) {
            // With a locked ratio, the side that is too long is shortened, so both sides stay
            // within their limits. With ratio 0.5625, width 500 and height 600: 500/600 is 0.83,
            // which is more than 0.5625, so width becomes 337.5.
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        // Both edges are rebuilt from the fixed corner, so the opposite corner never moves.
        cropRect.left = leftSide ? anchorX - width : anchorX;
        cropRect.right = cropRect.left + width;
        cropRect.top = topSide ? anchorY - height : anchorY;
        cropRect.bottom = cropRect.top + height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (totalRect == null) {
            return;
        }
        // Darkens the video outside the frame.
        canvas.drawRect(totalRect.left, totalRect.top, totalRect.right, cropRect.top, shadowPaint);
        canvas.drawRect(totalRect.left, cropRect.bottom, totalRect.right, totalRect.bottom, shadowPaint);
        // The side strips cover only the frame's height, so the four strips never overlap and the
        // shade is even.
        canvas.drawRect(totalRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadowPaint);
        canvas.drawRect(cropRect.right, cropRect.top, totalRect.right, cropRect.bottom, shadowPaint);
        canvas.drawRect(cropRect, framePaint);
        // Each handle is a square one third of cornerSize (8dp) wide, centred on its corner.
        float handle = cornerSize / 3;
        canvas.drawRect(cropRect.left - handle / 2, cropRect.top - handle / 2, cropRect.left + handle / 2, cropRect.top + handle / 2, cornerPaint);
        canvas.drawRect(cropRect.right - handle / 2, cropRect.top - handle / 2, cropRect.right + handle / 2, cropRect.top + handle / 2, cornerPaint);
        canvas.drawRect(cropRect.left - handle / 2, cropRect.bottom - handle / 2, cropRect.left + handle / 2, cropRect.bottom + handle / 2, cornerPaint);
        canvas.drawRect(cropRect.right - handle / 2, cropRect.bottom - handle / 2, cropRect.right + handle / 2, cropRect.bottom + handle / 2, cornerPaint);
    }
}
