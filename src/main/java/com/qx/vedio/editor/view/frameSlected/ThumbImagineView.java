/*
 * A draggable handle image that moves horizontally with the finger and reports each new x to
 * onThumbImgScro. It counts as the left handle when it is its parent's first child and as the
 * right handle otherwise. It clamps its position into the range set by setMinXLocation and
 * setMaxXlocation, and for the right handle that range is offset by the saved width.
 */
package com.qx.vedio.editor.view.frameSlected;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

public class ThumbImagineView extends AppCompatImageView {
    private static final String TAG = "ThumbImagineView";
    onThumbImgScro onThumbImgScro;
    public ThumbImagineView(Context context) {
        super(context);
    }

    public ThumbImagineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbImagineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    float downX, downY, moveX, moveY, CurrentXLocation;
    public float minXLocation,MaxXlocation;
    boolean isLeft;
    /**
     * Width used to offset the right handle's clamp; it is set only through setSaveWidth and stays
     * 0 until then.
     */
    int SaveWidth = 0;
    int SaveHeight = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Left or right is worked out again on every event from child order, so the left handle
        // must be the parent's first child.
        if (((ViewGroup) this.getParent()).getChildAt(0) != this) {//right
            CurrentXLocation = this.getX();
            isLeft = false;
        } else {//left
            CurrentXLocation = this.getX() + getSaveWidth();
            isLeft = true;
        }

        if(event.getAction() == MotionEvent.ACTION_DOWN){
            this.downX = event.getRawX();
            this.downY = event.getRawY();
        }
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            this.moveX = event.getRawX();
            this.moveY = event.getRawY();
            // downX is reset to the latest raw x after each move, so DeltaX is the step since the
            // last event, not since the press.
            float DeltaX = this.moveX - this.downX;
            float newX = this.getX() + DeltaX;
            if(isLeft){
                if(newX < minXLocation ){
                    newX = minXLocation;
                }else if(newX > MaxXlocation){
                    newX = MaxXlocation;
                }
            }else{
                // For the right handle the range applies to newX minus the saved width; with min
                // 0, max 500 and width 40, a move to 560 gives 520, above 500, so x becomes 540. A
                // max of 0 turns off the upper bound here.
                if(newX - getSaveWidth() < minXLocation ){
                    newX = minXLocation + getSaveWidth();
                }else if(newX - getSaveWidth() > MaxXlocation && MaxXlocation != 0){
                    newX = MaxXlocation + getSaveWidth();
                }
            }

            this.setX(newX);
            if(onThumbImgScro!= null){
                onThumbImgScro.onNewLocation(getX(), this.getSaveWidth(), isLeft);
            }
            this.downX = this.moveX;
            this.downY = this.moveY;

        }

        // Returning true claims the gesture from ACTION_DOWN on, so this view keeps receiving the
        // MOVE events it needs unless a parent intercepts.
        return true;
    }


    public void setOnThumbImgScro(ThumbImagineView.onThumbImgScro onThumbImgScro) {
        this.onThumbImgScro = onThumbImgScro;
    }


    public interface onThumbImgScro {
        void  onNewLocation(float newX, int saveWidth, boolean isLeft);
    }

    public float getMinXLocation() {
        return minXLocation;
    }

    public void setMinXLocation(float minXLocation) {
        this.minXLocation = minXLocation;
    }

    public float getMaxXlocation() {
        return MaxXlocation;
    }

    public void setMaxXlocation(float maxXlocation) {
        MaxXlocation = maxXlocation;
    }

    public int getSaveWidth() {
        return SaveWidth;
    }

    public void setSaveWidth(int saveWidth) {
        SaveWidth = saveWidth;
    }

    public int getSaveHeight() {
        return SaveHeight;
    }

    public void setSaveHeight(int saveHeight) {
        SaveHeight = saveHeight;
    }
}
