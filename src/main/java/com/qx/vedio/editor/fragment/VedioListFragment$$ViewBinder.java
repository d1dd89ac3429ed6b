/*
 * Binds VedioListFragment's two tab labels and two underline views to its fields, and sends clicks
 * on both tab areas to onViewClicked; unbind clears the four view fields again.
 */
package com.qx.vedio.editor.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class VedioListFragment$$ViewBinder<T extends com.qx.vedio.editor.fragment.VedioListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout has no view with that id,
    // so a missing tab view shows up at bind time.
    view = finder.findRequiredView(source, R.id.flag_tv1, "field 'flagTv1'");
    target.flagTv1 = finder.castView(view, R.id.flag_tv1, "field 'flagTv1'");
    view = finder.findRequiredView(source, R.id.flag_line1, "field 'flagLine1'");
    target.flagLine1 = view;
    view = finder.findRequiredView(source, R.id.flag_tv2, "field 'flagTv2'");
    target.flagTv2 = finder.castView(view, R.id.flag_tv2, "field 'flagTv2'");
    view = finder.findRequiredView(source, R.id.flag_line2, "field 'flagLine2'");
    target.flagLine2 = view;
    view = finder.findRequiredView(source, R.id.flag_lay1, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.flag_lay2, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.flagTv1 = null;
    target.flagLine1 = null;
    target.flagTv2 = null;
    target.flagLine2 = null;
  }
}
