// Stand-in for the LanSong engine's BitmapGetFilters (not served): gives one preview per filter, the input picture scaled and turned as asked; filter effects are not drawn.
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.lansosdk.LanSongFilter.LanSongFilter;

import java.util.ArrayList;

public class BitmapGetFilters {

    private final Bitmap source;
    private final ArrayList<LanSongFilter> filters;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int scaleWidth;
    private int scaleHeight;
    private float rotateAngle = 0;
    private onGetFiltersOutFrameListener outFrameListener;
    private onGetFiltersCompletedListener completedListener;

    public BitmapGetFilters(Context context, Bitmap bitmap, ArrayList<LanSongFilter> filters) {
        this.source = bitmap;
        this.filters = filters;
        scaleWidth = bitmap.getWidth();
        scaleHeight = bitmap.getHeight();
    }

    public void setScaleWH(int width, int height) {
        scaleWidth = width;
        scaleHeight = height;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    public void setDrawpadOutFrameListener(onGetFiltersOutFrameListener listener) {
        outFrameListener = listener;
    }

    public void setGetFiltersCompletedListener(onGetFiltersCompletedListener listener) {
        completedListener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Matrix matrix = new Matrix();
                matrix.postScale((float) scaleWidth / source.getWidth(), (float) scaleHeight / source.getHeight());
                matrix.postRotate(rotateAngle);
                for (int i = 0; i < filters.size(); i++) {
                    // filters.get(i) is never read in this stub, so every callback gets the same
                    // scaled and turned copy of the source. The real class runs each filter on the
                    // picture before handing it out.
                    final Bitmap frame = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (outFrameListener != null) {
                                outFrameListener.onOutFrame(BitmapGetFilters.this, frame);
                            }
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completedListener != null) {
                            completedListener.onCompleted(BitmapGetFilters.this);
                        }
                    }
                });
            }
        }).start();
    }
}
