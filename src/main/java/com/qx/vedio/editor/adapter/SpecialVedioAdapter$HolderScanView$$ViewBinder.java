/*
 * Binds the five view fields of a SpecialVedioAdapter row holder to the views in its inflated
 * layout, and clears them again. bind looks up each id through the finder, which requires every
 * view to be present, then casts it to the field's type. unbind nulls the same fields so the
 * holder no longer references the row's views.
 */
package com.qx.vedio.editor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class SpecialVedioAdapter$HolderScanView$$ViewBinder<T extends SpecialVedioAdapter.HolderScanView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = (RelativeLayout) finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.vedio_iv, "field 'vedio'");
    target.vedio = (ImageView) finder.castView(view, R.id.vedio_iv, "field 'vedio'");
    view = finder.findRequiredView(source, R.id.vedio_iv_dsc, "field 'vedioDsc'");
    target.vedioDsc = (ImageView) finder.castView(view, R.id.vedio_iv_dsc, "field 'vedioDsc'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
    // flagView is declared as a plain View, so it is assigned directly without a cast.
    view = finder.findRequiredView(source, R.id.flag_view, "field 'flagView'");
    target.flagView = view;
  }

  @Override public void unbind(T target) {
    target.layout = null;
    target.vedio = null;
    target.vedioDsc = null;
    target.time = null;
    target.flagView = null;
  }
}
