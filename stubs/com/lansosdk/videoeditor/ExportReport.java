// Helper of the LanSong engine stand-ins (not served): an export's running flag and listeners, called on the main thread; the exporting stand-ins share it.
package com.lansosdk.videoeditor;

import android.os.Handler;
import android.os.Looper;

import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKErrorListener;
import com.lansosdk.box.OnLanSongSDKProgressListener;

class ExportReport {

    final Handler handler = new Handler(Looper.getMainLooper());
    volatile boolean running = false;
    OnLanSongSDKProgressListener progressListener;
    OnLanSongSDKCompletedListener completedListener;
    OnLanSongSDKErrorListener errorListener;

    /**
     * 在工作线程按stepUs走过[startUs, endUs], 每一步在主线程报告进度; running为false时停下.
     */
    void walk(long startUs, long endUs, long stepUs) {
        for (long pts = startUs; pts <= endUs && running; pts += stepUs) {
            final long ptsUs = pts;
            final int percent = (int) ((pts - startUs) * 100 / Math.max(1, endUs - startUs));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progress(ptsUs, percent);
                }
            });
        }
    }

    /**
     * 在主线程报告结果: 导出的文件, 失败时为null.
     */
    void finish(final String dstPath) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                done(dstPath);
            }
        });
    }

    void progress(long ptsUs, int percent) {
        if (progressListener != null) {
            progressListener.onLanSongSDKProgress(ptsUs, percent);
        }
    }

    void done(String dstPath) {
        if (dstPath != null && completedListener != null) {
            completedListener.onLanSongSDKCompleted(dstPath);
        } else if (dstPath == null && errorListener != null) {
            errorListener.onLanSongSDKError(-1);
        }
    }
}
