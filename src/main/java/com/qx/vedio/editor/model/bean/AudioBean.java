/*
 * Serializable record of one audio file (path, name, length in ms, author), plus a playback flag
 * and the video and clip time ranges it is set to. Both constructors leave every time field at
 * zero and flag_ttime at -1. isPlay starts false. toString prints neither vedio_end_time nor
 * flag_ttime.
 */
package com.qx.vedio.editor.model.bean;

import java.io.Serializable;

public class AudioBean implements Serializable {
    public String filePath;//mp3
    public String name;//文件名
    public long playtime;//时长 ms
    public String author;
    public boolean isPlay=false;
    public long vedio_start_time;//视频开始时间
    public long vedio_end_time;
    public long start_time;//音频剪辑开始时间
    public long end_time;//音频剪辑结束时间
    public long flag_ttime=-1;

    @Override
    public String toString() {
        return "AudioBean{" +
                "filePath='" + filePath + '\'' +
                ", name='" + name + '\'' +
                ", playtime=" + playtime +
                ", author='" + author + '\'' +
                ", isPlay=" + isPlay +
                ", vedio_start_time=" + vedio_start_time +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                '}';
    }

    public AudioBean(String filePath, String name, long playtime, String author) {
        this.filePath = filePath;
        this.name = name;
        this.playtime = playtime;
        this.author = author;
    }

    public AudioBean() {
    }
}
