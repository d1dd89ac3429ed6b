/*
 * Binds the input_num EditText to SpeedEditDialog.inputNum and sends clicks on the cancel and ok
 * buttons to onViewClicked. Both ids are required, so bind fails if the layout lacks either.
 */
package com.qx.vedio.editor.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class SpeedEditDialog$$ViewBinder<T extends SpeedEditDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_num, "field 'inputNum'");
    target.inputNum = finder.castView(view, R.id.input_num, "field 'inputNum'");
    // Only a click handler is attached here; cancel_btn is not stored on the target.
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ok_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Clears only inputNum, the single field bind assigned; the click listeners remain on the views.
   */
  @Override public void unbind(T target) {
    target.inputNum = null;
  }
}
