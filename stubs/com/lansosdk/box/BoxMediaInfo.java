// Stand-in for the LanSong engine's BoxMediaInfo (not served): the media facts of a real file, read by MediaInfo.
package com.lansosdk.box;

import com.lansosdk.videoeditor.MediaInfo;

public class BoxMediaInfo extends MediaInfo {

    public BoxMediaInfo(String path) {
        super(path);
    }
}
