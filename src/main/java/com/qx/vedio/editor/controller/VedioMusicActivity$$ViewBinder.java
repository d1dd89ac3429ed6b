/*
 * Wires the video-music screen's layout to its activity. Each view is looked up by id from the
 * source and cast into the matching field on the target. Six of the views (record, remove original
 * sound, back, done, play, delete recording) get a click listener, and all six forward the tap to
 * the target's single onViewClicked, which tells them apart by view id. unbind clears the eight
 * view fields again.
 */
package com.qx.vedio.editor.controller;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class VedioMusicActivity$$ViewBinder<T extends com.qx.vedio.editor.controller.VedioMusicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The local view variable is reused for every lookup, so each listener is attached right after
   * its own lookup and before the variable is overwritten. The target is final so the anonymous
   * listeners can capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout. The description string names
    // the field and method that needed it, for that error.
    view = finder.findRequiredView(source, R.id.video_scroll, "field 'videoScroll'");
    target.videoScroll = finder.castView(view, R.id.video_scroll, "field 'videoScroll'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.vedio_pre, "field 'vedioPre'");
    target.vedioPre = finder.castView(view, R.id.vedio_pre, "field 'vedioPre'");
    view = finder.findRequiredView(source, R.id.merge_lay, "field 'mergeLay'");
    target.mergeLay = finder.castView(view, R.id.merge_lay, "field 'mergeLay'");
    view = finder.findRequiredView(source, R.id.record_btn, "field 'recordBtn' and method 'onViewClicked'");
    target.recordBtn = finder.castView(view, R.id.record_btn, "field 'recordBtn'");
    // The debouncing listener filters rapid repeated taps before calling the handler, so one
    // double tap does not, for example, open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.delete_vedio_voice, "field 'deleteVedioVoice' and method 'onViewClicked'");
    target.deleteVedioVoice = finder.castView(view, R.id.delete_vedio_voice, "field 'deleteVedioVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.exo_play_view, "field 'exoPlayView'");
    target.exoPlayView = finder.castView(view, R.id.exo_play_view, "field 'exoPlayView'");
    view = finder.findRequiredView(source, R.id.progress_lay, "field 'progressLay'");
    target.progressLay = finder.castView(view, R.id.progress_lay, "field 'progressLay'");
    // Back, done, play and delete recording get only a click listener and no field, so the
    // activity reaches these views only through the View passed to onViewClicked.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.done_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.play_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.delete_record_voice, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.videoScroll = null;
    target.timeTv = null;
    target.vedioPre = null;
    target.mergeLay = null;
    target.recordBtn = null;
    target.deleteVedioVoice = null;
    target.exoPlayView = null;
    target.progressLay = null;
  }
}
