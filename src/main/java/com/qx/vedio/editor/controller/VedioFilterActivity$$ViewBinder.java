/*
 * Wires the layout's views into a VedioFilterActivity's fields by resource id, and sends clicks on
 * the done and back buttons to its onViewClicked. bind looks up each view in the given source,
 * casts it to the field's type and stores it. unbind clears the same five fields, so the activity
 * holds no view references after unbinding.
 */
package com.qx.vedio.editor.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lansosdk.videoeditor.DrawPadView;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.view.DrawTrollerView;
import com.qx.vedio.editor.view.FilterImageView;
import com.qx.vedio.editor.view.FilterRycView;

public class VedioFilterActivity$$ViewBinder<T extends VedioFilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so a layout lacking
    // any of these ids cannot bind. The done view found here is both stored in a field and given a
    // click listener.
    view = (View) finder.findRequiredView(source, R.id.done_btn, "field 'doneBtn' and method 'onViewClicked'");
    target.doneBtn = (TextView) finder.castView(view, R.id.done_btn, "field 'doneBtn'");
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.controllerLayout = (DrawTrollerView) finder.castView((View) finder.findRequiredView(source, R.id.controller_layout, "field 'controllerLayout'"), R.id.controller_layout, "field 'controllerLayout'");
    target.drawPadView = (DrawPadView) finder.castView((View) finder.findRequiredView(source, R.id.id_drawpad_drawpadview, "field 'drawPadView'"), R.id.id_drawpad_drawpadview, "field 'drawPadView'");
    target.filterRycview = (FilterRycView) finder.castView((View) finder.findRequiredView(source, R.id.filter_rycview, "field 'filterRycview'"), R.id.filter_rycview, "field 'filterRycview'");
    target.filterBtn = (FilterImageView) finder.castView((View) finder.findRequiredView(source, R.id.filter_btn, "field 'filterBtn'"), R.id.filter_btn, "field 'filterBtn'");
    // The back button has no field and is looked up only to attach the shared handler, which tells
    // the two buttons apart by view id.
    view = (View) finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay on their views.
    target.doneBtn = null;
    target.controllerLayout = null;
    target.drawPadView = null;
    target.filterRycview = null;
    target.filterBtn = null;
  }
}
