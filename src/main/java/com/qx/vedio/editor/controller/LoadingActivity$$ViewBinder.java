/*
 * Binds the loading screen's views to the fields of a LoadingActivity and clears them again. bind
 * looks up each id in the source through the finder and casts it to the field's declared type;
 * ButterKnife's findRequiredView throws with the quoted field description when the id is not
 * found. unbind nulls the same sixteen fields so the activity stops referencing its views.
 */
package com.qx.vedio.editor.controller;

import android.view.View;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class LoadingActivity$$ViewBinder<T extends LoadingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids fails at bind time rather
   * than later with a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_container, "field 'container'");
    target.container = finder.castView(view, R.id.splash_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.skip_view, "field 'skipView'");
    target.skipView = finder.castView(view, R.id.skip_view, "field 'skipView'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.layout_2, "field 'layout2'");
    target.layout2 = finder.castView(view, R.id.layout_2, "field 'layout2'");
    // The three dot fields are plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.yuan1, "field 'yuan1'");
    target.yuan1 = view;
    view = finder.findRequiredView(source, R.id.yuan2, "field 'yuan2'");
    target.yuan2 = view;
    view = finder.findRequiredView(source, R.id.yuan3, "field 'yuan3'");
    target.yuan3 = view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.title_dsc, "field 'titleDsc'");
    target.titleDsc = finder.castView(view, R.id.title_dsc, "field 'titleDsc'");
    view = finder.findRequiredView(source, R.id.done_btn, "field 'doneBtn'");
    target.doneBtn = finder.castView(view, R.id.done_btn, "field 'doneBtn'");
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'agreement'");
    target.agreement = finder.castView(view, R.id.tv_agree, "field 'agreement'");
    view = finder.findRequiredView(source, R.id.yuan_lay, "field 'PagTag'");
    target.PagTag = finder.castView(view, R.id.yuan_lay, "field 'PagTag'");
    view = finder.findRequiredView(source, R.id.ll_third_page_show_layout, "field 'mThirdLayout'");
    target.mThirdLayout = finder.castView(view, R.id.ll_third_page_show_layout, "field 'mThirdLayout'");
    view = finder.findRequiredView(source, R.id.iv_agree, "field 'mImagineView'");
    target.mImagineView = finder.castView(view, R.id.iv_agree, "field 'mImagineView'");
    view = finder.findRequiredView(source, R.id.layou_1, "field 'layou1'");
    target.layou1 = finder.castView(view, R.id.layou_1, "field 'layou1'");
    view = finder.findRequiredView(source, R.id.wifi_btn, "field 'wifiBtn'");
    target.wifiBtn = finder.castView(view, R.id.wifi_btn, "field 'wifiBtn'");
  }

  /**
   * Nulls exactly the fields bind filled, in the same order, so every field bind sets is released.
   */
  @Override
  public void unbind(T target) {
    target.container = null;
    target.skipView = null;
    target.viewpager = null;
    target.layout2 = null;
    target.yuan1 = null;
    target.yuan2 = null;
    target.yuan3 = null;
    target.title = null;
    target.titleDsc = null;
    target.doneBtn = null;
    target.agreement = null;
    target.PagTag = null;
    target.mThirdLayout = null;
    target.mImagineView = null;
    target.layou1 = null;
    target.wifiBtn = null;
  }
}
