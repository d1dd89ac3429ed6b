// Stand-in for the LanSong engine's LanSongFilter (not served): a named filter; the GPU effect itself is not rebuilt.
package com.lansosdk.LanSongFilter;

public class LanSongFilter {

    private String filterName;
    private boolean destroyed = false;

    public LanSongFilter(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    /**
     * 滤镜还没有被销毁时可以销毁.
     */
    public boolean canDestory() {
        return !destroyed;
    }

    public void onDestroy() {
        destroyed = true;
    }
}
