// Stand-in for the LanSong engine's AudioBuffer (not served): a byte queue that hands out full chunks of PCM data.
package com.lansosdk.box;

import java.io.ByteArrayOutputStream;

public class AudioBuffer {

    private ByteArrayOutputStream data = new ByteArrayOutputStream();

    public synchronized void write(byte[] buffer, int length) {
        data.write(buffer, 0, length);
    }

    /**
     * 缓冲中的数据够填满out时填满并返回true, 否则返回false.
     */
    public synchronized boolean read(byte[] out) {
        if (data.size() < out.length) {
            return false;
        }
        byte[] all = data.toByteArray();
        System.arraycopy(all, 0, out, 0, out.length);
        data = new ByteArrayOutputStream();
        data.write(all, out.length, all.length - out.length);
        return true;
    }

    public synchronized void release() {
        data = new ByteArrayOutputStream();
    }
}
