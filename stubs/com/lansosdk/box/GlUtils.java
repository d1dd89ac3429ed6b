// Stand-in for the LanSong engine's GlUtils (not served): thin texture helpers over GLES20.
package com.lansosdk.box;

import android.opengl.GLES20;

import java.nio.Buffer;

public class GlUtils {

    public static void genTextures(int count, int[] textures, int offset) {
        GLES20.glGenTextures(count, textures, offset);
    }

    public static void bindTexture(int target, int texture) {
        GLES20.glBindTexture(target, texture);
    }

    public static void texParameterf(int target, int name, int value) {
        GLES20.glTexParameterf(target, name, value);
    }

    public static void texImage2D(int internalFormat, int width, int height, int format, int type, Buffer pixels) {
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, format, type, pixels);
    }

    public static void texSubImage2D(int width, int height, int type, Buffer pixels) {
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, GLES20.GL_RGBA, type, pixels);
    }
}
