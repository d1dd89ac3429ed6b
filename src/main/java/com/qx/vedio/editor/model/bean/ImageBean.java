/*
 * Serializable image item holding the file size, the path, the modification time and a kind code;
 * the constructor sets all four.
 */
package com.qx.vedio.editor.model.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {
    public long size;
    public String filePath;
    public long time;//修改时间
    public int type;//0图片   1gif  2抠帧

    public ImageBean(long size, String filePath, long time, int type) {
        this.size = size;
        this.filePath = filePath;
        this.time = time;
        this.type = type;
    }
}
