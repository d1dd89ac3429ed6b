// Stand-in for the LanSong engine's TimeUtils (not served): clock, sleep and bit-rate helpers.
package com.lansosdk.box;

public class TimeUtils {

    public static long currentTimeMs() {
        return System.currentTimeMillis();
    }

    public static long maxTimeUs() {
        return Long.MAX_VALUE;
    }

    public static void sleepMs(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 已给出码率时用给出的, 否则按每像素4比特估算(1280x720约3.7M).
     */
    public static int suggestBitRate(int pixels, int bitRate) {
        return bitRate > 0 ? bitRate : pixels * 4;
    }
}
