/*
 * Binds VedioReverseScrollView's two spacer views and its thumbnail container from the inflated
 * layout, and unbind sets the same three fields back to null. findRequiredView fails when an id is
 * missing; castView checks the LinearLayout type.
 */
package com.qx.vedio.editor.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class VedioReverseScrollView$$ViewBinder<T extends VedioReverseScrollView> implements ButterKnife.ViewBinder<T> {
    public VedioReverseScrollView$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.view1 = (View)finder.findRequiredView(source, R.id.view1, "field 'view1'");
        target.imageLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.image_layout, "field 'imageLayout'"), R.id.image_layout, "field 'imageLayout'");
        target.view2 = (View)finder.findRequiredView(source, R.id.view2, "field 'view2'");
    }

    @Override
    public void unbind(T target) {
        target.view1 = null;
        target.imageLayout = null;
        target.view2 = null;
    }
}
