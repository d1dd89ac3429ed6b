/*
 * Package-private fields with no accessors, so only same-package code reads them.
 */
package com.qx.vedio.editor.controller.activity2.bean;

import android.media.MediaPlayer;

public class VideoOneViewMusicSelected {
MediaPlayer mediaPlayer;
String path;
long startTime;
long endTime;
}
