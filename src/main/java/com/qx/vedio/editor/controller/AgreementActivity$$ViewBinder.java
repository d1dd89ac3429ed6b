/*
 * Binds AgreementActivity's msg and title text views by id into msgText and title, and sends
 * clicks on back_btn to the no-argument onViewClicked. unbind sets both fields back to null.
 */
package com.qx.vedio.editor.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class AgreementActivity$$ViewBinder<T extends AgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.msg, "field 'msgText'");
    target.msgText = finder.castView(view, R.id.msg, "field 'msgText'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The clicked view is not passed on, because the target method takes no argument.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.msgText = null;
    target.title = null;
  }
}
