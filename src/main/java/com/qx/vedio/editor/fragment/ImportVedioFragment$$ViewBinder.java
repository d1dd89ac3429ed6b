/*
 * Binds the scanView field of an ImportVedioFragment to the R.id.scan_view view when ButterKnife
 * binds the fragment, and sets that field back to null on unbind.
 */
package com.qx.vedio.editor.fragment;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class ImportVedioFragment$$ViewBinder<T extends ImportVedioFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.scanView = finder.castView(finder.findRequiredView(source, R.id.scan_view, "field 'scanView'"), R.id.scan_view, "field 'scanView'");
  }

  @Override
  public void unbind(T target) {
    target.scanView = null;
  }
}
