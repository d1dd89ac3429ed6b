/*
 * Connects the reverse screen's views to its fields and click handler: bind looks up each required
 * view by id, casts it and stores it on the target. The done, back, play and reverse buttons all
 * forward clicks to the single onViewClicked method, which tells them apart by view id. unbind
 * clears the six view fields again.
 */
package com.qx.vedio.editor.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.exoplayer2.ui.PlayerView;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.view.VedioReverseScrollView;

public class VedioReverseActivity$$ViewBinder<T extends VedioReverseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails at bind time if the id is missing from the layout, so a layout change
    // that drops one of these ids breaks the screen as soon as it opens, not later on first use.
    target.exoPlayView = (PlayerView) finder.castView((View) finder.findRequiredView(source, R.id.exo_play_view, "field 'exoPlayView'"), R.id.exo_play_view, "field 'exoPlayView'");
    target.vedioScrollView = (VedioReverseScrollView) finder.castView((View) finder.findRequiredView(source, R.id.video_scroll, "field 'vedioScrollView'"), R.id.video_scroll, "field 'vedioScrollView'");
    target.playBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.vedio_pre, "field 'playBtn'"), R.id.vedio_pre, "field 'playBtn'");
    target.timeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'"), R.id.time_tv, "field 'timeTv'");
    target.progressLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'"), R.id.progress_layout, "field 'progressLayout'");
    View view;
    // done_btn is the only view that is both stored as a field and given a click handler, because
    // the activity toggles its visibility after a reverse succeeds.
    view = (View) finder.findRequiredView(source, R.id.done_btn, "field 'doneBtn' and method 'onViewClicked'");
    target.doneBtn = (TextView) finder.castView(view, R.id.done_btn, "field 'doneBtn'");
    // DebouncingOnClickListener filters rapid repeated taps, so a double tap on reverse or done
    // does not start the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.play_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.reverse_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners stay on the views and still refer to the
   * target.
   */
  @Override public void unbind(T target) {
    target.exoPlayView = null;
    target.vedioScrollView = null;
    target.playBtn = null;
    target.timeTv = null;
    target.progressLayout = null;
    target.doneBtn = null;
  }
}
