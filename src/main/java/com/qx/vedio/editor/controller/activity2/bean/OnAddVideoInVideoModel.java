/*
 * Groups what belongs to one added video overlay: its VideoLayer, StickHelpBox, ExoPlayer and
 * MediaInfo, a start and end time, a bounding rectangle and a rotation. Every setter stores the
 * value as given. Nothing checks that start precedes end or that left and top lie below right and
 * bottom, so callers must keep those rules. It only holds references to the player and layer and
 * never releases them.
 */
package com.qx.vedio.editor.controller.activity2.bean;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lansosdk.box.VideoLayer;
import com.lansosdk.videoeditor.MediaInfo;
import com.qx.vedio.editor.view.StickHelpBox;

public class OnAddVideoInVideoModel {

    StickHelpBox stickHelpBox;
    VideoLayer videoLayer;

    public StickHelpBox getStickHelpBox() {
        return stickHelpBox;
    }

    public void setStickHelpBox(StickHelpBox stickHelpBox) {
        this.stickHelpBox = stickHelpBox;
    }

    public VideoLayer getVideoLayer() {
        return videoLayer;
    }

    public void setVideoLayer(VideoLayer videoLayer) {
        this.videoLayer = videoLayer;
    }

    SimpleExoPlayer exoPlayer;
    MediaInfo mediaInfo;

    public SimpleExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    public void setExoPlayer(SimpleExoPlayer exoPlayer) {
        this.exoPlayer = exoPlayer;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }
    /**
     * No unit is fixed here for these times, so callers must agree on one.
     */
    long StartTime;
    long EndTime;
    float left;
    float top;
    float right;
    float bottom;
    float rotate;

    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long startTime) {
        StartTime = startTime;
    }

    public long getEndTime() {
        return EndTime;
    }

    public void setEndTime(long endTime) {
        EndTime = endTime;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }
}
