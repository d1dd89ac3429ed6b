/*
 * Binds the frame strip's four views by id. The two spacers stay plain View, while the image row
 * and the marker layer are cast to their field types; unbind clears all four.
 */
package com.qx.vedio.editor.view;

import android.view.View;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class VedioExactSpeedScrollView$$ViewBinder<T extends com.qx.vedio.editor.view.VedioExactSpeedScrollView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the id is absent, so all four views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.image_layout, "field 'imageLayout'");
    target.imageLayout = finder.castView(view, R.id.image_layout, "field 'imageLayout'");
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.flag_layout, "field 'flagLayout'");
    target.flagLayout = finder.castView(view, R.id.flag_layout, "field 'flagLayout'");
  }

  @Override
  public void unbind(T target) {
    target.view1 = null;
    target.imageLayout = null;
    target.view2 = null;
    target.flagLayout = null;
  }
}
