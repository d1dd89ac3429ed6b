// Stand-in for the LanSong engine's BoxVideoEditor (not served): the engine-side command runner, the same as VideoEditor.
package com.lansosdk.box;

import com.lansosdk.videoeditor.VideoEditor;

public class BoxVideoEditor extends VideoEditor {
}
