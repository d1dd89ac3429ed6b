// Stand-in for the LanSong engine's LSOAnimation (not served): base of animations drawn on a layer.
package com.lansosdk.box;

public abstract class LSOAnimation {

    protected abstract int init();

    protected abstract void reset();
}
