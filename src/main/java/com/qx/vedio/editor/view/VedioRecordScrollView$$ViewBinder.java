/*
 * Binds VedioRecordScrollView's two spacer views, its thumbnail container and its segment
 * container by resource id, and unbind clears the same four fields. findRequiredView fails when an
 * id is missing from the inflated layout; castView checks the LinearLayout and RelativeLayout
 * types, while the plain View fields need only a cast.
 */
package com.qx.vedio.editor.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class VedioRecordScrollView$$ViewBinder<T extends VedioRecordScrollView> implements ButterKnife.ViewBinder<T> {
    public VedioRecordScrollView$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.view1 = (View) finder.findRequiredView(source, R.id.view1, "field 'view1'");
        target.imageLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.image_layout, "field 'imageLayout'"), R.id.image_layout, "field 'imageLayout'");
        target.view2 = (View) finder.findRequiredView(source, R.id.view2, "field 'view2'");
        target.flagLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.flag_layout, "field 'flagLayout'"), R.id.flag_layout, "field 'flagLayout'");
    }

    @Override
    public void unbind(T target) {
        target.view1 = null;
        target.imageLayout = null;
        target.view2 = null;
        target.flagLayout = null;
    }
}
