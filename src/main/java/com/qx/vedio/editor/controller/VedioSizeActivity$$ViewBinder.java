/*
 * Binds the views and click handlers of VedioSizeActivity from its inflated layout, in the
 * ButterKnife ViewBinder style. bind looks up each required id and casts it to the field's type.
 * The six size options, back_btn and done_btn all get a debouncing click listener that forwards to
 * the activity's single onViewClicked. unbind then clears the fields again. bind must run before
 * the activity touches any of these fields, which is why VedioSizeActivity.onCreate calls
 * ButterKnife.bind before init.
 */
package com.qx.vedio.editor.controller;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.view.CropImageView;

/**
 * Generic over T so the same binder serves subclasses of VedioSizeActivity; it assigns the fields
 * directly, so they must stay non-private in the activity.
 */
public class VedioSizeActivity$$ViewBinder<T extends VedioSizeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the field when the id is missing from the
    // layout, so a layout without videoView or crop_panel stops here instead of leaving a null
    // field.
    target.videoView = (VideoView) finder.castView((View) finder.findRequiredView(source, R.id.videoView, "field 'videoView'"), R.id.videoView, "field 'videoView'");
    target.cropPanel = (CropImageView) finder.castView((View) finder.findRequiredView(source, R.id.crop_panel, "field 'cropPanel'"), R.id.crop_panel, "field 'cropPanel'");
    // One local holds each found view so the same lookup serves both the field cast and the click
    // listener.
    View view;
    view = (View) finder.findRequiredView(source, R.id.size_tv1, "field 'sizeTv1' and method 'onViewClicked'");
    target.sizeTv1 = (TextView) finder.castView(view, R.id.size_tv1, "field 'sizeTv1'");
    // Every listener forwards to the one onViewClicked, which tells buttons apart by view id; the
    // debouncing base drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.size_tv2, "field 'sizeTv2' and method 'onViewClicked'");
    target.sizeTv2 = (TextView) finder.castView(view, R.id.size_tv2, "field 'sizeTv2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.size_tv3, "field 'sizeTv3' and method 'onViewClicked'");
    target.sizeTv3 = (TextView) finder.castView(view, R.id.size_tv3, "field 'sizeTv3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.size_tv4, "field 'sizeTv4' and method 'onViewClicked'");
    target.sizeTv4 = (TextView) finder.castView(view, R.id.size_tv4, "field 'sizeTv4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.size_tv5, "field 'sizeTv5' and method 'onViewClicked'");
    target.sizeTv5 = (TextView) finder.castView(view, R.id.size_tv5, "field 'sizeTv5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.size_tv6, "field 'sizeTv6' and method 'onViewClicked'");
    target.sizeTv6 = (TextView) finder.castView(view, R.id.size_tv6, "field 'sizeTv6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // main_lay is only stored, because the activity measures it to place the crop panel; back_btn
    // and done_btn below get no field, only a click listener.
    target.mainLay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.main_lay, "field 'mainLay'"), R.id.main_lay, "field 'mainLay'");
    ((View) finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    ((View) finder.findRequiredView(source, R.id.done_btn, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views and
   * still reference target.
   */
  @Override
  public void unbind(T target) {
    target.videoView = null;
    target.cropPanel = null;
    target.sizeTv1 = null;
    target.sizeTv2 = null;
    target.sizeTv3 = null;
    target.sizeTv4 = null;
    target.sizeTv5 = null;
    target.sizeTv6 = null;
    target.mainLay = null;
  }
}
