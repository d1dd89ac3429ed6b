/*
 * Connects VedioTimeActivity to its layout. bind finds the player view and the trim scroll view
 * and stores them in the activity's fields, then routes clicks on the back and done buttons
 * through debounced listeners to onViewClicked. unbind clears only the two stored fields, since
 * the buttons are held only by their listeners.
 */
package com.qx.vedio.editor.controller;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.exoplayer2.ui.PlayerView;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.view.VedioTimeScrollView;

public class VedioTimeActivity$$ViewBinder<T extends VedioTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.exoPlayView = finder.castView(finder.findRequiredView(source, R.id.exo_play_view, "field 'exoPlayView'"), R.id.exo_play_view, "field 'exoPlayView'");
    target.vedioScrollView = finder.castView(finder.findRequiredView(source, R.id.vedio_scroll_view, "field 'vedioScrollView'"), R.id.vedio_scroll_view, "field 'vedioScrollView'");
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The done button gets no field; a missing id fails here at bind time with the given
    // description.
    view = finder.findRequiredView(source, R.id.done_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.exoPlayView = null;
    target.vedioScrollView = null;
  }
}
