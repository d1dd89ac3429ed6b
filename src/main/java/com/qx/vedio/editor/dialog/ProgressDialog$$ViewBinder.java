/*
 * Looks up the title TextView and the ProgressView in the progress dialog's layout and assigns
 * them to ProgressDialog's fields. Both ids are required, and unbind nulls the two fields again.
 */
package com.qx.vedio.editor.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.view.ProgressView;

public class ProgressDialog$$ViewBinder<T extends ProgressDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.progress_v, "field 'progressV'");
    // castView casts to the field's type, so progress_v must be a ProgressView in the layout.
    target.progressV = finder.castView(view, R.id.progress_v, "field 'progressV'");
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.progressV = null;
  }
}
