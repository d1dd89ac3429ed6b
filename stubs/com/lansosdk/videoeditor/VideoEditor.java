// Stand-in for the LanSong engine's VideoEditor (not served): runs its commands on the calling thread and writes real files from the inputs (tracks copied or re-timed with the mp4parser muxer; GIF and palette PNG of plain frames); progress goes to the main thread.
package com.lansosdk.videoeditor;

import android.os.Handler;
import android.os.Looper;

import org.mp4parser.boxes.iso14496.part12.CompositionTimeToSample;
import org.mp4parser.muxer.Edit;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.TrackMetaData;
import org.mp4parser.muxer.WrappingTrack;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class VideoEditor {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private onVideoEditorProgressListener progressListener;

    public void setOnProgressListener(onVideoEditorProgressListener listener) {
        progressListener = listener;
    }

    private void postProgress(final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressListener != null) {
                    progressListener.onProgress(VideoEditor.this, percent);
                }
            }
        });
    }

    /**
     * 倒放: 输出到临时目录的新mp4, 失败返回null. 本替代品不重排画面, 输出是输入视频的副本.
     */
    public String executeAVReverse(String srcPath) {
        return copyVideo(srcPath);
    }

    /**
     * 变速, 每次范围0.5--2.0; 输出到临时目录的新mp4, 失败返回null. 本替代品不重新编码, 只把各轨道样本的时长除以倍速.
     */
    public String executeAdjustVideoSpeed(String srcPath, final float speed) {
        if (speed < 0.5f || speed > 2.0f) {
            return null;
        }
        MediaInfo info = new MediaInfo(srcPath);
        String dst = LanSongFileUtil.createMp4FileInBox();
        if (!info.prepare() || !info.isHaveVideo() || !writeTracks(srcPath, dst, new TrackChange() {
            @Override
            public Track change(Track track) {
                return new SpeedTrack(track, speed);
            }
        })) {
            return null;
        }
        postProgress(100);
        return dst;
    }

    /**
     * 按倍速改时长的轨道: 时间单位细分100倍, 每个样本的时长(和显示时间偏移)除以倍速.
     */
    private static class SpeedTrack extends WrappingTrack {
        private final TrackMetaData metaData;
        private final long[] durations;
        private List<CompositionTimeToSample.Entry> offsets;

        SpeedTrack(Track track, float speed) {
            super(track);
            metaData = (TrackMetaData) track.getTrackMetaData().clone();
            metaData.setTimescale(metaData.getTimescale() * 100);
            durations = track.getSampleDurations().clone();
            for (int i = 0; i < durations.length; i++) {
                durations[i] = Math.round(durations[i] * 100 / speed);
            }
            if (track.getCompositionTimeEntries() != null) {
                offsets = new ArrayList<>();
                for (CompositionTimeToSample.Entry entry : track.getCompositionTimeEntries()) {
                    offsets.add(new CompositionTimeToSample.Entry(entry.getCount(), Math.round(entry.getOffset() * 100 / speed)));
                }
            }
        }

        @Override
        public long[] getSampleDurations() {
            return durations;
        }

        @Override
        public long getDuration() {
            long sum = 0;
            for (long duration : durations) {
                sum += duration;
            }
            return sum;
        }

        @Override
        public TrackMetaData getTrackMetaData() {
            return metaData;
        }

        @Override
        public List<CompositionTimeToSample.Entry> getCompositionTimeEntries() {
            return offsets;
        }

        @Override
        public List<Edit> getEdits() {
            return new ArrayList<>();
        }
    }

    /** 导出时把源文件的一条轨道换成的轨道 */
    interface TrackChange {
        Track change(Track track);
    }

    /**
     * 把src的各条轨道按change换过后写到dst, 失败时返回false.
     */
    static boolean writeTracks(final String src, String dst, final TrackChange change) {
        return new MovieWriter() {
            @Override
            boolean addTracks(Movie movie) throws Exception {
                for (Track track : open(src)) {
                    movie.addTrack(change.change(track));
                }
                return true;
            }
        }.write(dst);
    }

    /** 写一个mp4: addTracks把open读出的轨道放进movie(返回false时不写); write失败时返回false, 最后关闭读出的轨道 */
    abstract static class MovieWriter {
        private final List<Track> opened = new ArrayList<>();

        List<Track> open(String path) throws IOException {
            List<Track> tracks = MovieCreator.build(path).getTracks();
            opened.addAll(tracks);
            return tracks;
        }

        abstract boolean addTracks(Movie movie) throws Exception;

        boolean write(String dst) {
            try {
                Movie movie = new Movie();
                if (!addTracks(movie)) {
                    return false;
                }
                try (FileOutputStream out = new FileOutputStream(dst)) {
                    new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
                }
                return true;
            } catch (Exception e) {
                LanSongFileUtil.deleteFile(dst);
                return false;
            } finally {
                for (Track track : opened) {
                    try {
                        track.close();
                    } catch (IOException e) {
                        // already closed
                    }
                }
            }
        }
    }

    private String copyVideo(String srcPath) {
        MediaInfo info = new MediaInfo(srcPath);
        if (!info.prepare() || !info.isHaveVideo()) {
            return null;
        }
        String dst = LanSongFileUtil.createMp4FileInBox();
        if (!LanSongFileUtil.copyFile(srcPath, dst)) {
            return null;
        }
        postProgress(100);
        return dst;
    }

    /**
     * 提取音频轨道为临时目录中的m4a; 没有音频时返回null.
     */
    public String executeGetAudioTrack(String srcPath) {
        String dst = LanSongFileUtil.createFileInBox("m4a");
        if (!muxTracks(new String[]{srcPath}, dst, false)) {
            return null;
        }
        postProgress(100);
        return dst;
    }

    /**
     * 执行ffmpeg形式的命令: 输入为各"-i"后的文件, 输出为最后一个参数. 输出.png为调色板图, .gif为按"-r"帧率
     * 和"scale="宽度的GIF, 其他为取各输入第一条视频和音频轨道的mp4. 成功返回0.
     */
    public int executeVideoEditor(String[] cmd) {
        List<String> inputs = new ArrayList<>();
        String filter = "";
        float fps = 25;
        // Only -i, -vf or -lavfi, -r and the last argument (the output path) are read here. Every
        // other option, such as a seek, a duration, a codec or a bitrate, is ignored. The real
        // VideoEditor instead hands the whole argument list to its FFmpeg-based native code.
        for (int i = 0; i + 1 < cmd.length; i++) {
            if (cmd[i].equals("-i")) {
                inputs.add(cmd[i + 1]);
            } else if (cmd[i].equals("-vf") || cmd[i].equals("-lavfi")) {
                filter = cmd[i + 1];
            } else if (cmd[i].equals("-r")) {
                fps = Float.parseFloat(cmd[i + 1]);
            }
        }
        String dst = cmd[cmd.length - 1];
        if (inputs.isEmpty()) {
            return -1;
        }
        for (String input : inputs) {
            if (!LanSongFileUtil.fileExist(input)) {
                return -1;
            }
        }
        MediaInfo info = new MediaInfo(inputs.get(0));
        if (!info.prepare()) {
            return -1;
        }
        boolean ok;
        String lower = dst.toLowerCase();
        if (lower.endsWith(".png")) {
            ok = writePalettePng(dst);
        } else if (lower.endsWith(".gif")) {
            int width = info.getWidth();
            int height = info.getHeight();
            Matcher scale = Pattern.compile("scale=(-?\\d+):(-?\\d+)").matcher(filter);
            if (scale.find() && width > 0 && height > 0) {
                int w = Integer.parseInt(scale.group(1));
                int h = Integer.parseInt(scale.group(2));
                width = w > 0 ? w : h * width / height;
                height = h > 0 ? h : w * height / info.getWidth();
            }
            ok = info.isHaveVideo() && writeGif(dst, width, height, Math.max(1, Math.round(info.vDuration * fps)), fps);
        } else {
            ok = muxTracks(inputs.toArray(new String[0]), dst, true);
        }
        if (ok) {
            postProgress(100);
        }
        return ok ? 0 : -1;
    }

    /**
     * 把各输入中第一条视频轨道(withVideo时)和第一条音频轨道写到dst, 一条也没有时返回false.
     */
    private static boolean muxTracks(final String[] inputs, String dst, final boolean withVideo) {
        return new MovieWriter() {
            @Override
            boolean addTracks(Movie movie) throws Exception {
                boolean haveVideo = !withVideo, haveAudio = false;
                for (String input : inputs) {
                    for (Track track : open(input)) {
                        if (!haveVideo && "vide".equals(track.getHandler())) {
                            movie.addTrack(track);
                            haveVideo = true;
                        } else if (!haveAudio && "soun".equals(track.getHandler())) {
                            movie.addTrack(track);
                            haveAudio = true;
                        }
                    }
                }
                return !movie.getTracks().isEmpty() && (!withVideo || haveVideo);
            }
        }.write(dst);
    }

    /**
     * 16x16的调色板图(256种灰度), 与GIF使用的颜色表相同.
     */
    private static boolean writePalettePng(String dst) {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(dst))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            new DataOutputStream(header).write(new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            writePngChunk(out, "IHDR", header.toByteArray());
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < 16; y++) {
                    deflater.write(0);
                    for (int x = 0; x < 16; x++) {
                        int grey = y * 16 + x;
                        deflater.write(new byte[]{(byte) grey, (byte) grey, (byte) grey});
                    }
                }
            }
            writePngChunk(out, "IDAT", pixels.toByteArray());
            writePngChunk(out, "IEND", new byte[0]);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void writePngChunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /**
     * 写一个循环播放的GIF: frames帧, 每帧一种灰度(从黑渐变到白), 颜色表为256级灰度.
     */
    private boolean writeGif(String dst, int width, int height, int frames, float fps) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(dst))) {
            out.write("GIF89a".getBytes("US-ASCII"));
            writeShort(out, width);
            writeShort(out, height);
            out.write(new byte[]{(byte) 0xF7, 0, 0});
            for (int i = 0; i < 256; i++) {
                out.write(new byte[]{(byte) i, (byte) i, (byte) i});
            }
            out.write(new byte[]{0x21, (byte) 0xFF, 11});
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            out.write(new byte[]{3, 1, 0, 0, 0});
            int delay = Math.max(2, Math.round(100 / fps));
            for (int f = 0; f < frames; f++) {
                out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
                writeShort(out, delay);
                out.write(new byte[]{0, 0, 0x2C, 0, 0, 0, 0});
                writeShort(out, width);
                writeShort(out, height);
                out.write(new byte[]{0, 8});
                writeSolidLzw(out, frames > 1 ? f * 255 / (frames - 1) : 128, width * height);
                postProgress((f + 1) * 99 / frames);
            }
            out.write(0x3B);
            return true;
        } catch (IOException e) {
            LanSongFileUtil.deleteFile(dst);
            return false;
        }
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    /**
     * GIF的LZW编码(最小码长8), 图像是count个相同的颜色索引color. 只有一种颜色, 所以字典里每个串只需记它加一个
     * 像素后的串: next[code].
     */
    private static void writeSolidLzw(OutputStream out, int color, int count) throws IOException {
        LzwBits bits = new LzwBits();
        int[] next = new int[4096];
        int nextCode = 258;
        bits.write(256);
        int prefix = color;
        for (int i = 1; i < count; i++) {
            if (next[prefix] != 0) {
                prefix = next[prefix];
                continue;
            }
            bits.write(prefix);
            bits.grow(nextCode);
            if (nextCode < 4096) {
                next[prefix] = nextCode++;
            } else {
                bits.write(256);
                bits.codeSize = 9;
                java.util.Arrays.fill(next, 0);
                nextCode = 258;
            }
            prefix = color;
        }
        bits.write(prefix);
        bits.grow(nextCode);
        bits.write(257);
        if (bits.bitCount > 0) {
            bits.data.write(bits.bitBuffer & 0xFF);
        }
        ByteArrayOutputStream data = bits.data;
        byte[] bytes = data.toByteArray();
        for (int offset = 0; offset < bytes.length; offset += 255) {
            int size = Math.min(255, bytes.length - offset);
            out.write(size);
            out.write(bytes, offset, size);
        }
        out.write(0);
    }

    /** LZW码的位流, 低位在前 */
    private static class LzwBits {
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        int codeSize = 9;
        int bitBuffer = 0;
        int bitCount = 0;

        void write(int code) {
            bitBuffer |= code << bitCount;
            bitCount += codeSize;
            while (bitCount >= 8) {
                data.write(bitBuffer & 0xFF);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
        }

        /** 写出一个码后, 解码器的字典将到下一个码长时加长 */
        void grow(int nextCode) {
            if (nextCode >= (1 << codeSize) && codeSize < 12) {
                codeSize++;
            }
        }
    }
}
