/*
 * Binds the views of VedioSpecialActivity's layout to its fields and wires its two buttons, using
 * ButterKnife's Finder to look up each id in the given source and cast it to the field's type. The
 * done and back buttons both send their clicks through debouncing listeners into the activity's
 * single onViewClicked, which tells them apart by view id. unbind clears the five view fields but
 * leaves the click listeners attached to the views.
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
import com.qx.vedio.editor.view.SpecialRycView;

public class VedioSpecialActivity$$ViewBinder<T extends VedioSpecialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The done button is both stored and wired, so one lookup serves the field and the listener.
    // The description string only appears in the error raised when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.done_btn, "field 'doneBtn' and method 'onViewClicked'");
    target.doneBtn = finder.<TextView>castView(view, R.id.done_btn, "field 'doneBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    target.controllerLayout = finder.<DrawTrollerView>castView(finder.<View>findRequiredView(source, R.id.controller_layout, "field 'controllerLayout'"), R.id.controller_layout, "field 'controllerLayout'");
    target.drawPadView = finder.<DrawPadView>castView(finder.<View>findRequiredView(source, R.id.id_drawpad_drawpadview, "field 'drawPadView'"), R.id.id_drawpad_drawpadview, "field 'drawPadView'");
    target.filterRycview = finder.<SpecialRycView>castView(finder.<View>findRequiredView(source, R.id.filter_rycview, "field 'filterRycview'"), R.id.filter_rycview, "field 'filterRycview'");
    target.filterBtn = finder.<FilterImageView>castView(finder.<View>findRequiredView(source, R.id.filter_btn, "field 'filterBtn'"), R.id.filter_btn, "field 'filterBtn'");
    // The back button has no field. It is looked up only so its listener can be attached.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.doneBtn = null;
    target.controllerLayout = null;
    target.drawPadView = null;
    target.filterRycview = null;
    target.filterBtn = null;
  }
}
