// Stand-in for the LanSong engine's MediaInfo (not served): reads size, duration, rotation and tracks of a real MP4 (isoparser), WAV or MP3 file.
package com.lansosdk.videoeditor;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MediaHeaderBox;
import org.mp4parser.boxes.iso14496.part12.MovieBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.mp4parser.boxes.iso14496.part12.TrackHeaderBox;
import org.mp4parser.boxes.sampleentry.SampleEntry;
import org.mp4parser.boxes.sampleentry.VisualSampleEntry;
import org.mp4parser.support.Matrix;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Picks a parser from the first twelve bytes: a RIFF/WAVE header goes to the WAV chunk walk, an
 * ID3 tag or frame-sync bits go to the MP3 estimate, and a known MP4 box name at offset 4 goes to
 * the isoparser track scan, which takes the first video and first audio track it finds. Each
 * parser fills the public fields and sets haveVideo or haveAudio. prepare returns whether either
 * was set, and gives false for a missing file or any exception. MP3 duration assumes a constant
 * bitrate taken from the first frame. getWidth and getHeight swap the coded size at 90 or 270
 * degrees.
 */
public class MediaInfo {

    public final String filePath;
    public final String fileName;

    /** 视频宽高(编码宽高, 未按旋转角度调整), 单位像素 */
    public int vWidth;
    public int vHeight;
    /** 视频时长, 单位秒 */
    public float vDuration;
    public float vFrameRate;
    /** 视频的旋转角度: 0, 90, 180 或 270 */
    public float vRotateAngle;
    /** 音频时长, 单位秒 */
    public float aDuration;
    public String aCodecName;

    private boolean haveVideo;
    private boolean haveAudio;

    public MediaInfo(String path) {
        filePath = path;
        fileName = path != null ? new File(path).getName() : null;
    }

    /**
     * 读取文件信息; 文件不存在或无法识别时返回false.
     */
    public boolean prepare() {
        haveVideo = false;
        haveAudio = false;
        if (filePath == null || !new File(filePath).isFile()) {
            return false;
        }
        try {
            byte[] head = new byte[12];
            try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
                file.readFully(head);
            }
            String riff = new String(head, 0, 4, "ISO-8859-1");
            if (riff.equals("RIFF") && new String(head, 8, 4, "ISO-8859-1").equals("WAVE")) {
                readWav();
            } else if (riff.startsWith("ID3") || ((head[0] & 0xFF) == 0xFF && (head[1] & 0xE0) == 0xE0)) {
                readMp3();
            } else if (Arrays.asList("ftyp", "moov", "mdat", "wide", "free", "skip").contains(new String(head, 4, 4, "ISO-8859-1"))) {
                readMp4();
            }
        } catch (Exception e) {
            return false;
        }
        return haveVideo || haveAudio;
    }

    private void readMp4() throws Exception {
        try (IsoFile iso = new IsoFile(filePath)) {
            MovieBox moov = iso.getMovieBox();
            if (moov == null) {
                return;
            }
            for (TrackBox track : moov.getBoxes(TrackBox.class)) {
                MediaHeaderBox mdhd = track.getMediaBox().getMediaHeaderBox();
                float seconds = mdhd.getTimescale() > 0 ? (float) mdhd.getDuration() / mdhd.getTimescale() : 0;
                String handler = track.getMediaBox().getHandlerBox().getHandlerType();
                SampleEntry entry = track.getSampleTableBox().getSampleDescriptionBox().getSampleEntry();
                if ("vide".equals(handler) && !haveVideo) {
                    TrackHeaderBox tkhd = track.getTrackHeaderBox();
                    if (entry instanceof VisualSampleEntry) {
                        vWidth = ((VisualSampleEntry) entry).getWidth();
                        vHeight = ((VisualSampleEntry) entry).getHeight();
                    } else {
                        vWidth = (int) tkhd.getWidth();
                        vHeight = (int) tkhd.getHeight();
                    }
                    vDuration = seconds;
                    long frames = track.getSampleTableBox().getSampleSizeBox().getSampleCount();
                    vFrameRate = seconds > 0 ? frames / seconds : 0;
                    Matrix matrix = tkhd.getMatrix();
                    vRotateAngle = Matrix.ROTATE_90.equals(matrix) ? 90 : Matrix.ROTATE_180.equals(matrix) ? 180
                            : Matrix.ROTATE_270.equals(matrix) ? 270 : 0;
                    haveVideo = vWidth > 0 && vHeight > 0;
                } else if ("soun".equals(handler) && !haveAudio) {
                    aDuration = seconds;
                    aCodecName = entry == null ? null : "mp4a".equals(entry.getType()) ? "aac" : entry.getType();
                    haveAudio = true;
                }
            }
        }
    }

    private void readWav() throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
            file.seek(12);
            long byteRate = 0;
            int bits = 0;
            byte[] id = new byte[4];
            while (file.getFilePointer() + 8 <= file.length()) {
                file.readFully(id);
                long size = Integer.reverseBytes(file.readInt()) & 0xFFFFFFFFL;
                long next = file.getFilePointer() + size + (size & 1);
                String name = new String(id, "ISO-8859-1");
                if (name.equals("fmt ")) {
                    file.skipBytes(8);
                    byteRate = Integer.reverseBytes(file.readInt()) & 0xFFFFFFFFL;
                    file.skipBytes(2);
                    bits = Short.reverseBytes(file.readShort());
                } else if (name.equals("data") && byteRate > 0) {
                    aDuration = (float) size / byteRate;
                    aCodecName = "pcm_s" + bits + "le";
                    haveAudio = true;
                    return;
                }
                file.seek(next);
            }
        }
    }

    private static final int[] MP3_KBPS_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MP3_KBPS_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

    /**
     * 按第一帧的码率估算时长(恒定码率).
     */
    private void readMp3() throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
            long offset = 0;
            byte[] head = new byte[10];
            file.readFully(head);
            if (head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
                offset = 10 + ((head[6] & 0x7F) << 21 | (head[7] & 0x7F) << 14 | (head[8] & 0x7F) << 7 | (head[9] & 0x7F));
            }
            file.seek(offset);
            int b0 = file.read(), b1 = file.read(), b2 = file.read();
            while (b2 >= 0 && !(b0 == 0xFF && (b1 & 0xE0) == 0xE0 && ((b1 >> 1) & 3) == 1 && (b2 >> 4) > 0 && (b2 >> 4) < 15)) {
                b0 = b1;
                b1 = b2;
                b2 = file.read();
                offset++;
            }
            if (b2 < 0) {
                return;
            }
            int kbps = ((b1 >> 3) & 3) == 3 ? MP3_KBPS_V1[b2 >> 4] : MP3_KBPS_V2[b2 >> 4];
            aDuration = (file.length() - offset) * 8f / (kbps * 1000f);
            aCodecName = "mp3";
            haveAudio = true;
        }
    }

    /** 显示宽度: 旋转90或270度时为编码高度 */
    public int getWidth() {
        return vRotateAngle == 90 || vRotateAngle == 270 ? vHeight : vWidth;
    }

    public int getHeight() {
        return vRotateAngle == 90 || vRotateAngle == 270 ? vWidth : vHeight;
    }

    public boolean isHaveVideo() {
        return haveVideo;
    }

    public boolean isHaveAudio() {
        return haveAudio;
    }

    @Override
    public String toString() {
        return "MediaInfo " + filePath + " video:" + vWidth + "x" + vHeight + " " + vDuration + "s " + vFrameRate
                + "fps rotate:" + vRotateAngle + " audio:" + aCodecName + " " + aDuration + "s";
    }
}
