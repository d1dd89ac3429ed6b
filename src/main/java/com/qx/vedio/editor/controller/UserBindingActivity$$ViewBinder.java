/*
 * Connects the phone-binding screen: bind casts the two required input fields and codeBtn into the
 * target. It gives codeBtn and user_binding_button debounced listeners that pass the clicked view
 * to onViewClicked. unbind clears the three fields.
 */
package com.qx.vedio.editor.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class UserBindingActivity$$ViewBinder<T extends com.qx.vedio.editor.controller.UserBindingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = finder.castView(view, R.id.edit_text, "field 'editText'");
    view = finder.findRequiredView(source, R.id.edit_code_text, "field 'editCodeText'");
    target.editCodeText = finder.castView(view, R.id.edit_code_text, "field 'editCodeText'");
    // codeBtn is both a bound field and a click source, so a single lookup serves both and the
    // description names both uses.
    view = finder.findRequiredView(source, R.id.code_btn, "field 'codeBtn' and method 'onViewClicked'");
    target.codeBtn = finder.castView(view, R.id.code_btn, "field 'codeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The submit button only needs a listener, so it gets no field.
    view = finder.findRequiredView(source, R.id.user_binding_button, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.editText = null;
    target.editCodeText = null;
    target.codeBtn = null;
  }
}
