/*
 * Binds the five views of SelectedLoginActivity's layout to its fields and routes each view's
 * clicks to onViewClicked through a DebouncingOnClickListener. bind looks up each required view by
 * id, casts it to the field's type and attaches a listener. unbind clears the fields but leaves
 * the listeners on the views.
 */
package com.qx.vedio.editor.controller.activity2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class SelectedLoginActivity$$ViewBinder<T extends SelectedLoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the id is missing from the layout, so a
        // renamed id surfaces at bind time.
        view = finder.findRequiredView(source, R.id.back_selected_login_btn, "field 'mBack' and method 'onViewClicked'");
        target.mBack = finder.<ImageView>castView(view, R.id.back_selected_login_btn, "field 'mBack'");
        // The debouncing listener ignores clicks that arrive before it re-enables itself on the
        // main thread, so a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // All bound views share one handler, and onViewClicked tells them apart by view id.
        view = finder.findRequiredView(source, R.id.cv_selected_login_phone_login, "field 'mPhoneLogin' and method 'onViewClicked'");
        target.mPhoneLogin = finder.<CardView>castView(view, R.id.cv_selected_login_phone_login, "field 'mPhoneLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.cv_selected_login_wechat, "field 'mWeChatLogin' and method 'onViewClicked'");
        target.mWeChatLogin = finder.<CardView>castView(view, R.id.cv_selected_login_wechat, "field 'mWeChatLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The check image and the agreement text both toggle the same agreement flag in
        // onViewClicked.
        view = finder.findRequiredView(source, R.id.img_selected_login_isselected, "field 'isHaveRed' and method 'onViewClicked'");
        target.isHaveRed = finder.<ImageView>castView(view, R.id.img_selected_login_isselected, "field 'isHaveRed'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_selected_login_haveread, "field 'haveRead' and method 'onViewClicked'");
        target.haveRead = finder.<TextView>castView(view, R.id.tv_selected_login_haveread, "field 'haveRead'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners still hold target through the views.
        target.mBack = null;
        target.mPhoneLogin = null;
        target.mWeChatLogin = null;
        target.isHaveRed = null;
        target.haveRead = null;
    }
}
