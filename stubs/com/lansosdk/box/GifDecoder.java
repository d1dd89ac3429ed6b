// Stand-in for the LanSong engine's GifDecoder (not served): one plain transparent frame at time 0; GIF frames are not decoded.
package com.lansosdk.box;

import java.util.Arrays;

public class GifDecoder {

    private boolean read = false;

    public GifDecoder(String path, int width, int height) {
    }

    public void start() {
        read = false;
    }

    public void readFrame(byte[] rgba) {
        Arrays.fill(rgba, (byte) 0);
        read = true;
    }

    public long getFramePts() {
        return 0;
    }

    public boolean isEnd() {
        return read;
    }

    public void rewind() {
        read = false;
    }

    public void release() {
        read = true;
    }
}
