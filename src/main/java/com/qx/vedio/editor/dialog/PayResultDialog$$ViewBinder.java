/*
 * Attaches click handling to the pay result dialog's three buttons, all routed to its
 * onViewClicked. No views are stored in fields, so the buttons are looked up only to receive
 * listeners. Each click goes through a debouncing listener, so a quick second tap is ignored until
 * the first has been handled.
 */
package com.qx.vedio.editor.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class PayResultDialog$$ViewBinder<T extends com.qx.vedio.editor.dialog.PayResultDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup fails if cancel_btn is absent from the layout, so all three ids must exist in the
    // inflated view.
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ok_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.custom_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * No fields were assigned in bind, so nothing needs clearing here.
   */
  @Override
  public void unbind(T target) {
  }
}
