/*
 * Pairs a drawable resource id with a selected flag for one choice in a list; accessors store
 * values unchecked.
 */
package com.qx.vedio.editor.controller.activity2.bean;

public class VideoBoxTypeModel {

    int drawableId;
    boolean isSlected;

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public boolean isSlected() {
        return isSlected;
    }

    public void setSlected(boolean slected) {
        isSlected = slected;
    }
}
