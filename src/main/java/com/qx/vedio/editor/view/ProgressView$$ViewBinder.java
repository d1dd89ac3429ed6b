/*
 * Copies the required seekBar and progress_tv views into ProgressView's fields and nulls both on
 * unbind. findRequiredView fails during bind if either id is missing from dialog_loading_edit.
 */
package com.qx.vedio.editor.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class ProgressView$$ViewBinder<T extends ProgressView> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		target.seekBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source,
				R.id.seekBar, "field 'seekBar'"), R.id.seekBar, "field 'seekBar'");
		target.progressTv = (TextView) finder.castView((View) finder.findRequiredView(
				source, R.id.progress_tv, "field 'progressTv'"),
				R.id.progress_tv, "field 'progressTv'");
	}

	@Override
	public void unbind(T target) {
		target.seekBar = null;
		target.progressTv = null;
	}
}
