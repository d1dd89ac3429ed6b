// Stand-in for the LanSong engine's DrawPadConcatVideo (not served): joins the clips on a worker thread (same-format tracks appended with the mp4parser muxer, else the first clip's bytes), reporting on the main thread.
package com.lansosdk.videoeditor;

import android.content.Context;

import com.lansosdk.box.DrawPad;
import com.lansosdk.box.LSOVideoBody;

import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.tracks.AppendTrack;

import java.util.ArrayList;
import java.util.List;

public class DrawPadConcatVideo extends DrawPad {

    private final List<String> paths = new ArrayList<>();
    private final String dstPath;
    private long totalDurationUs = 0;
    private float frameRate = 25;
    private boolean readable = true;

    public DrawPadConcatVideo(Context context, ArrayList<LSOVideoBody> bodies, String dstPath) {
        super(context);
        this.dstPath = dstPath;
        for (LSOVideoBody body : bodies) {
            MediaInfo info = new MediaInfo(body.getPath());
            readable &= info.prepare() && info.isHaveVideo();
            totalDurationUs += (long) (info.vDuration * 1000000);
            if (paths.isEmpty() && info.vFrameRate > 0) {
                frameRate = info.vFrameRate;
            }
            paths.add(body.getPath());
        }
    }

    public long getTotalDurationUs() {
        return totalDurationUs;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!readable || paths.isEmpty()) {
                    notifyError(-1);
                    return;
                }
                for (long pts = 0; pts <= totalDurationUs; pts += (long) (1000000 / frameRate)) {
                    notifyProgress(pts);
                }
                if (concat() || LanSongFileUtil.copyFile(paths.get(0), dstPath)) {
                    notifyCompleted();
                } else {
                    notifyError(-1);
                }
            }
        }).start();
    }

    /**
     * 每个片段的视频(和音频)轨道依次接起来; 片段的轨道不一致时返回false.
     */
    private boolean concat() {
        return new VideoEditor.MovieWriter() {
            @Override
            boolean addTracks(Movie movie) throws Exception {
                List<Track> videos = new ArrayList<>();
                List<Track> audios = new ArrayList<>();
                for (String path : paths) {
                    for (Track track : open(path)) {
                        if ("vide".equals(track.getHandler())) {
                            videos.add(track);
                        } else if ("soun".equals(track.getHandler())) {
                            audios.add(track);
                        }
                    }
                }
                if (videos.size() != paths.size() || (!audios.isEmpty() && audios.size() != paths.size())) {
                    return false;
                }
                movie.addTrack(new AppendTrack(videos.toArray(new Track[0])));
                if (!audios.isEmpty()) {
                    movie.addTrack(new AppendTrack(audios.toArray(new Track[0])));
                }
                return true;
            }
        }.write(dstPath);
    }
}
