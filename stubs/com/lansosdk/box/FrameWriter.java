// Stand-in for the LanSong engine's FrameWriter (not served): stands for the GL surface a preview is drawn on; nothing is drawn.
package com.lansosdk.box;

import android.view.Surface;

public class FrameWriter {

    private final Surface surface;
    private long presentationTimeNs;

    public FrameWriter(RenderPipeline pipeline, Surface surface) {
        this.surface = surface;
    }

    public boolean init() {
        return surface != null && surface.isValid();
    }

    public void makeCurrent() {
    }

    public void setPresentationTime(long ns) {
        presentationTimeNs = ns;
    }

    public void swapBuffers() {
    }

    public void release() {
    }
}
