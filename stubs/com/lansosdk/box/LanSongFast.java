// Stand-in for the LanSong engine's LanSongFast (not served): its native fast frame reader is not rebuilt, so prepare gives no handle (0).
package com.lansosdk.box;

public class LanSongFast {

    public static LanSongFast create() {
        return new LanSongFast();
    }

    /** @return 读取句柄; 0 表示无法读取 */
    public long prepare(String path) {
        return 0;
    }

    public int V0(long handle) {
        return 0;
    }

    public int V1(long handle) {
        return 0;
    }

    public long getNextVideoKey(long handle) {
        return 0;
    }

    public long getNextVideoPts(long handle) {
        return 0;
    }

    public long getNextAudioPts(long handle) {
        return 0;
    }

    public void resetVideoKeyIndex(long handle) {
    }

    public void resetAudioIndex(long handle) {
    }

    public void release(long handle) {
    }
}
