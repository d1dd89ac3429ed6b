/*
 * Wires the views of the update dialog layout into an ApkUpdateDialog and clears them again. bind
 * looks up each required view by id and casts it into the matching field. It routes both the
 * cancel and update buttons to the one onViewClicked method, which tells them apart by view id.
 * unbind drops the stored references.
 */
package com.qx.vedio.editor.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class ApkUpdateDialog$$ViewBinder<T extends ApkUpdateDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error carrying this description if the id is absent from the
    // layout, so the dialog never runs half-bound.
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    // DebouncingOnClickListener suppresses rapid repeat taps, so a double tap triggers
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cancelLine = finder.findRequiredView(source, R.id.cancel_line, "field 'cancelLine'");
    target.lay1 = finder.castView(finder.findRequiredView(source, R.id.lay1, "field 'lay1'"), R.id.lay1, "field 'lay1'");
    target.lay2 = finder.castView(finder.findRequiredView(source, R.id.lay2, "field 'lay2'"), R.id.lay2, "field 'lay2'");
    target.progressV = finder.castView(finder.findRequiredView(source, R.id.progress_v, "field 'progressV'"), R.id.progress_v, "field 'progressV'");
    // The update button gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.update_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.cancelBtn = null;
    target.cancelLine = null;
    target.lay1 = null;
    target.lay2 = null;
    target.progressV = null;
  }
}
