/*
 * Wires DrawTrollerView to the same three ids: bind finds the play button, seek bar and time label
 * in source, casts them into the target's fields and forwards button clicks to onViewClicked;
 * unbind sets those fields back to null.
 */
package com.qx.vedio.editor.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class DrawTrollerView$$ViewBinder<T extends com.qx.vedio.editor.view.DrawTrollerView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vedio_pre, "field 'vedioPre' and method 'onViewClicked'");
    target.vedioPre = finder.castView(view, R.id.vedio_pre, "field 'vedioPre'");
    // Clicks arriving before the previous click has been processed on the main thread are ignored
    // by this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekBar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
  }

  @Override
  public void unbind(T target) {
    target.vedioPre = null;
    target.seekBar = null;
    target.timeTv = null;
  }
}
