/*
 * Binds the more-options dialog layout to VedioMoreDialog. It stores the edit field and the two
 * panel layouts in the target's fields, and sends taps on five views to the target's single
 * onViewClicked method. Each lookup uses findRequiredView, which throws if the id is absent, so
 * the content view must already hold these ids when bind runs.
 */
package com.qx.vedio.editor.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class VedioMoreDialog$$ViewBinder<T extends VedioMoreDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description is only used to build the error message if the view is missing or
        // has the wrong type.
        view = finder.findRequiredView(source, R.id.edit_tv, "field 'editTv'");
        target.editTv = finder.castView(view, R.id.edit_tv, "field 'editTv'");
        view = finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
        target.layout1 = finder.castView(view, R.id.layout1, "field 'layout1'");
        view = finder.findRequiredView(source, R.id.layout2, "field 'layout2'");
        target.layout2 = finder.castView(view, R.id.layout2, "field 'layout2'");
        // The rename, copy, cancel, cancel_btn and ok_btn views are not kept in fields; each gets
        // only a click listener that forwards the view, so onViewClicked tells them apart by id.
        view = finder.findRequiredView(source, R.id.rename, "method 'onViewClicked'");
        // The debouncing listener ignores a repeat tap that arrives before the previous one has
        // been handled, so the handler runs once per quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.copy, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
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
        // Only the stored field references are cleared; the click listeners stay on the views.
        target.editTv = null;
        target.layout1 = null;
        target.layout2 = null;
    }
}
