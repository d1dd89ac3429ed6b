/*
 * Wires an AudioBottomView to its inflated layout. bind looks up the name and time text views, the
 * playback seek bar and the audio cut bar by resource id and stores them in the target's fields.
 * It then puts a debounced click listener on the done button that calls the target's
 * onViewClicked. unbind sets the four fields back to null.
 */
package com.qx.vedio.editor.view;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class AudioBottomView$$ViewBinder<T extends com.qx.vedio.editor.view.AudioBottomView> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView raises an error naming the field when the id is absent from the view tree,
    // so each id here must exist in the inflated layout.
    target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
    target.seekBar = (SeekBar) finder.castView((View) finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'"), R.id.seekBar, "field 'seekBar'");
    target.audioBar = (SeekAudioPressure) finder.castView((View) finder.findRequiredView(source, R.id.seek_audio_bar, "field 'audioBar'"), R.id.seek_audio_bar, "field 'audioBar'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.done_btn, "method 'onViewClicked'");
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // rapid taps on done reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listener set on the done button stays
    // attached.
    target.name = null;
    target.time = null;
    target.seekBar = null;
    target.audioBar = null;

  }
}
