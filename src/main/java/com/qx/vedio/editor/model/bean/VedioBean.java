/*
 * Serializable media item. The five-argument constructor fills size, path, modified time, duration
 * and name. mediaType and rootName are set separately and stay 0 and null until then. isSelect
 * starts false, and toString leaves it out.
 */
package com.qx.vedio.editor.model.bean;

import java.io.Serializable;

public class VedioBean implements Serializable {
    public long size;//文件大小
    public String filePath;//文件路径
    public int mediaType;//0图片，1视频，3音频
    public String name;//文件名
    public long time;//修改时间
    public long playtime;//视频时长 单位毫秒
    public String rootName;//文件夹名
    public boolean isSelect=false;

    public VedioBean() {
    }

    public VedioBean(long size, String filePath, long time, long playtime, String name) {
        this.size = size;
        this.filePath = filePath;
        this.time = time;
        this.playtime = playtime;
        this.name = name;
    }

    @Override
    public String toString() {
        return "VedioBean{" +
                "size=" + size +
                ", filePath='" + filePath + '\'' +
                ", mediaType=" + mediaType +
                ", name='" + name + '\'' +
                ", time=" + time +
                ", playtime=" + playtime +
                ", rootName='" + rootName + '\'' +
                '}';
    }
}
