/*
 * Captures microphone audio through two worker threads and feeds it, speed-adjusted, to an
 * AudioDataSink. start creates a 44100 resampler, a staging buffer and an AudioBuffer, takes the
 * single-permit startLock, starts a RecordThread and a WriteThread, and polls for up to about 3 s
 * for recordStartTime to turn nonzero. processMicData carries each chunk from the resampler to the
 * buffer and on to the sink in 4096-byte reads. release clears the flags, joins both threads,
 * returns the permit and frees the resampler and buffer.
 */
package com.lansosdk.box;

import android.media.AudioRecord;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

public class MicLine {

    protected final boolean enabled;

    protected boolean recording = false;
    protected volatile long recordStartTime = 0;
    protected volatile long recordedTimeUs;
    private WriteThread writeThread;


    protected MicLine() {
        enabled = false;
    }

    private FileOutputStream outputFile = null;
    private BufferedOutputStream outputStream = null;

    private Semaphore startLock = new Semaphore(1);

    boolean started = false;
    LinkedBlockingQueue dataQueue = new LinkedBlockingQueue<>();
    private RecordThread recordThread = null;
    AudioRecord audioRecord;
    private boolean dataSinkSet = false;
    AudioDataSink dataSink = null;


    float volume = 1.0f;

    byte[] resampledBuffer;

    AudioResampler resampler;

    AudioBuffer audioBuffer = null;


    /**
     * Chunk size for draining audioBuffer: each sink write receives these 4096 bytes.
     */
    byte[] readBuffer = new byte[4096];
    float speed = 1.0f;

    onMicDataListener dataListener = null;

    /**
     * 按速度变换麦克风数据后写入缓冲, 再把缓冲中的数据交给 dataSink.
     */
    void processMicData(byte[] data) {
        // Does nothing before start creates the resampler or after release clears it. Input longer
        // than the 441000-byte resampledBuffer makes arraycopy throw. The copy is resampled in
        // place, then the sink is fed until read returns false or writeData refuses.
        if (resampler != null) {
            System.arraycopy(data, 0, resampledBuffer, 0, data.length);
            int length = data.length;
            float speed = this.speed;
            if (speed != 1.0f) {
                AudioResampler resampler = this.resampler;
                if (resampler != null) {
                    length = resampler.resample(resampledBuffer, data.length, speed);
                }
            }
            audioBuffer.write(resampledBuffer, length);
            boolean hasData = audioBuffer.read(readBuffer);
            while (hasData && dataSink.writeData(readBuffer)) {
                hasData = audioBuffer.read(readBuffer);
            }
        }
    }

    static void processPcm(byte[] src, byte[] dst, int length) {
        LayerShader.gxo7(src, dst, length);
    }

    static boolean isDumpEnabled() {
        return false;
    }

    protected final void start() {
        // Repeated calls while started return at once.
        if (started)
            return;
        resampler = new AudioResampler(44100);
        resampledBuffer = new byte[441000];
        audioBuffer = new AudioBuffer();
        try {
            startLock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        started = true;
        recordStartTime = 0;
        int count = 0;
        recordThread = new RecordThread(this);
        writeThread = new WriteThread(this);

        recordThread.start();
        writeThread.start();
        recording = false;
        // 300 sleeps of 10 ms bound the wait near 3 s; on timeout start only logs and returns.
        while (recordStartTime == 0 && (count < 300)) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
            count++;
        }
        if (recordStartTime == 0) {
            LSOLog.e("AudioRecord is wait out time...may be donot record mic");
        }

    }

    protected final void setDataSink(AudioDataSink sink) {
        dataSink = sink;
        dataSinkSet = true;
    }

    protected final boolean isStarted() {
        return started;
    }

    protected final void startRecording() {
        recording = true;
    }

    protected final void stopRecording() {
        recording = false;
    }

    protected final void release() {
        if (started) {
            recording = false;
            started = false;
            try {
                writeThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The permit is returned in finally even if joining the write thread fails, so a
                // later start can acquire it again.
                startLock.release();
            }
        }
        if (recordThread != null) {
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (resampler != null) {
            resampler.release();
            resampler = null;
        }
        if (audioBuffer != null) {
            audioBuffer.release();
            audioBuffer = null;
        }

    }

    protected final void releaseIfStarted() {
        if (started) {
            release();
        }
    }

    public void setOnMicDataListener(onMicDataListener dataListener) {
        if (dataListener != null) {
            this.dataListener = dataListener;
        }
    }

    public void setSampleSpeed(float speed) {
        // Out-of-range values, e.g. 3.0, fall back to 1.0 rather than being clamped to 2.0.
        if (speed >= 0.5f && speed <= 2.0f) {
            this.speed = speed;
        } else {
            this.speed = 1.0f;
            LSOLog.w("samplerate  set error.range is:0.5f--2.0f");
        }
    }

    /**
     * 设置声音大小;  值大于0, 可以从0--无穷大.
     */
    public void setVolume(float volume){
        // Zero or negative volumes are ignored, and the previous value stays.
        if (volume > 0.0f) {
            this.volume = volume;
        }
    }

}
