/*
 * Wires the three views of ImportBottomView from its inflated layout. bind looks up each id,
 * stores the cast view in the matching field and hooks the import button to onViewClicked. unbind
 * clears the fields again. Each description string names the field or method reported when an id
 * cannot be found.
 */
package com.qx.vedio.editor.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class ImportBottomView$$ViewBinder<T extends ImportBottomView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.daoru_btn, "field 'daoruBtn' and method 'onViewClicked'");
    target.daoruBtn = finder.castView(view, R.id.daoru_btn, "field 'daoruBtn'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_rcyview, "field 'bottomRcyview'");
    target.bottomRcyview = finder.castView(view, R.id.bottom_rcyview, "field 'bottomRcyview'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
  }

  /**
   * Only the target's references are cleared. The click listener stays attached to the button
   * view.
   */
  @Override
  public void unbind(T target) {
    target.daoruBtn = null;
    target.bottomRcyview = null;
    target.num = null;
  }
}
