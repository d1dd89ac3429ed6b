/*
 * Connects NeedAgreeDialog's title and two button views from the inflated layout to the dialog's
 * fields. Both buttons send their clicks to the dialog's single onViewClicked handler. unbind
 * clears the same three fields.
 */
package com.qx.vedio.editor.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class NeedAgreeDialog$$ViewBinder<T extends com.qx.vedio.editor.dialog.NeedAgreeDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that failure.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_left_cancle, "field 'mLeftCancle' and method 'onViewClicked'");
    target.mLeftCancle = finder.castView(view, R.id.tv_left_cancle, "field 'mLeftCancle'");
    // DebouncingOnClickListener ignores repeat clicks until the first one has been handled, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right_sure, "field 'mRightSure' and method 'onViewClicked'");
    target.mRightSure = finder.castView(view, R.id.tv_right_sure, "field 'mRightSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views.
    target.mTitle = null;
    target.mLeftCancle = null;
    target.mRightSure = null;
  }
}
