/*
 * Binds the rotate screen's views to the activity's fields and sends clicks on four controls to
 * the activity's single onViewClicked handler, which branches on the clicked view's id. bind has
 * to run before the activity touches those fields, and unbind clears the four field references
 * again.
 */
package com.qx.vedio.editor.controller;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class VedioRotateActivity$$ViewBinder<T extends com.qx.vedio.editor.controller.VedioRotateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source layout and puts the quoted
    // description in the error, so every view bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.vedio_pre, "field 'playBtn'");
    target.playBtn = finder.castView(view, R.id.vedio_pre, "field 'playBtn'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.done_btn, "field 'doneBtn' and method 'onViewClicked'");
    target.doneBtn = finder.castView(view, R.id.done_btn, "field 'doneBtn'");
    // The debouncing listener drops a click that arrives right after another one, so a fast double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.id_drawpad_drawpadview, "field 'drawPadView'");
    target.drawPadView = finder.castView(view, R.id.id_drawpad_drawpadview, "field 'drawPadView'");
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.play_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rorate_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.playBtn = null;
    target.timeTv = null;
    target.doneBtn = null;
    target.drawPadView = null;
  }
}
