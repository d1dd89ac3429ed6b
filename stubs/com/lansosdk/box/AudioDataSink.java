// Stand-in for the LanSong engine's AudioDataSink (not served): where MicLine hands its PCM chunks.
package com.lansosdk.box;

public interface AudioDataSink {
    /** @return false 时暂不接收更多数据 */
    boolean writeData(byte[] data);
}
