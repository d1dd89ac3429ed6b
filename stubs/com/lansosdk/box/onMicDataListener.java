// Stand-in for the LanSong engine's onMicDataListener (not served): listener type kept by MicLine.
package com.lansosdk.box;

public interface onMicDataListener {
}
