/*
 * Connects VedioShortControllerView to its inflated layout. bind looks up five views by id, casts
 * each into the matching field of the target, and gives the vedio_pre button a debouncing click
 * listener that calls target.onViewClicked. unbind sets the same five fields back to null. Every
 * lookup is required, so bind must run after the layout is inflated; the description strings name
 * the field in the error raised when a view is absent or has the wrong type.
 */
package com.qx.vedio.editor.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class VedioShortControllerView$$ViewBinder<T extends VedioShortControllerView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vedio_pre, "field 'vedioPre' and method 'onViewClicked'");
    target.vedioPre = finder.castView(view, R.id.vedio_pre, "field 'vedioPre'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.leftTv = finder.castView(finder.findRequiredView(source, R.id.left_tv, "field 'leftTv'"), R.id.left_tv, "field 'leftTv'");
    target.seekBar = finder.castView(finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'"), R.id.seekBar, "field 'seekBar'");
    target.rightTv = finder.castView(finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'"), R.id.right_tv, "field 'rightTv'");
    target.controllerLayout = finder.castView(finder.findRequiredView(source, R.id.controller_layout, "field 'controllerLayout'"), R.id.controller_layout, "field 'controllerLayout'");
  }

  @Override
  public void unbind(T target) {
    target.vedioPre = null;
    target.leftTv = null;
    target.seekBar = null;
    target.rightTv = null;
    target.controllerLayout = null;
  }
}
