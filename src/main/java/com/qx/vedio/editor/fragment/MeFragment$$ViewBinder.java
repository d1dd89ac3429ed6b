/*
 * Wires the MeFragment views for ButterKnife. It looks up and casts six fields, and attaches click
 * listeners to seven views, all routed to target.onViewClicked. Two of those clicked views,
 * loginIv and vip_lay, are also stored as fields, while the other five clicked views are not
 * stored at all. unbind nulls only the six stored fields and leaves the listeners on their views.
 */
package com.qx.vedio.editor.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.vipDscTv = finder.castView(finder.findRequiredView(source, R.id.vip_dsc_tv, "field 'vipDscTv'"), R.id.vip_dsc_tv, "field 'vipDscTv'");
    target.clearDscTv = finder.castView(finder.findRequiredView(source, R.id.clear_dsc_tv, "field 'clearDscTv'"), R.id.clear_dsc_tv, "field 'clearDscTv'");
    // The same found view is both cast into loginIv and given the listener, so one lookup serves
    // both the field and the method binding.
    view = finder.findRequiredView(source, R.id.login_iv, "field 'loginIv' and method 'onViewClicked'");
    target.loginIv = finder.castView(view, R.id.login_iv, "field 'loginIv'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, which limits repeated activity launches from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loginName = finder.castView(finder.findRequiredView(source, R.id.title_dsc, "field 'loginName'"), R.id.title_dsc, "field 'loginName'");
    view = finder.findRequiredView(source, R.id.vip_lay, "field 'vip_lay' and method 'onViewClicked'");
    target.vip_lay = finder.castView(view, R.id.vip_lay, "field 'vip_lay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No castView here because the field is declared as a plain View.
    target.v_bottom_lines = finder.findRequiredView(source, R.id.v_bottom_lines, "field 'v_bottom_lines'");
    // Each of these layouts only forwards clicks. onViewClicked tells them apart by view id, so
    // the ids here must match the case labels there.
    view = finder.findRequiredView(source, R.id.clear_lay, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fack_lay, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.custom_lay, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.about_lay, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.delete_account_lay, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.vipDscTv = null;
    target.clearDscTv = null;
    target.loginIv = null;
    target.loginName = null;
    target.vip_lay = null;
    target.v_bottom_lines = null;
  }
}
