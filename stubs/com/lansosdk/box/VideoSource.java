// Stand-in for the LanSong engine's VideoSource (not served): the media facts of a real file, read by MediaInfo.
package com.lansosdk.box;

import com.lansosdk.videoeditor.MediaInfo;

public class VideoSource extends MediaInfo {

    public VideoSource(String path) {
        super(path);
    }

    public boolean hasAudio() {
        return isHaveAudio();
    }
}
