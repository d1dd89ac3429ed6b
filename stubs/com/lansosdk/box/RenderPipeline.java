// Stand-in for the LanSong engine's RenderPipeline (not served): the GL context holder; no GL context is made.
package com.lansosdk.box;

public class RenderPipeline {

    public RenderPipeline(int version) {
    }

    public void release() {
    }
}
