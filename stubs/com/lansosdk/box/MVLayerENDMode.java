// Stand-in for the LanSong engine's MVLayerENDMode (not served): what an MV layer does at its end.
package com.lansosdk.box;

public enum MVLayerENDMode {
    LOOP,
    INVISIBLE
}
