/*
 * Looks up the title TextView and the ProgressVedioView in the video-progress layout and stores
 * them in ProgressVedioDialog's fields. Both ids are required; unbind clears both fields.
 */
package com.qx.vedio.editor.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.view.ProgressVedioView;

public class ProgressVedioDialog$$ViewBinder<T extends ProgressVedioDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.progress_v, "field 'progressV'");
    // Because castView casts to the field type, progress_v in dialog_vedio_progress must be a
    // ProgressVedioView.
    target.progressV = finder.castView(view, R.id.progress_v, "field 'progressV'");
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.progressV = null;
  }
}
