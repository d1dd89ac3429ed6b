/*
 * Connects the audio preview screen's views to PlayExtractAudioActivity. bind looks up three
 * required views by id and casts each into the target's field. It also gives the back and done
 * buttons debounced click listeners that both pass the clicked view to onViewClicked. unbind
 * clears only the three fields.
 */
package com.qx.vedio.editor.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class PlayExtractAudioActivity$$ViewBinder<T extends com.qx.vedio.editor.controller.PlayExtractAudioActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.audio_gif, "field 'audioGif'");
    target.audioGif = finder.castView(view, R.id.audio_gif, "field 'audioGif'");
    view = finder.findRequiredView(source, R.id.extract_name, "field 'extractName'");
    target.extractName = finder.castView(view, R.id.extract_name, "field 'extractName'");
    // Both buttons share one handler, so onViewClicked must tell them apart by view id.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.done_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners set in bind stay on the buttons; only the field references are dropped.
    target.timeTv = null;
    target.audioGif = null;
    target.extractName = null;
  }
}
