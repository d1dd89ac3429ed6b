/*
 * Binds the required scan_view from the inflated layout into target.scanView and sets it back to
 * null on unbind.
 */
package com.qx.vedio.editor.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.view.ImportVedioRycView;

public class ImportDraftFragment$$ViewBinder<T extends ImportDraftFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scan_view, "field 'scanView'");
    // castView checks that the found view can be cast to the field's type and fails with the field
    // description if it cannot.
    target.scanView = finder.castView(view, R.id.scan_view, "field 'scanView'");
  }

  @Override public void unbind(T target) {
    target.scanView = null;
  }
}
