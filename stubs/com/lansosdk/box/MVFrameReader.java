// Stand-in for the LanSong engine's MVFrameReader (not served): reads an MV video's frames (plain transparent pixels) with their times.
package com.lansosdk.box;

import java.util.Arrays;

public class MVFrameReader extends MVDecoder {

    public MVFrameReader(String colorPath, String maskPath) {
        super(colorPath, maskPath, 0, 0);
        start();
    }

    /**
     * 读出下一帧, 返回它的时间戳; 已到结尾时返回-1.
     */
    public long readFrame(int[] pixels) {
        long pts = getFrameTimeUs();
        if (!readFrame(new byte[0])) {
            return -1;
        }
        Arrays.fill(pixels, 0);
        return pts;
    }

    public long readFromStart(int[] pixels) {
        rewind();
        return readFrame(pixels);
    }
}
