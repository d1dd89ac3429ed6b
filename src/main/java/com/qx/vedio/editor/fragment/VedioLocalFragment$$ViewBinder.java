/*
 * Binds VedioLocalFragment's empty-state layout, video list view and pull-to-refresh container to
 * its fields, casting each view to the field's type. unbind sets all three back to null, so the
 * fragment keeps no views after its view is destroyed.
 */
package com.qx.vedio.editor.fragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.view.EmptyLayout;
import com.qx.vedio.editor.view.VedioRycView;

public class VedioLocalFragment$$ViewBinder<T extends com.qx.vedio.editor.fragment.VedioLocalFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its quoted field description if the inflated layout lacks that id.
    view = finder.findRequiredView(source, R.id.el_draft_video_emptylayout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.el_draft_video_emptylayout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.scan_view, "field 'scanView'");
    target.scanView = finder.castView(view, R.id.scan_view, "field 'scanView'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mEmptyLayout = null;
    target.scanView = null;
    target.swipeLayout = null;
  }
}
