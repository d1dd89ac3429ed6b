// Stand-in for the LanSong engine's OnLSOFontAssetListener (not served): maps a template font name to a font file.
package com.lansosdk.LanSongAe;

public interface OnLSOFontAssetListener {
    String getFontPath(String fontName);
}
