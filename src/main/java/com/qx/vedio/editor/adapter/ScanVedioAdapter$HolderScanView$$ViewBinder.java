/*
 * Wires the six views of a ScanVedioAdapter row (thumbnail, name, update time, duration, more icon
 * and delete icon) into HolderScanView's fields when the holder calls ButterKnife.bind, and clears
 * them all in unbind.
 */
package com.qx.vedio.editor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class ScanVedioAdapter$HolderScanView$$ViewBinder<T extends ScanVedioAdapter.HolderScanView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup fails with the quoted field description if item_vedio lacks the id, and castView
    // fails if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.vedio_iv, "field 'vedio'");
    target.vedio = finder.castView(view, R.id.vedio_iv, "field 'vedio'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.time_dsc, "field 'timeDsc'");
    target.timeDsc = finder.castView(view, R.id.time_dsc, "field 'timeDsc'");
    view = finder.findRequiredView(source, R.id.play_time, "field 'pTime'");
    target.pTime = finder.castView(view, R.id.play_time, "field 'pTime'");
    view = finder.findRequiredView(source, R.id.more_iv, "field 'moreIv'");
    target.moreIv = finder.castView(view, R.id.more_iv, "field 'moreIv'");
    view = finder.findRequiredView(source, R.id.delete_iv, "field 'deleteIv'");
    target.deleteIv = finder.castView(view, R.id.delete_iv, "field 'deleteIv'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row's views.
    target.vedio = null;
    target.time = null;
    target.timeDsc = null;
    target.pTime = null;
    target.moreIv = null;
    target.deleteIv = null;
  }
}
