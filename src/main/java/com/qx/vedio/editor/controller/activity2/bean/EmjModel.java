package com.qx.vedio.editor.controller.activity2.bean;

/**
 * One sticker of the picker: its image, an optional smaller thumbnail (0 = none) and a height.
 */
public class EmjModel {
    int drawableId;
    int thumbeDrawableId;
    int height;

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getThumbeDrawableId() {
        return thumbeDrawableId;
    }

    public void setThumbeDrawableId(int thumbeDrawableId) {
        this.thumbeDrawableId = thumbeDrawableId;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
