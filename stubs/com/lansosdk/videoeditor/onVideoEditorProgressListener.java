// Stand-in for the LanSong engine's onVideoEditorProgressListener (not served): progress of a VideoEditor command.
package com.lansosdk.videoeditor;

public interface onVideoEditorProgressListener {
    void onProgress(VideoEditor editor, int percent);
}
