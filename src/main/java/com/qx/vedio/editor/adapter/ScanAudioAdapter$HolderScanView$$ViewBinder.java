/*
 * A ButterKnife binder that, on bind, finds five required views by id in the audio item root and
 * casts each into the matching holder field: the row layout, the cover image, the name and author
 * text and the play button. unbind sets every one of these fields back to null.
 */
package com.qx.vedio.editor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class ScanAudioAdapter$HolderScanView$$ViewBinder<T extends ScanAudioAdapter.HolderScanView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.vedio_iv, "field 'vedio'");
    target.vedio = finder.castView(view, R.id.vedio_iv, "field 'vedio'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = finder.castView(view, R.id.author, "field 'author'");
    // The play_btn view is the one ScanAudioAdapter gives a click listener.
    view = finder.findRequiredView(source, R.id.play_btn, "field 'playBtn'");
    target.playBtn = finder.castView(view, R.id.play_btn, "field 'playBtn'");
  }

  @Override
  public void unbind(T target) {
    target.layout = null;
    target.vedio = null;
    target.name = null;
    target.author = null;
    target.playBtn = null;
  }
}
