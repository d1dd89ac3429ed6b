/*
 * Wires the single title TextView of a ScanImportVedioAdapter date-header row into
 * HolderTitleView.title when the holder calls ButterKnife.bind, and clears that field again in
 * unbind.
 */
package com.qx.vedio.editor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class ScanImportVedioAdapter$HolderTitleView$$ViewBinder<T extends ScanImportVedioAdapter.HolderTitleView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
  }
}
