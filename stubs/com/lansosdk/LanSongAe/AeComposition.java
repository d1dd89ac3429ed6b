// Stand-in for the LanSong engine's AeComposition (not served): size, frame rate and frame range of an AE (Lottie-style) JSON template.
package com.lansosdk.LanSongAe;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AeComposition {

    private final int width;
    private final int height;
    private final float frameRate;
    private final int inPoint;
    private final int outPoint;
    private int frame;

    AeComposition(JSONObject json) {
        width = json.optInt("w");
        height = json.optInt("h");
        frameRate = (float) json.optDouble("fr", 0);
        inPoint = (int) json.optDouble("ip", 0);
        outPoint = (int) json.optDouble("op", 0);
        frame = inPoint;
    }

    public static AeComposition fromFile(String path) throws IOException, JSONException {
        return new AeComposition(readJson(path));
    }

    static JSONObject readJson(String path) throws IOException, JSONException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** 合成的帧数: op - ip */
    public int getFrameCount() {
        return Math.max(0, outPoint - inPoint);
    }

    public float getFrameRate() {
        return frameRate;
    }

    public long getDurationMs() {
        return frameRate > 0 ? (long) (getFrameCount() * 1000 / frameRate) : 0;
    }

    public AeComposition getInfo() {
        return this;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }
}
