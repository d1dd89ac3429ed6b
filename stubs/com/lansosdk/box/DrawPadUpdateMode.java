// Stand-in for the LanSong engine's DrawPadUpdateMode (not served): how a pad refreshes.
package com.lansosdk.box;

public enum DrawPadUpdateMode {
    AUTO_FLUSH
}
