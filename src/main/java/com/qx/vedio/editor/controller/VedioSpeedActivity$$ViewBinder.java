/*
 * Wires VedioSpeedActivity to its layout. bind looks up each required view by id in source, casts
 * it into the matching activity field, and attaches click handlers that forward to onViewClicked.
 * unbind clears those fields again. bind must run before the activity touches any of these fields,
 * so the activity calls it right after setting its content view.
 */
package com.qx.vedio.editor.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.exoplayer2.ui.PlayerView;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.view.DrawPadControllerView;
import com.qx.vedio.editor.view.VedioSpeedSeekView;

public class VedioSpeedActivity$$ViewBinder<T extends VedioSpeedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from the layout, so a
    // renamed id shows up at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.done_btn, "field 'doneBtn' and method 'onViewClicked'");
    target.doneBtn = finder.castView(view, R.id.done_btn, "field 'doneBtn'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // dispatched, so a quick double tap does not open two save dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.controllerLayout = finder.castView(finder.findRequiredView(source, R.id.controller_layout, "field 'controllerLayout'"), R.id.controller_layout, "field 'controllerLayout'");
    target.speedSeek = finder.castView(finder.findRequiredView(source, R.id.speed_seek, "field 'speedSeek'"), R.id.speed_seek, "field 'speedSeek'");
    target.adjustTimeTv = finder.castView(finder.findRequiredView(source, R.id.adjust_time_tv, "field 'adjustTimeTv'"), R.id.adjust_time_tv, "field 'adjustTimeTv'");
    target.exoPlayView = finder.castView(finder.findRequiredView(source, R.id.exo_play_view, "field 'exoPlayView'"), R.id.exo_play_view, "field 'exoPlayView'");
    // The back button is not kept in a field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.doneBtn = null;
    target.controllerLayout = null;
    target.speedSeek = null;
    target.adjustTimeTv = null;
    target.exoPlayView = null;
  }
}
