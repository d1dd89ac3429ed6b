/*
 * Connects the controller view's fields to the views in its inflated layout by id, and routes
 * clicks on the play/pause image to the view's click handler. unbind clears the same fields.
 */
package com.qx.vedio.editor.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class VedioControllerView$$ViewBinder<T extends com.qx.vedio.editor.view.VedioControllerView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if no view with this id exists. The description names both the field
    // and the method, so a failure reports everything that depended on this view.
    view = finder.findRequiredView(source, R.id.vedio_pre, "field 'vedioPre' and method 'onViewClicked'");
    target.vedioPre = finder.castView(view, R.id.vedio_pre, "field 'vedioPre'");
    // The DebouncingOnClickListener filters out rapid repeated clicks before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.left_tv, "field 'leftTv'");
    target.leftTv = finder.castView(view, R.id.left_tv, "field 'leftTv'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekBar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.right_tv, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.controller_layout, "field 'controllerLayout'");
    target.controllerLayout = finder.castView(view, R.id.controller_layout, "field 'controllerLayout'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is nulled here. The click listener set on the image is not
    // removed.
    target.vedioPre = null;
    target.leftTv = null;
    target.seekBar = null;
    target.rightTv = null;
    target.controllerLayout = null;
  }
}
