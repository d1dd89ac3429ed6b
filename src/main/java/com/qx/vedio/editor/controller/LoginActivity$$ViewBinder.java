/*
 * Binds LoginActivity's views for ButterKnife. bind looks up the two text fields and the code
 * button by id and stores them in the target's fields. It sends clicks on code_btn, back_btn,
 * login_button and yonghuxieyi_btn to the target's one onViewClicked method, which picks the
 * action from the clicked view's id. unbind clears only the three stored fields, so the click
 * listeners stay on the views.
 */
package com.qx.vedio.editor.controller;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is not in the layout, and the description
    // string names the field or method in that error.
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = finder.castView(view, R.id.edit_text, "field 'editText'");
    view = finder.findRequiredView(source, R.id.edit_code_text, "field 'editCodeText'");
    target.editCodeText = finder.castView(view, R.id.edit_code_text, "field 'editCodeText'");
    view = finder.findRequiredView(source, R.id.code_btn, "field 'codeBtn' and method 'onViewClicked'");
    target.codeBtn = finder.castView(view, R.id.code_btn, "field 'codeBtn'");
    // DebouncingOnClickListener ignores a click that comes right after one it has just handled, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_button, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.yonghuxieyi_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to the views.
    target.editText = null;
    target.editCodeText = null;
    target.codeBtn = null;
  }
}
