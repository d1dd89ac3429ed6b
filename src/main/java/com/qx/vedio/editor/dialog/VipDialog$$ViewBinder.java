package com.qx.vedio.editor.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

/**
 * Binds the three VipDialog views. iv_closed and iv_goto_pay are stored as fields and also wired
 * to onViewClicked.
 */
public class VipDialog$$ViewBinder<T extends VipDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_closed, "field 'iv_closed' and method 'onViewClicked'");
        target.iv_closed = finder.castView(view, R.id.iv_closed, "field 'iv_closed'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tv_title is only stored for styling and gets no click listener.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.iv_goto_pay, "field 'iv_goto_pay' and method 'onViewClicked'");
        target.iv_goto_pay = finder.castView(view, R.id.iv_goto_pay, "field 'iv_goto_pay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Only the fields are nulled; the listeners on the two image buttons remain.
     */
    @Override
    public void unbind(T target) {
        target.iv_closed = null;
        target.tv_title = null;
        target.iv_goto_pay = null;
    }
}
