/*
 * Connects an ImportAudioActivity to its views. It looks up the required scan and bottom views by
 * id and casts them into the target's fields. It sends back-button clicks to onViewClicked through
 * a debouncing click listener, and on unbind it clears both view fields.
 */
package com.qx.vedio.editor.controller;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class ImportAudioActivity$$ViewBinder<T extends com.qx.vedio.editor.controller.ImportAudioActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scan_view, "field 'scanView'");
    target.scanView = finder.castView(view, R.id.scan_view, "field 'scanView'");
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.bottomView = finder.castView(view, R.id.bottom_view, "field 'bottomView'");
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the two view fields are cleared here; the back-button listener stays attached to its
    // view.
    target.scanView = null;
    target.bottomView = null;
  }
}
