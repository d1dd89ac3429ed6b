// Stand-in for the LanSong engine's DrawPadView (not served): a plain view that keeps its pad size and layers; nothing is drawn.
package com.lansosdk.videoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lansosdk.LanSongFilter.LanSongFilter;
import com.lansosdk.box.DrawPadUpdateMode;
import com.lansosdk.box.Layer;
import com.lansosdk.box.MVLayer;
import com.lansosdk.box.VideoLayer;
import com.lansosdk.box.onDrawPadSizeChangedListener;

import java.util.ArrayList;
import java.util.List;

public class DrawPadView extends FrameLayout {

    private final List<Layer> layers = new ArrayList<>();
    private DrawPadUpdateMode updateMode = DrawPadUpdateMode.AUTO_FLUSH;
    private int frameRate = 25;
    private int padWidth, padHeight;
    private boolean running = false;
    private boolean paused = false;

    public DrawPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpdateMode(DrawPadUpdateMode mode, int frameRate) {
        updateMode = mode;
        this.frameRate = frameRate;
    }

    /**
     * 按给出的宽高比例放进本View, 放好后回调实际宽高: 本View已有大小时立即回调, 否则等到布局之后.
     */
    public void setDrawPadSize(final int width, final int height, final onDrawPadSizeChangedListener listener) {
        Runnable fit = new Runnable() {
            @Override
            public void run() {
                int[] size = fit(DrawPadView.this, width, height);
                padWidth = size[0];
                padHeight = size[1];
                if (listener != null) {
                    listener.onSizeChanged(padWidth, padHeight);
                }
            }
        };
        if (getWidth() > 0 && getHeight() > 0) {
            fit.run();
        } else {
            post(fit);
        }
    }

    /** 按width:height的比例放进view(还没有大小时不缩放)后的宽高 */
    static int[] fit(View view, int width, int height) {
        float scale = view.getWidth() > 0 && view.getHeight() > 0 ? Math.min((float) view.getWidth() / width, (float) view.getHeight() / height) : 1.0f;
        return new int[]{(int) (width * scale), (int) (height * scale)};
    }

    public int getDrawPadHeight() {
        return padHeight;
    }

    public boolean startDrawPad() {
        running = true;
        paused = false;
        return true;
    }

    public void pauseDrawPad() {
        paused = true;
    }

    public void resumeDrawPad() {
        paused = false;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 停止后图层全部释放.
     */
    public void stopDrawPad() {
        running = false;
        layers.clear();
    }

    public VideoLayer addVideoLayer(int width, int height, LanSongFilter filter) {
        VideoLayer layer = new VideoLayer(null, width, height, padWidth, padHeight);
        layer.switchFilterTo(filter);
        layers.add(layer);
        return layer;
    }

    public MVLayer addMVLayer(String colorPath, String maskPath) {
        MVLayer layer = new MVLayer(colorPath, maskPath, true, padWidth, padHeight, updateMode);
        layers.add(layer);
        return layer;
    }

    public void removeLayer(Layer layer) {
        layers.remove(layer);
    }

    public void removeAllLayer() {
        layers.clear();
    }

    public int getLayerSize() {
        return layers.size();
    }

    /**
     * 把图层移到第index层(0为最底层).
     */
    public void changeLayerPosition(Layer layer, int index) {
        if (layers.remove(layer)) {
            layers.add(Math.max(0, Math.min(index, layers.size())), layer);
        }
    }
}
