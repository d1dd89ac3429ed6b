/*
 * Fills the view fields of a VedioShortActivity from its layout by resource ID, and sends clicks
 * from five buttons to the activity's single onViewClicked handler. bind must run after the layout
 * is set, because every lookup is required. unbind clears the nine view fields but leaves the
 * click listeners attached to the views.
 */
package com.qx.vedio.editor.controller;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class VedioShortActivity$$ViewBinder<T extends VedioShortActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the ID is not found in source, and the description string names
    // the field in that error. castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.edit_tv, "field 'editTv'");
    target.editTv = finder.castView(view, R.id.edit_tv, "field 'editTv'");
    view = finder.findRequiredView(source, R.id.exo_play_view, "field 'exoPlayView'");
    target.exoPlayView = finder.castView(view, R.id.exo_play_view, "field 'exoPlayView'");
    view = finder.findRequiredView(source, R.id.vedio_lay, "field 'vedioLay'");
    target.vedioLay = finder.castView(view, R.id.vedio_lay, "field 'vedioLay'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.exo_controller_view, "field 'exoControllerView'");
    target.exoControllerView = finder.castView(view, R.id.exo_controller_view, "field 'exoControllerView'");
    view = finder.findRequiredView(source, R.id.image1_layout, "field 'image1Layout'");
    target.image1Layout = finder.castView(view, R.id.image1_layout, "field 'image1Layout'");
    view = finder.findRequiredView(source, R.id.scrollView2, "field 'scrollView2'");
    target.scrollView2 = finder.castView(view, R.id.scrollView2, "field 'scrollView2'");
    // save_btn2 is both stored in a field and given a click listener, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.save_btn2, "field 'saveBtn2' and method 'onViewClicked'");
    target.saveBtn2 = finder.castView(view, R.id.save_btn2, "field 'saveBtn2'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a burst of taps
    // reaches the handler once. The clicked view is passed on so onViewClicked can switch on its
    // ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.bannerView, "field 'bannerView'");
    target.bannerView = finder.castView(view, R.id.bannerView, "field 'bannerView'");
    // back_btn, tiqu_btn, save_btn and copy_btn are looked up only to attach listeners, so they
    // get no field.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tiqu_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.save_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.copy_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the fields are reset here. The views keep their listeners, and those listeners still
   * reference the target.
   */
  @Override public void unbind(T target) {
    target.editTv = null;
    target.exoPlayView = null;
    target.vedioLay = null;
    target.scrollView = null;
    target.exoControllerView = null;
    target.image1Layout = null;
    target.scrollView2 = null;
    target.saveBtn2 = null;
    target.bannerView = null;
  }
}
