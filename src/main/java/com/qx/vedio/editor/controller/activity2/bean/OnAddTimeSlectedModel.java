package com.qx.vedio.editor.controller.activity2.bean;

import com.qx.vedio.editor.view.StickHelpBox;
import com.qx.vedio.editor.view.frameSlected.ItemView;

/**
 * One added item (text, picture or mosaic): its time range, its box on the video and its bar on
 * the time line, its place, size and rotation, and the bitmap it shows (tag).
 */
public class OnAddTimeSlectedModel {
    long beginTime;
    long endTime;
    int xLocation;
    int ylocation;
    int width;
    int height;
    float rotate;
    ItemView itemView;
    StickHelpBox stickerView;
    Object tag;

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getxLocation() {
        return xLocation;
    }

    public void setxLocation(int xLocation) {
        this.xLocation = xLocation;
    }

    public int getYlocation() {
        return ylocation;
    }

    public void setYlocation(int ylocation) {
        this.ylocation = ylocation;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public ItemView getItemView() {
        return itemView;
    }

    public void setItemView(ItemView itemView) {
        this.itemView = itemView;
    }

    public StickHelpBox getStickerView() {
        return stickerView;
    }

    public void setStickerView(StickHelpBox stickerView) {
        this.stickerView = stickerView;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
