// Stand-in for the LanSong engine's ExportSession (not served): the GPU video encoder is not rebuilt, so setup reports failure.
package com.lansosdk.box;

public class ExportSession {

    public void prepare() {
    }

    /** @return 编码器是否就绪; 本替代品没有编码器 */
    public boolean setup(int width, int height, int bitRate, int frameRate, String path) {
        return false;
    }

    public void start() {
    }

    public void makeCurrent() {
    }

    public void encodeFrame(long ptsUs) {
    }

    /** @return 丢掉的帧的时间, -1 表示没有 */
    public long pollDropped() {
        return -1;
    }

    public void stop() {
    }

    public void release() {
    }
}
