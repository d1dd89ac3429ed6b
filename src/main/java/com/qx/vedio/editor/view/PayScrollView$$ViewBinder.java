/*
 * Copies the view with id image_layout1 into PayScrollView's imageLayout1 field and nulls that
 * field on unbind. findRequiredView fails at bind time if the layout lacks that id.
 */
package com.qx.vedio.editor.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class PayScrollView$$ViewBinder<T extends PayScrollView> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		target.imageLayout1 = (LinearLayout) finder.castView((View) finder.findRequiredView(
				source, R.id.image_layout1, "field 'imageLayout1'"),
				R.id.image_layout1, "field 'imageLayout1'");
	}

	@Override
	public void unbind(T target) {
		target.imageLayout1 = null;
	}
}
