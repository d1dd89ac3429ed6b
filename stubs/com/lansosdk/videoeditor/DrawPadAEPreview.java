// Stand-in for the LanSong engine's DrawPadAEPreview (not served): only its helper that logs what a template holds.
package com.lansosdk.videoeditor;

import android.util.Log;

import com.lansosdk.LanSongAe.LSOAeDrawable;

public class DrawPadAEPreview {

    public static void printDrawableInfo(LSOAeDrawable drawable) {
        Log.d("DrawPadAEPreview", String.valueOf(drawable));
    }
}
