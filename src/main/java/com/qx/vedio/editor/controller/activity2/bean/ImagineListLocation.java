/*
 * Mutable per-image placement state: size, rotation, translation and scale relative to a parent
 * size, the current and original bitmaps, and selection flags.
 */
package com.qx.vedio.editor.controller.activity2.bean;

import android.graphics.Bitmap;

public class ImagineListLocation {

    public float ImgWidth;
    public float ImgHeight;
    /**
     * These defaults give the identity transform: no rotation, no shift and a scale of 1.
     */
    public float ImgRotate = 0;
    public float translationX = 0;
    public float translationY = 0;
    public float scale = 1;
    public int ParentWidth;
    public int ParentHeight;
    public Bitmap bitmap;
    public Bitmap originalBitmap;
    public String Jsonid;
    public String Jsonname;
    public int JsonWidth;
    public int Jsonheight;
    public boolean isSelected;
    public boolean haveManualSliding = false;
    public boolean isHaveSelectedPicture = false;
}
