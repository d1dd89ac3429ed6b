/*
 * Connects the four tab TextViews of MainBottomView. bind finds each id, stores the cast view in
 * the matching field and gives each one a debounced click listener. Every listener forwards the
 * clicked view to onViewClicked, which tells the tabs apart by id. unbind nulls the four fields.
 * The description strings name the field and method reported when an id cannot be found.
 */
package com.qx.vedio.editor.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class MainBottomView$$ViewBinder<T extends MainBottomView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hot, "field 'hot' and method 'onViewClicked'");
    target.hot = finder.castView(view, R.id.hot, "field 'hot'");
    // Each tab gets its own listener instance. All four pass the tapped view, so onViewClicked can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same pattern as hot: find, cast into the field, then attach a debounced listener that
    // forwards to onViewClicked.
    view = finder.findRequiredView(source, R.id.editor, "field 'editor' and method 'onViewClicked'");
    target.editor = finder.castView(view, R.id.editor, "field 'editor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'onViewClicked'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.me, "field 'me' and method 'onViewClicked'");
    target.me = finder.castView(view, R.id.me, "field 'me'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the target's references are cleared. The listeners stay attached to the four views.
   */
  @Override
  public void unbind(T target) {
    target.hot = null;
    target.editor = null;
    target.list = null;
    target.me = null;
  }
}
