// Stand-in for the LanSong engine's AVDecoder (not served): opens real video files (MediaInfo); a decoded frame is one plain colour.
package com.lansosdk.videoeditor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AVDecoder {

    private static final Map<Long, MediaInfo> OPENED = new HashMap<>();
    private static long nextHandle = 1;

    /**
     * @return 解码句柄; 0 表示文件没有可读的视频
     */
    public static synchronized long decoderInit(String path) {
        MediaInfo info = new MediaInfo(path);
        if (!info.prepare() || !info.isHaveVideo()) {
            return 0;
        }
        OPENED.put(nextHandle, info);
        return nextHandle++;
    }

    /**
     * 把ptsUs处的一帧(ARGB, 每像素一个int)写入out.
     */
    public static synchronized void decoderFrame(long handle, long ptsUs, int[] out) {
        if (OPENED.containsKey(handle)) {
            Arrays.fill(out, 0xFF808080);
        }
    }

    public static synchronized void decoderRelease(long handle) {
        OPENED.remove(handle);
    }
}
