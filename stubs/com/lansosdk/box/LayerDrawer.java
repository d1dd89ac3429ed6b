// Stand-in for the LanSong engine's LayerDrawer (not served): keeps where and how large a layer is drawn; no GL drawing is done.
package com.lansosdk.box;

public class LayerDrawer {

    private final GlProgramHolder program;
    private float x, y, width, height;
    private float scaleX = 1.0f, scaleY = 1.0f;
    private boolean initialized = false;

    public LayerDrawer(GlProgramHolder program) {
        this.program = program;
    }

    public void init() {
        initialized = true;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setScale(float sx, float sy) {
        scaleX = sx;
        scaleY = sy;
    }

    /**
     * 本替代品没有GL渲染器, 不绘制.
     */
    public void draw(VisibleEffectFilter filter, float[] mvpMatrix, int textureId) {
    }
}
