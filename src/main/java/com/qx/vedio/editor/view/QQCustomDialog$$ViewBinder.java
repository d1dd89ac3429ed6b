/*
 * Fills the dialog's webview field by finding the required view by id in the inflated layout and
 * casting it to X5WebView; unbind sets the field back to null.
 */
package com.qx.vedio.editor.view;

import android.view.View;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class QQCustomDialog$$ViewBinder<T extends QQCustomDialog> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
		target.webview = (X5WebView) finder.castView(view, R.id.webview, "field 'webview'");
	}

	@Override
	public void unbind(T target) {
		target.webview = null;
	}
}
