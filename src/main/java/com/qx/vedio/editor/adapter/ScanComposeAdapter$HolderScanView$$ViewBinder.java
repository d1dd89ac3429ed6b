/*
 * Fills the view fields of a ScanComposeAdapter.HolderScanView from its item layout. bind looks up
 * each field's view by its id in the source and stores it on the target. Every field is cast to
 * its declared type except line and kuang, which are stored as plain View. unbind sets the same
 * eight fields back to null.
 */
package com.qx.vedio.editor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class ScanComposeAdapter$HolderScanView$$ViewBinder<T extends ScanComposeAdapter.HolderScanView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field, so a failed lookup or cast can be traced to the holder field it
    // was meant for.
    view = finder.findRequiredView(source, R.id.left_add, "field 'leftAdd'");
    target.leftAdd = finder.castView(view, R.id.left_add, "field 'leftAdd'");
    view = finder.findRequiredView(source, R.id.vedio_iv, "field 'vedio'");
    target.vedio = finder.castView(view, R.id.vedio_iv, "field 'vedio'");
    view = finder.findRequiredView(source, R.id.close_iv, "field 'closeIv'");
    target.closeIv = finder.castView(view, R.id.close_iv, "field 'closeIv'");
    view = finder.findRequiredView(source, R.id.right_add, "field 'rightAdd'");
    target.rightAdd = finder.castView(view, R.id.right_add, "field 'rightAdd'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.scroll_line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.kuang_bg, "field 'kuang'");
    target.kuang = view;
    view = finder.findRequiredView(source, R.id.layout_2, "field 'layout2'");
    target.layout2 = finder.castView(view, R.id.layout_2, "field 'layout2'");
  }

  @Override public void unbind(T target) {
    target.leftAdd = null;
    target.vedio = null;
    target.closeIv = null;
    target.rightAdd = null;
    target.time = null;
    target.line = null;
    target.kuang = null;
    target.layout2 = null;
  }
}
