/*
 * Holds the settings for one selectable type entry: an icon resource, a selected flag, two arrays
 * of drawable ids, and grid height, column and spacing values. Each is exposed through a plain
 * getter and setter with no checks.
 */
package com.qx.vedio.editor.controller.activity2.bean;

public class EmjoyTypeSelected{
    int drawableId;
    boolean isSlected;
    int[] DrawArray;
    int[] ThumbDrawArray;
    /**
     * Starts at -1 until a setter supplies a real height.
     */
    int height = -1;
    /**
     * Defaults to seven columns.
     */
    int numberClums = 7;
    int horzenSpace;
    int verterSpace;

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

    public int[] getDrawArray() {
        return DrawArray;
    }

    /**
     * Stores the caller's array itself, not a copy, so later edits to that array show through
     * here; the thumbnail setter does the same.
     */
    public void setDrawArray(int[] drawArray) {
        DrawArray = drawArray;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getNumberClums() {
        return numberClums;
    }

    public void setNumberClums(int numberClums) {
        this.numberClums = numberClums;
    }

    public int getHorzenSpace() {
        return horzenSpace;
    }

    public void setHorzenSpace(int horzenSpace) {
        this.horzenSpace = horzenSpace;
    }

    public int getVerterSpace() {
        return verterSpace;
    }

    public void setVerterSpace(int verterSpace) {
        this.verterSpace = verterSpace;
    }

    public int[] getThumbDrawArray() {
        return ThumbDrawArray;
    }

    public void setThumbDrawArray(int[] thumbDrawArray) {
        ThumbDrawArray = thumbDrawArray;
    }
}
