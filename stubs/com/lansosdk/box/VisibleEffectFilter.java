// Stand-in for the LanSong engine's VisibleEffectFilter (not served): keeps a layer's colour percents and visible area; the shader is not rebuilt.
package com.lansosdk.box;

import android.graphics.PointF;

public class VisibleEffectFilter {

    private int width, height;
    private float red = 1.0f, green = 1.0f, blue = 1.0f, alpha = 1.0f;
    private final float[] visibleRect = {0.0f, 1.0f, 0.0f, 1.0f};
    private float rectBorderWidth;
    private float circleRadius = -1.0f;
    private PointF circleCenter;
    private final float[] circleBorder = new float[5];

    public void init(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void release() {
        width = 0;
        height = 0;
    }

    public void setRedPercent(float percent) {
        red = percent;
    }

    public void setGreenPercent(float percent) {
        green = percent;
    }

    public void setBluePercent(float percent) {
        blue = percent;
    }

    public void setAlphaPercent(float percent) {
        alpha = percent;
    }

    public void setVisibleRect(float startX, float endX, float startY, float endY) {
        visibleRect[0] = startX;
        visibleRect[1] = endX;
        visibleRect[2] = startY;
        visibleRect[3] = endY;
    }

    public void setVisibleRectBorder(float startX, float endX, float startY, float endY, float borderWidth) {
        setVisibleRect(startX, endX, startY, endY);
        rectBorderWidth = borderWidth;
    }

    public void setVisibleCircle(float radius, PointF center) {
        circleRadius = radius;
        circleCenter = center;
    }

    public void setVisibleCircleBorder(float radius, float lineWidth, float softness, float red, float green) {
        circleBorder[0] = radius;
        circleBorder[1] = lineWidth;
        circleBorder[2] = softness;
        circleBorder[3] = red;
        circleBorder[4] = green;
    }
}
