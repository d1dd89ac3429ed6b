/*
 * Connects VedioSpeedSeekView to its inflated layout. bind finds the seek bar and four speed
 * labels by required id and stores each, cast, in the target's field. Each of the four labels gets
 * a debouncing click listener that forwards to target.onViewClicked, which tells them apart by id.
 * unbind nulls all five fields. A layout lacking any of these ids makes bind fail, with the quoted
 * field description in the error.
 */
package com.qx.vedio.editor.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class VedioSpeedSeekView$$ViewBinder<T extends VedioSpeedSeekView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.seekBar = finder.castView(finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'"), R.id.seekBar, "field 'seekBar'");
    // The view variable is reassigned before each label, so every click listener is attached to
    // the view just looked up.
    view = finder.findRequiredView(source, R.id.speed_flag1, "field 'speedFlag1' and method 'onViewClicked'");
    target.speedFlag1 = finder.castView(view, R.id.speed_flag1, "field 'speedFlag1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.speed_flag2, "field 'speedFlag2' and method 'onViewClicked'");
    target.speedFlag2 = finder.castView(view, R.id.speed_flag2, "field 'speedFlag2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.speed_flag3, "field 'speedFlag3' and method 'onViewClicked'");
    target.speedFlag3 = finder.castView(view, R.id.speed_flag3, "field 'speedFlag3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.speed_flag4, "field 'speedFlag4' and method 'onViewClicked'");
    target.speedFlag4 = finder.castView(view, R.id.speed_flag4, "field 'speedFlag4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.seekBar = null;
    target.speedFlag1 = null;
    target.speedFlag2 = null;
    target.speedFlag3 = null;
    target.speedFlag4 = null;
  }
}
