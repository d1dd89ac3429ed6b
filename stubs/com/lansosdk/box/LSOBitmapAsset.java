// Stand-in for the LanSong engine's LSOBitmapAsset (not served): a picture source handed to an animation.
package com.lansosdk.box;

public class LSOBitmapAsset {
}
