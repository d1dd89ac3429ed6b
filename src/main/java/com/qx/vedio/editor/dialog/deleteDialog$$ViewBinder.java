/*
 * Binds the delete confirmation layout to deleteDialog. It stores the title view and sends taps on
 * the cancel and ok buttons to the target's onViewClicked method, which tells them apart by view
 * id. Each lookup throws if the id is missing from the bound view.
 */
package com.qx.vedio.editor.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class deleteDialog$$ViewBinder<T extends deleteDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'titleV'");
        target.titleV = finder.castView(view, R.id.title, "field 'titleV'");
        // The buttons are not stored in fields; each one only gets a debounced click listener that
        // forwards to the target.
        view = finder.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ok_btn, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only titleV is a field, so it is the only reference cleared; the button listeners remain
        // attached.
        target.titleV = null;
    }
}
