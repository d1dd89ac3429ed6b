/*
 * Binds PermissionDialog's title view and sends clicks on cancel_btn and ok_btn to the one
 * onViewClicked method, which tells them apart by view id. DebouncingOnClickListener drops extra
 * clicks that arrive in quick succession.
 */
package com.qx.vedio.editor.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class PermissionDialog$$ViewBinder<T extends PermissionDialog> implements
        ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.titleV = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.title, "field 'titleV'"), R.id.title, "field 'titleV'");

        View view;
        // The same local variable is reused for each button, because only the listener needs to
        // stay attached.
        view = (View) finder.findRequiredView(source, R.id.cancel_btn,
                "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ok_btn,
                "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T dialog) {
        // Only the field is cleared here; the click listeners remain set on the views.
        dialog.titleV = null;
    }
}
