// Stand-in for the LanSong engine's AudioResampler (not served): changes the speed of 16-bit PCM by picking samples.
package com.lansosdk.box;

public class AudioResampler {

    private final int sampleRate;

    public AudioResampler(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * 把buffer中前length字节按speed变速, 结果写回buffer, 返回新的字节数.
     */
    public int resample(byte[] buffer, int length, float speed) {
        byte[] in = new byte[length];
        System.arraycopy(buffer, 0, in, 0, length);
        int samples = length / 2;
        int outSamples = Math.min((int) (samples / speed), buffer.length / 2);
        for (int i = 0; i < outSamples; i++) {
            int src = Math.min((int) (i * speed), samples - 1);
            buffer[2 * i] = in[2 * src];
            buffer[2 * i + 1] = in[2 * src + 1];
        }
        return outSamples * 2;
    }

    public void release() {
    }
}
