// Stand-in for the LanSong engine's LSOAeText (not served): a text layer ("ty" 5) of an AE template.
package com.lansosdk.LanSongAe;

public class LSOAeText {

    public final String layerName;

    LSOAeText(String layerName) {
        this.layerName = layerName;
    }
}
