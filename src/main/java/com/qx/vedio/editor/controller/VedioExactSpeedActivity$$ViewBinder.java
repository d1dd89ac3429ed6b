/*
 * Connects the speed-editing activity to its layout. bind looks up each view by resource id and
 * casts it into one of nine fields on the activity. It also attaches a click listener to four
 * views (done, play, cancel and back), and each listener forwards to the activity's single
 * onViewClicked method, which then switches on the view id. unbind undoes only the field half of
 * that work.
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
import com.qx.vedio.editor.view.ExactSpeedTextView;
import com.qx.vedio.editor.view.VedioExactSpeedScrollView;

public class VedioExactSpeedActivity$$ViewBinder<T extends VedioExactSpeedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout; the description
    // string only names the field or method in that failure message.
    view = finder.findRequiredView(source, R.id.done_btn, "field 'doneBtn' and method 'onViewClicked'");
    target.doneBtn = finder.castView(view, R.id.done_btn, "field 'doneBtn'");
    // The debouncing listener drops a click that arrives before the previous one has been
    // released, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.adjustTimeTv = finder.castView(finder.findRequiredView(source, R.id.adjust_time_tv, "field 'adjustTimeTv'"), R.id.adjust_time_tv, "field 'adjustTimeTv'");
    target.exoPlayView = finder.castView(finder.findRequiredView(source, R.id.exo_play_view, "field 'exoPlayView'"), R.id.exo_play_view, "field 'exoPlayView'");
    target.videoScroll = finder.castView(finder.findRequiredView(source, R.id.video_scroll, "field 'videoScroll'"), R.id.video_scroll, "field 'videoScroll'");
    target.progressLay = finder.castView(finder.findRequiredView(source, R.id.progress_lay, "field 'progressLay'"), R.id.progress_lay, "field 'progressLay'");
    target.timeTv = finder.castView(finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'"), R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.vedio_pre, "field 'vedioPre' and method 'onViewClicked'");
    target.vedioPre = finder.castView(view, R.id.vedio_pre, "field 'vedioPre'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.exactSpeedTv = finder.castView(finder.findRequiredView(source, R.id.exact_speed_tv, "field 'exactSpeedTv'"), R.id.exact_speed_tv, "field 'exactSpeedTv'");
    view = finder.findRequiredView(source, R.id.exact_cancel, "field 'cancleTxt' and method 'onViewClicked'");
    target.cancleTxt = finder.castView(view, R.id.exact_cancel, "field 'cancleTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button has no field; it is looked up only to attach its listener, which is why
    // unbind never mentions it.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls the nine fields bind filled so the activity stops referencing those views; the listeners
   * attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.doneBtn = null;
    target.adjustTimeTv = null;
    target.exoPlayView = null;
    target.videoScroll = null;
    target.progressLay = null;
    target.timeTv = null;
    target.vedioPre = null;
    target.exactSpeedTv = null;
    target.cancleTxt = null;
  }
}
