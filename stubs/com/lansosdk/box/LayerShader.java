// Stand-in for the LanSong engine's LayerShader (not served): GL frame state through GLES20; its native file decoder is not rebuilt (open gives no handle).
package com.lansosdk.box;

import android.opengl.GLES20;

public class LayerShader {

    public static boolean clearFrame(int red, int green, int blue, int alpha, int mask) {
        GLES20.glClearColor(red / 255f, green / 255f, blue / 255f, alpha / 255f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        return true;
    }

    public static void finishFrame() {
        GLES20.glFinish();
    }

    public static void setDefaultState() {
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public static void resetState() {
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /** 打开文件, 返回句柄; 0 表示无法打开 */
    public static long fox1(String path) {
        return 0;
    }

    /** 解码, 返回解码的字节数; -1 表示失败 */
    public static long fox2(long handle, long index, byte[] out, boolean all, int rgba) {
        return -1;
    }

    public static int fox3(long handle) {
        return 0;
    }

    public static boolean fox4(long handle) {
        return false;
    }

    /** 复制PCM数据 */
    public static void gxo7(byte[] src, byte[] dst, int length) {
        System.arraycopy(src, 0, dst, 0, length);
    }
}
