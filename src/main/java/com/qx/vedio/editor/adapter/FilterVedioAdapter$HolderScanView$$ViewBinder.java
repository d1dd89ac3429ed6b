/*
 * A ButterKnife binder that, on bind, finds four required views by id in the item root and stores
 * them in the holder's fields, casting three to the field types. unbind nulls all four fields.
 */
package com.qx.vedio.editor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class FilterVedioAdapter$HolderScanView$$ViewBinder<T extends FilterVedioAdapter.HolderScanView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.vedio_iv, "field 'vedio'");
    target.vedio = finder.castView(view, R.id.vedio_iv, "field 'vedio'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    // flagView is declared as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.flag_view, "field 'flagView'");
    target.flagView = view;
  }

  @Override
  public void unbind(T target) {
    target.layout = null;
    target.vedio = null;
    target.time = null;
    target.flagView = null;
  }
}
