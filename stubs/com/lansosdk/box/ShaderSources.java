// Stand-in for the LanSong engine's ShaderSources (not served): the plain texture shader layers draw with.
package com.lansosdk.box;

public class ShaderSources {

    public static final String DEFAULT = "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";
}
