/*
 * Recorded audio segment with start and end times and the path of its audio file. toString prints
 * all three fields.
 */
package com.qx.vedio.editor.model.bean;

public class RecordBean {
    public long start_time;//开始时间
    public long end_time;//结束时间
    public String path;//音频文件 m4a

    public RecordBean(long start_time, long end_time, String path) {
        this.start_time = start_time;
        this.end_time = end_time;
        this.path = path;
    }

    @Override
    public String toString() {
        return "RecordBean{" +
                "start_time=" + start_time +
                ", end_time=" + end_time +
                ", path='" + path + '\'' +
                '}';
    }
}
