// Stand-in for the LanSong engine's VideoLayer (not served): a video's layer on a pad, with its sub-layers and the texture a player draws into.
package com.lansosdk.box;

import android.graphics.SurfaceTexture;

import java.util.ArrayList;
import java.util.List;

public class VideoLayer extends Layer {

    private final String path;
    private final List<SubLayer> subLayers = new ArrayList<>();
    private SurfaceTexture videoTexture;
    private String tag;

    /**
     * @param path 视频路径, 预览图层由播放器送画面时为null
     */
    public VideoLayer(String path, int videoWidth, int videoHeight, int padWidth, int padHeight) {
        super(padWidth, padHeight, null, DrawPadUpdateMode.AUTO_FLUSH);
        this.path = path;
        setLayerSize(videoWidth, videoHeight);
    }

    public SurfaceTexture getVideoTexture() {
        if (videoTexture == null) {
            videoTexture = new SurfaceTexture(0);
            videoTexture.setDefaultBufferSize(layerWidth, layerHeight);
        }
        return videoTexture;
    }

    /**
     * 增加一个显示同一画面的子图层.
     */
    public SubLayer addSubLayer() {
        SubLayer layer = new SubLayer(layerWidth, layerHeight, getPadWidth(), getPadHeight());
        subLayers.add(layer);
        return layer;
    }

    /** 是否有左右镜像的子图层 */
    public boolean isMirrored() {
        for (SubLayer layer : subLayers) {
            if (layer.mirrorX) {
                return true;
            }
        }
        return false;
    }

    public void removeAllSubLayer() {
        subLayers.clear();
    }

    public void setTAG(String tag) {
        this.tag = tag;
    }

    public String getTAG() {
        return tag;
    }
}
