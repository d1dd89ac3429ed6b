/*
 * Binds the close icon and the goToKefu view of the delete-account layout into a
 * DeleteAccountDialog, routing both through debounced listeners to onViewClicked. Each id is
 * required, so a layout lacking either fails on bind with the field named in the message; unbind
 * nulls both fields.
 */
package com.qx.vedio.editor.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class DeleteAccountDialog$$ViewBinder<T extends DeleteAccountDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_dialog_delete_account_closed, "field 'iv_closed' and method 'onViewClicked'");
    target.iv_closed = finder.castView(view, R.id.iv_dialog_delete_account_closed, "field 'iv_closed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ctv_dialog_delete_account_goto_kefu, "field 'goToKefu' and method 'onViewClicked'");
    target.goToKefu = finder.castView(view, R.id.ctv_dialog_delete_account_goto_kefu, "field 'goToKefu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.iv_closed = null;
    target.goToKefu = null;
  }
}
