/*
 * Binds the empty layout, the video list view and the swipe-refresh layout of a VedioDraftFragment
 * by id, failing at bind time if any one is missing, and nulls all three fields on unbind.
 */
package com.qx.vedio.editor.fragment;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class VedioDraftFragment$$ViewBinder<T extends VedioDraftFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mEmptyLayout = finder.castView(finder.findRequiredView(source, R.id.el_draft_video_emptylayout, "field 'mEmptyLayout'"), R.id.el_draft_video_emptylayout, "field 'mEmptyLayout'");
    target.scanView = finder.castView(finder.findRequiredView(source, R.id.scan_view, "field 'scanView'"), R.id.scan_view, "field 'scanView'");
    target.swipeLayout = finder.castView(finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'"), R.id.swipeLayout, "field 'swipeLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mEmptyLayout = null;
    target.scanView = null;
    target.swipeLayout = null;
  }
}
