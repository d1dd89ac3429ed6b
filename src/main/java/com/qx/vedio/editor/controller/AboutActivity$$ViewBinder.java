/*
 * Connects AboutActivity to its layout. bind finds the about_iv text view and three clickable
 * views by id in source and stores the text view in the activity's field. Clicks on lay_1, lay_2
 * and back_icon go to onViewClicked with the clicked view, and unbind clears the field again.
 */
package com.qx.vedio.editor.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, if the id is absent from the layout, so the
    // layout must contain every id looked up here.
    view = finder.findRequiredView(source, R.id.about_iv, "field 'aboutIv'");
    target.aboutIv = finder.castView(view, R.id.about_iv, "field 'aboutIv'");
    view = finder.findRequiredView(source, R.id.lay_1, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.lay_2, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.back_icon, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.aboutIv = null;
  }
}
