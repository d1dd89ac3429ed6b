/*
 * Binds the copy dialog layout into a CopyDialog. Title, description and OK button are stored in
 * fields, and both OK and cancel are routed through debounced listeners to onViewClicked. unbind
 * clears the three stored fields; the cancel button was never stored, so it needs no clearing.
 */
package com.qx.vedio.editor.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class CopyDialog$$ViewBinder<T extends CopyDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.titleTv = finder.castView(finder.findRequiredView(source, R.id.title, "field 'titleTv'"), R.id.title, "field 'titleTv'");
    target.dscTv = finder.castView(finder.findRequiredView(source, R.id.dsc, "field 'dscTv'"), R.id.dsc, "field 'dscTv'");
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'okTv' and method 'onViewClicked'");
    target.okTv = finder.castView(view, R.id.ok_btn, "field 'okTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a listener is attached here, yet the lookup still fails if cancel_btn is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleTv = null;
    target.dscTv = null;
    target.okTv = null;
  }
}
