/*
 * Binds MainActivity's bottom tab bar and its status-bar spacer view into the target's fields for
 * ButterKnife; unbind clears both. No click listeners are attached.
 */
package com.qx.vedio.editor.controller;

import android.view.View;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.view.MainBottomView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = finder.<MainBottomView>castView(view, R.id.bottom, "field 'bottom'");
    view = finder.findRequiredView(source, R.id.v_record_status_bar, "field 'mStatusBar'");
    // The spacer is kept as a plain View, so no cast is needed.
    target.mStatusBar = view;
  }

  @Override
  public void unbind(T target) {
    target.bottom = null;
    target.mStatusBar = null;
  }
}
