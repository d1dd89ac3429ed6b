/*
 * Connects the video dialog's player view, background layout and bottom button to its fields. The
 * layout and the button send clicks to onViewClicked through debouncing listeners. unbind clears
 * all three fields.
 */
package com.qx.vedio.editor.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class PlayVedioDialog$$ViewBinder<T extends com.qx.vedio.editor.dialog.PlayVedioDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The player view only gets a field and no listener; clicks on it are not routed to
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.exo_play_view, "field 'exoPlayView'");
    target.exoPlayView = finder.castView(view, R.id.exo_play_view, "field 'exoPlayView'");
    // Clicks on the background layout go to the same handler as the button, which tells them apart
    // by view id.
    view = finder.findRequiredView(source, R.id.layout, "field 'layout' and method 'onViewClicked'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_btn, "field 'bottomBtn' and method 'onViewClicked'");
    target.bottomBtn = finder.castView(view, R.id.bottom_btn, "field 'bottomBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing these fields does not release the player; the dialog's own dismiss does that.
    target.exoPlayView = null;
    target.layout = null;
    target.bottomBtn = null;
  }
}
