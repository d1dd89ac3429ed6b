/*
 * Connects the privacy screen: bind casts the required msg view into msgText and gives back_btn a
 * debounced listener that calls the no-argument onViewClicked. unbind clears msgText.
 */
package com.qx.vedio.editor.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class PrivacyActivity$$ViewBinder<T extends PrivacyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.msg, "field 'msgText'");
    target.msgText = finder.castView(view, R.id.msg, "field 'msgText'");
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared; the listener on back_btn stays in place.
    target.msgText = null;
  }
}
