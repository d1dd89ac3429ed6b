/*
 * Wires the compose screen's views into VedioComposeActivity by resource id, and routes the done,
 * play and back buttons to its onViewClicked. findRequiredView is used for every id, so each of
 * these views must be present in the layout. The click listeners are DebouncingOnClickListener
 * instances, which drop clicks that arrive in quick succession. unbind clears the five view fields
 * but leaves the listeners on the views.
 */
package com.qx.vedio.editor.controller;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class VedioComposeActivity$$ViewBinder<T extends VedioComposeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exo_play_view, "field 'exoPlayView'");
    target.exoPlayView = finder.castView(view, R.id.exo_play_view, "field 'exoPlayView'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.done_btn, "field 'doneBtn' and method 'onViewClicked'");
    target.doneBtn = finder.castView(view, R.id.done_btn, "field 'doneBtn'");
    // The done button both fills a field and forwards clicks, so the same looked-up view is reused
    // for the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.compose_view, "field 'composeView'");
    target.composeView = finder.castView(view, R.id.compose_view, "field 'composeView'");
    view = finder.findRequiredView(source, R.id.play_btn, "field 'playBtn' and method 'onViewClicked'");
    target.playBtn = finder.castView(view, R.id.play_btn, "field 'playBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The back button only gets a click handler; the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.exoPlayView = null;
    target.timeTv = null;
    target.doneBtn = null;
    target.composeView = null;
    target.playBtn = null;
  }
}
