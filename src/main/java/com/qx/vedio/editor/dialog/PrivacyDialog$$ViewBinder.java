/*
 * Wires the privacy dialog's inflated layout into PrivacyDialog's package-visible view fields and
 * sends both button clicks to its onViewClicked. Every lookup uses findRequiredView, so bind fails
 * if any id is missing from the layout passed as source. unbind nulls the same four fields again.
 */
package com.qx.vedio.editor.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class PrivacyDialog$$ViewBinder<T extends PrivacyDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dialog_privacy_txt, "field 'flagText'");
    target.flagText = finder.castView(view, R.id.tv_dialog_privacy_txt, "field 'flagText'");
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancel_btn' and method 'onViewClicked'");
    target.cancel_btn = finder.castView(view, R.id.cancel_btn, "field 'cancel_btn'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls onViewClicked once instead of dismissing and notifying twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // update_btn shares the same handler as cancel_btn; onViewClicked tells the two apart only by
    // view id.
    view = finder.findRequiredView(source, R.id.update_btn, "field 'update_btn' and method 'onViewClicked'");
    target.update_btn = finder.castView(view, R.id.update_btn, "field 'update_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_content_top_txt, "field 'mTopTxt'");
    target.mTopTxt = finder.castView(view, R.id.tv_content_top_txt, "field 'mTopTxt'");
  }

  @Override public void unbind(T target) {
    target.flagText = null;
    target.cancel_btn = null;
    target.update_btn = null;
    target.mTopTxt = null;
  }
}
