/*
 * Wires the six views of a ScanImportVedioAdapter thumbnail row into HolderScanView's fields. bind
 * runs when the holder constructor calls ButterKnife.bind: it looks up each id under source and
 * casts the view to the field's type. unbind clears the same fields.
 */
package com.qx.vedio.editor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class ScanImportVedioAdapter$HolderScanView$$ViewBinder<T extends ScanImportVedioAdapter.HolderScanView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // inflated row, so item_import_vedio must contain every id used here.
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.layout_2, "field 'layout2'");
    target.layout2 = finder.castView(view, R.id.layout_2, "field 'layout2'");
    view = finder.findRequiredView(source, R.id.vedio_iv, "field 'vedio'");
    target.vedio = finder.castView(view, R.id.vedio_iv, "field 'vedio'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.play_iv, "field 'playIv'");
    target.playIv = finder.castView(view, R.id.play_iv, "field 'playIv'");
    view = finder.findRequiredView(source, R.id.select_tv, "field 'selectTv'");
    target.selectTv = finder.castView(view, R.id.select_tv, "field 'selectTv'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row's views.
    target.layout = null;
    target.layout2 = null;
    target.vedio = null;
    target.time = null;
    target.playIv = null;
    target.selectTv = null;
  }
}
