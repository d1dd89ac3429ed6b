// Stand-in for the LanSong engine's LSOVideoBody (not served): one clip to be joined by DrawPadConcatVideo.
package com.lansosdk.box;

public class LSOVideoBody {

    private final String path;

    public LSOVideoBody(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
