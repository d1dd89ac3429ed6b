/*
 * Connects the payment screen's layout to PayActivity. bind looks up each view by id in the given
 * source, casts it to the matching field's type and stores it. It also attaches click listeners
 * that all forward to the single target.onViewClicked, which then switches on the view id. unbind
 * clears the stored fields, but the listeners stay attached to the views. bind must run after the
 * layout is set, because every lookup is required and fails, quoting the field description, when a
 * view is missing.
 */
package com.qx.vedio.editor.controller;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

/**
 * Each call to bind overwrites every field with the views found in source, so binding again after
 * a new setContentView points them at the new layout.
 */
public class PayActivity$$ViewBinder<T extends com.qx.vedio.editor.controller.PayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the description
    // string is used only in that failure message; castView reports a wrong view type using the
    // same description.
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.name_tv1, "field 'nameTv1'");
    target.nameTv1 = finder.castView(view, R.id.name_tv1, "field 'nameTv1'");
    view = finder.findRequiredView(source, R.id.dsc_tv1, "field 'dscTv1'");
    target.dscTv1 = finder.castView(view, R.id.dsc_tv1, "field 'dscTv1'");
    view = finder.findRequiredView(source, R.id.price1, "field 'price1'");
    target.price1 = finder.castView(view, R.id.price1, "field 'price1'");
    view = finder.findRequiredView(source, R.id.price1_lay, "field 'price1Lay' and method 'onViewClicked'");
    target.price1Lay = finder.castView(view, R.id.price1_lay, "field 'price1Lay'");
    // The debouncing listener drops a click that arrives before the re-enable step posted by the
    // previous click has run, so a fast double tap on a tile calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.name_tv2, "field 'nameTv2'");
    target.nameTv2 = finder.castView(view, R.id.name_tv2, "field 'nameTv2'");
    view = finder.findRequiredView(source, R.id.dsc_tv2, "field 'dscTv2'");
    target.dscTv2 = finder.castView(view, R.id.dsc_tv2, "field 'dscTv2'");
    view = finder.findRequiredView(source, R.id.price2, "field 'price2'");
    target.price2 = finder.castView(view, R.id.price2, "field 'price2'");
    view = finder.findRequiredView(source, R.id.price2_lay, "field 'price2Lay' and method 'onViewClicked'");
    target.price2Lay = finder.castView(view, R.id.price2_lay, "field 'price2Lay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.name_tv3, "field 'nameTv3'");
    target.nameTv3 = finder.castView(view, R.id.name_tv3, "field 'nameTv3'");
    view = finder.findRequiredView(source, R.id.dsc_tv3, "field 'dscTv3'");
    target.dscTv3 = finder.castView(view, R.id.dsc_tv3, "field 'dscTv3'");
    view = finder.findRequiredView(source, R.id.price3, "field 'price3'");
    target.price3 = finder.castView(view, R.id.price3, "field 'price3'");
    view = finder.findRequiredView(source, R.id.price3_lay, "field 'price3Lay' and method 'onViewClicked'");
    target.price3Lay = finder.castView(view, R.id.price3_lay, "field 'price3Lay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each payment-method row is stored as a field, so PayActivity can hide it according to the
    // configured agency, and also gets a listener, because tapping it starts a payment.
    view = finder.findRequiredView(source, R.id.weixin_lay, "field 'weixinLay' and method 'onViewClicked'");
    target.weixinLay = finder.castView(view, R.id.weixin_lay, "field 'weixinLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.zhifubao_lay, "field 'zhifubaoLay' and method 'onViewClicked'");
    target.zhifubaoLay = finder.castView(view, R.id.zhifubao_lay, "field 'zhifubaoLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_bottom, "field 'payBottom' and method 'onViewClicked'");
    target.payBottom = finder.castView(view, R.id.pay_bottom, "field 'payBottom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three dot images and the price12, price22 and price33 texts get no listener; they are
    // only recoloured when a tile is selected.
    view = finder.findRequiredView(source, R.id.pay1_dian, "field 'pay1Dian'");
    target.pay1Dian = finder.castView(view, R.id.pay1_dian, "field 'pay1Dian'");
    view = finder.findRequiredView(source, R.id.pay2_dian, "field 'pay2Dian'");
    target.pay2Dian = finder.castView(view, R.id.pay2_dian, "field 'pay2Dian'");
    view = finder.findRequiredView(source, R.id.pay3_dian, "field 'pay3Dian'");
    target.pay3Dian = finder.castView(view, R.id.pay3_dian, "field 'pay3Dian'");
    view = finder.findRequiredView(source, R.id.price12, "field 'price12'");
    target.price12 = finder.castView(view, R.id.price12, "field 'price12'");
    view = finder.findRequiredView(source, R.id.price22, "field 'price22'");
    target.price22 = finder.castView(view, R.id.price22, "field 'price22'");
    view = finder.findRequiredView(source, R.id.price33, "field 'price33'");
    target.price33 = finder.castView(view, R.id.price33, "field 'price33'");
    // back_btn and pay_btn are looked up only to attach listeners, and no field keeps them, which
    // is why unbind does not touch them.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls exactly the fields that bind assigned; the views and their listeners are left in place,
   * so a click that reaches onViewClicked after unbind would find these fields null.
   */
  @Override
  public void unbind(T target) {
    target.webview = null;
    target.nameTv1 = null;
    target.dscTv1 = null;
    target.price1 = null;
    target.price1Lay = null;
    target.nameTv2 = null;
    target.dscTv2 = null;
    target.price2 = null;
    target.price2Lay = null;
    target.nameTv3 = null;
    target.dscTv3 = null;
    target.price3 = null;
    target.price3Lay = null;
    target.weixinLay = null;
    target.zhifubaoLay = null;
    target.payBottom = null;
    target.pay1Dian = null;
    target.pay2Dian = null;
    target.pay3Dian = null;
    target.price12 = null;
    target.price22 = null;
    target.price33 = null;
  }
}
