// Stand-in for the LanSong engine's GlProgramHolder (not served): holds the shader source a layer draws with.
package com.lansosdk.box;

public class GlProgramHolder {

    private final String shaderSource;

    public GlProgramHolder(String shaderSource) {
        this.shaderSource = shaderSource;
    }
}
