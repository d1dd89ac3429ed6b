/*
 * Connects VedioTimeScrollView to its inflated layout by finding the thumbnail container, progress
 * bar and seek bar by required id and storing each, cast, in the target; unbind clears the three
 * fields.
 */
package com.qx.vedio.editor.view;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class VedioTimeScrollView$$ViewBinder<T extends VedioTimeScrollView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.imageLayout = finder.castView(finder.findRequiredView(source, R.id.image_layout, "field 'imageLayout'"), R.id.image_layout, "field 'imageLayout'");
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'"), R.id.progress_bar, "field 'progressBar'");
    target.seekBar = finder.castView(finder.findRequiredView(source, R.id.seek_bar, "field 'seekBar'"), R.id.seek_bar, "field 'seekBar'");
  }

  @Override
  public void unbind(T target) {
    target.imageLayout = null;
    target.progressBar = null;
    target.seekBar = null;
  }
}
