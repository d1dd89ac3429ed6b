// Stand-in for the zlw recorder library's RecordManager (not served): records the microphone through android.media.AudioRecord; no MP3 encoder is at hand, so the file named *.mp3 holds the PCM as a WAV (RIFF) file.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the microphone on one background thread per recording: start names the file from the
 * time and format and keeps the current config, and the loop writes samples after a 44-byte gap,
 * then fills in the WAV header over that gap. stop only clears recordThread, and the loop checks
 * it after each read. When a step fails, the file is deleted and the listener is not called.
 */
public class RecordManager {

    private static final String TAG = "RecordManager";
    private static final int WAV_HEADER_SIZE = 44;
    private static final RecordManager instance = new RecordManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecordConfig recordConfig = new RecordConfig();
    private RecordConfig.RecordFormat format = RecordConfig.RecordFormat.MP3;
    private String recordDir;
    private RecordResultListener recordResultListener;
    // The thread of the running recording; null when stopped.
    private volatile Thread recordThread;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        return instance;
    }

    /**
     * Both arguments are ignored in this stub, unlike the library, which keeps the application to
     * run its recording service.
     */
    public void init(Application application, boolean showLog) {
        Log.d(TAG, "init");
    }

    public RecordConfig getRecordConfig() {
        return recordConfig;
    }

    public void changeRecordConfig(RecordConfig recordConfig) {
        this.recordConfig = recordConfig;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        this.format = format;
    }

    public void changeRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        recordResultListener = listener;
    }

    /**
     * Starts recording into a new file of the record folder, unless a recording is running.
     */
    public synchronized void start() {
        if (recordThread != null) {
            return;
        }
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date())
                + format.getExtension();
        final File file = new File(recordDir, name);
        final RecordConfig config = recordConfig;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(file, config);
            }
        }, TAG);
        recordThread.start();
    }

    /**
     * Ends the running recording; the listener gets the file on the main thread once it is
     * written. Does nothing when no recording runs.
     */
    public synchronized void stop() {
        recordThread = null;
    }

    private void record(final File file, RecordConfig config) {
        int sampleRate = config.getSampleRate();
        int bytesPerSample = config.getEncodingConfig() == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2;
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                config.getEncodingConfig()), 4096);
        AudioRecord audioRecord = null;
        try {
            file.getParentFile().mkdirs();
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(0);
                out.seek(WAV_HEADER_SIZE);
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                        AudioFormat.CHANNEL_IN_MONO, config.getEncodingConfig(), bufferSize);
                audioRecord.startRecording();
                byte[] buffer = new byte[bufferSize];
                long dataSize = 0;
                long startNanos = System.nanoTime();
                while (recordThread == Thread.currentThread()) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    dataSize += read;
                    // A read that returns at once (no real microphone) is held to real time.
                    long aheadMs = dataSize * 1000 / ((long) sampleRate * bytesPerSample)
                            - (System.nanoTime() - startNanos) / 1000000;
                    if (aheadMs > 0) {
                        Thread.sleep(aheadMs);
                    }
                }
                out.seek(0);
                out.write(wavHeader(dataSize, sampleRate, bytesPerSample));
            }
        } catch (IOException | RuntimeException | InterruptedException e) {
            Log.e(TAG, "record failed", e);
            file.delete();
            return;
        } finally {
            synchronized (this) {
                if (recordThread == Thread.currentThread()) {
                    recordThread = null;
                }
            }
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recordResultListener != null) {
                    recordResultListener.onResult(file);
                }
            }
        });
    }

    // The 44-byte RIFF/WAVE header of mono PCM.
    private static byte[] wavHeader(long dataSize, int sampleRate, int bytesPerSample) {
        ByteBuffer header = ByteBuffer.allocate(WAV_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt((int) (dataSize + WAV_HEADER_SIZE - 8)).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
        header.putInt(sampleRate).putInt(sampleRate * bytesPerSample)
                .putShort((short) bytesPerSample).putShort((short) (bytesPerSample * 8));
        header.put("data".getBytes()).putInt((int) dataSize);
        return header.array();
    }
}
