// Stand-in for the LanSong engine's Layer (not served): a layer's place, size, angle and visibility on its pad; nothing is rendered.
package com.lansosdk.box;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.lansosdk.LanSongFilter.LanSongFilter;

public class Layer {

    /** 所在DrawPad的宽高 */
    protected float padWidth;
    protected float padHeight;
    /** 图层内容的宽高 */
    protected int layerWidth;
    protected int layerHeight;
    protected int width;
    protected int height;
    protected long currentTimeUs;
    protected long padTimeUs;
    protected LayerDrawer drawer;
    protected VisibleEffectFilter layerShader = new VisibleEffectFilter();

    private LanSongFilter filter;
    private final DrawPadUpdateMode updateMode;
    private int visibility = 0;
    private float positionX;
    private float positionY;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float rotate;

    public Layer(int padWidth, int padHeight, LanSongFilter filter, DrawPadUpdateMode updateMode) {
        this.padWidth = padWidth;
        this.padHeight = padHeight;
        this.filter = filter;
        this.updateMode = updateMode;
        positionX = padWidth / 2f;
        positionY = padHeight / 2f;
    }

    // ---- 渲染流程 (本替代品不渲染, 由子类覆盖) ----

    protected int setup() {
        return 0;
    }

    protected int onInit() {
        return 0;
    }

    protected void onInitFinished() {
    }

    protected void onStart() {
    }

    protected void onDraw() {
    }

    protected void draw() {
    }

    protected boolean update() {
        return true;
    }

    protected boolean updateFrame() {
        return true;
    }

    protected boolean waitForSetup() {
        return true;
    }

    protected boolean waitForInit() {
        return true;
    }

    protected boolean isReadyToRender() {
        return true;
    }

    protected void onLoop() {
    }

    protected void onReset() {
    }

    protected void onRelease() {
    }

    protected void stop() {
    }

    protected boolean isStopped() {
        return false;
    }

    protected void destroy() {
        onRelease();
    }

    protected void destroyGl() {
    }

    protected void prepareFilter() {
    }

    protected int getFilterTextureId() {
        return -1;
    }

    protected void deleteTexture(int textureId) {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    protected void setBitmapPadLayout(int width, int height) {
        setLayerSize(width, height);
    }

    protected void setLayerSize(int width, int height) {
        layerWidth = width;
        layerHeight = height;
    }

    protected boolean isSourceMode() {
        return false;
    }

    protected boolean isSourceDrawable() {
        return isDisplayable();
    }

    protected boolean isDrawable() {
        return isDisplayable();
    }

    protected boolean isDisplayable() {
        return visibility == 0;
    }

    protected boolean isDisplaying() {
        return isDisplayable();
    }

    // ---- 图层属性 ----

    /**
     * @param visibility 0 可见, 4 或 8 不可见
     */
    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void switchFilterTo(LanSongFilter filter) {
        this.filter = filter;
    }

    public void setPosition(float x, float y) {
        positionX = x;
        positionY = y;
    }

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public void setRotate(float angle) {
        rotate = angle;
    }

    public float getRotate() {
        return rotate;
    }

    /**
     * 图层内容按比例放进DrawPad时的缩放系数, 缩放都以此为1.0
     */
    private float fitScale() {
        if (layerWidth <= 0 || layerHeight <= 0 || padWidth <= 0 || padHeight <= 0) {
            return 1.0f;
        }
        return Math.min(padWidth / layerWidth, padHeight / layerHeight);
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public void setScale(float sx, float sy) {
        scaleX = sx;
        scaleY = sy;
    }

    /**
     * 直接设置图层在DrawPad上显示的宽高
     */
    public void setScaledValue(float width, float height) {
        float base = fitScale();
        scaleX = layerWidth > 0 ? width / (layerWidth * base) : 1.0f;
        scaleY = layerHeight > 0 ? height / (layerHeight * base) : 1.0f;
    }

    public float getScaleWidth() {
        return layerWidth * fitScale() * scaleX;
    }

    public float getScaleHeight() {
        return layerHeight * fitScale() * scaleY;
    }

    public float getScaleX() {
        return getScaleWidth();
    }

    public float getScaleY() {
        return getScaleHeight();
    }

    public int getPadWidth() {
        return (int) padWidth;
    }

    public int getPadHeight() {
        return (int) padHeight;
    }

    /**
     * 图层按比例放进DrawPad后(缩放1.0时)的宽高; setScale以它为1.0.
     */
    public int getLayerWidth() {
        return (int) (layerWidth * fitScale());
    }

    public int getLayerHeight() {
        return (int) (layerHeight * fitScale());
    }

    // ---- 效果, 交给layerShader保存 ----

    public void setVisibleRect(float startX, float endX, float startY, float endY) {
        layerShader.setVisibleRect(startX, endX, startY, endY);
    }

    public void setVisibleRectBorder(float startX, float endX, float startY, float endY, float borderWidth) {
        layerShader.setVisibleRectBorder(startX, endX, startY, endY, borderWidth);
    }

    public void setVisibleCircle(float radius, PointF center) {
        layerShader.setVisibleCircle(radius, center);
    }

    public void setVisibleCircleeBorder(float radius, float lineWidth, float softness, float red, float green) {
        layerShader.setVisibleCircleBorder(radius, lineWidth, softness, red, green);
    }

    public void setRedPercent(float percent) {
        layerShader.setRedPercent(percent);
    }

    public void setGreenPercent(float percent) {
        layerShader.setGreenPercent(percent);
    }

    public void setBluePercent(float percent) {
        layerShader.setBluePercent(percent);
    }

    public void setAlphaPercent(float percent) {
        layerShader.setAlphaPercent(percent);
    }

    public void setRGBAPercent(float percent) {
        setRedPercent(percent);
        setGreenPercent(percent);
        setBluePercent(percent);
        setAlphaPercent(percent);
    }
}
