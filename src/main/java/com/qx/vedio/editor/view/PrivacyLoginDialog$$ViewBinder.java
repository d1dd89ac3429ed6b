/*
 * Binds PrivacyLoginDialog's flagText and title views and routes clicks on ok_btn and cancel_btn
 * to its onViewClicked, which switches on the view id. Both listeners are debounced, so taps in
 * quick succession count once. findRequiredView fails at bind time if any of the four ids is
 * missing from the inflated layout.
 */
package com.qx.vedio.editor.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class PrivacyLoginDialog$$ViewBinder<T extends PrivacyLoginDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.flagText = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.flag_text, "field 'flagText'"), R.id.flag_text,
                "field 'flagText'");
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.title, "field 'title'"), R.id.title, "field 'title'");
        // A single local variable is reused for both buttons, since only the listener needs to
        // stay attached after binding.
        View view;
        view = (View) finder.findRequiredView(source, R.id.ok_btn, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears only the two fields; the button listeners stay attached to their views.
     */
    @Override
    public void unbind(T dialog) {
        dialog.flagText = null;
        dialog.title = null;
    }
}
