package com.qx.vedio.editor.controller.activity2.bean;

/**
 * A frame ratio choice (width:height) with its label and selection flag.
 */
public class VideoBoxPercentModel {
    int width;
    int height;
    String txt;
    boolean selected;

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

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
