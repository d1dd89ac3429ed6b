// Stand-in for the LanSong engine's RecordThread (not served): reads the MicLine's AudioRecord into its queue while recording.
package com.lansosdk.box;

import android.media.AudioRecord;

import java.util.Arrays;

public class RecordThread extends Thread {

    private final MicLine line;

    public RecordThread(MicLine line) {
        this.line = line;
    }

    @Override
    public void run() {
        line.recordStartTime = System.currentTimeMillis() * 1000;
        byte[] buffer = new byte[4096];
        while (line.started) {
            AudioRecord record = line.audioRecord;
            int n = record != null ? record.read(buffer, 0, buffer.length) : 0;
            if (n > 0 && line.recording) {
                line.dataQueue.offer(Arrays.copyOf(buffer, n));
            } else if (n <= 0) {
                TimeUtils.sleepMs(10);
            }
        }
    }
}
