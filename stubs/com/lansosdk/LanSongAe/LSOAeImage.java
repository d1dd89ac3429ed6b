// Stand-in for the LanSong engine's LSOAeImage (not served): one image asset of an AE template ("id", "w", "h", file name "p").
package com.lansosdk.LanSongAe;

public class LSOAeImage {

    private final String id;
    private final String fileName;
    public final int width;
    public final int height;

    LSOAeImage(String id, String fileName, int width, int height) {
        this.id = id;
        this.fileName = fileName;
        this.width = width;
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }
}
