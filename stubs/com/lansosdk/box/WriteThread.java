// Stand-in for the LanSong engine's WriteThread (not served): hands queued microphone data to the MicLine's sink.
package com.lansosdk.box;

import java.util.concurrent.TimeUnit;

public class WriteThread extends Thread {

    private final MicLine line;

    public WriteThread(MicLine line) {
        this.line = line;
    }

    @Override
    public void run() {
        while (line.started || !line.dataQueue.isEmpty()) {
            try {
                Object data = line.dataQueue.poll(10, TimeUnit.MILLISECONDS);
                if (data != null && line.dataSink != null) {
                    line.processMicData((byte[]) data);
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
