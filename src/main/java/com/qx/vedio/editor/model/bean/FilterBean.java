/*
 * Serializable filter entry that pairs a name and an index with a Bitmap; the constructor takes
 * the bitmap first.
 */
package com.qx.vedio.editor.model.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class FilterBean implements Serializable {
    public String name;
    public int index;
    public Bitmap bitmap;

    public FilterBean(Bitmap bitmap, String name, int index) {
        this.bitmap = bitmap;
        this.index = index;
        this.name = name;
    }
}
