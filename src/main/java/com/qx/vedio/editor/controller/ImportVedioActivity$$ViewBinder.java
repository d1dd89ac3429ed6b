/*
 * Binds the views of the import screen's layout into ImportVedioActivity fields, and routes clicks
 * on five of them to its onViewClicked handler. bind looks up each id in source through the
 * finder, casts the view to the field's type and stores it; unbind later clears the same sixteen
 * fields. Every lookup is required, so the layout passed in must contain every id, or binding
 * stops with an error whose message names the field.
 */
package com.qx.vedio.editor.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.view.ImportBottomView;
import com.qx.vedio.editor.view.TopTileRycView;

public class ImportVedioActivity$$ViewBinder<T extends ImportVedioActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each click listener below is set on the view it
    // holds at that moment, so a listener must be attached before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.flag_tv1, "field 'flagTv1'");
    target.flagTv1 = finder.<TextView>castView(view, R.id.flag_tv1, "field 'flagTv1'");
    view = finder.findRequiredView(source, R.id.flag_line1, "field 'flagLine1'");
    // The line fields are typed as plain View, so this lookup needs no cast.
    target.flagLine1 = view;
    view = finder.findRequiredView(source, R.id.flag_tv2, "field 'flagTv2'");
    target.flagTv2 = finder.<TextView>castView(view, R.id.flag_tv2, "field 'flagTv2'");
    view = finder.findRequiredView(source, R.id.flag_line2, "field 'flagLine2'");
    target.flagLine2 = view;
    view = finder.findRequiredView(source, R.id.flag_tv3, "field 'flagTv3'");
    target.flagTv3 = finder.<TextView>castView(view, R.id.flag_tv3, "field 'flagTv3'");
    view = finder.findRequiredView(source, R.id.flag_line3, "field 'flagLine3'");
    target.flagLine3 = view;
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = finder.<SwipeRefreshLayout>castView(view, R.id.swipeLayout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.top_title_recView, "field 'topTitleRecView'");
    target.topTitleRecView = finder.<TopTileRycView>castView(view, R.id.top_title_recView, "field 'topTitleRecView'");
    // The description names both the field and the method because this view serves both; it
    // appears only in the error raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.title, "field 'title' and method 'onViewClicked'");
    target.title = finder.<TextView>castView(view, R.id.title, "field 'title'");
    // The debouncing listener drops repeat clicks that arrive in quick succession; the activity
    // tells the five clickable views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = finder.<ImageView>castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // flagLay0 gets no click listener; the activity only reads its height when placing the
    // dropdown.
    view = finder.findRequiredView(source, R.id.flag_lay0, "field 'flagLay0'");
    target.flagLay0 = finder.<LinearLayout>castView(view, R.id.flag_lay0, "field 'flagLay0'");
    view = finder.findRequiredView(source, R.id.titleIv, "field 'titleIv'");
    target.titleIv = finder.<ImageView>castView(view, R.id.titleIv, "field 'titleIv'");
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.bottomView = finder.<ImportBottomView>castView(view, R.id.bottom_view, "field 'bottomView'");
    view = finder.findRequiredView(source, R.id.flag_lay2, "field 'flagLay2' and method 'onViewClicked'");
    target.flagLay2 = finder.<LinearLayout>castView(view, R.id.flag_lay2, "field 'flagLay2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.flag_lay1, "field 'flagLay1' and method 'onViewClicked'");
    target.flagLay1 = finder.<LinearLayout>castView(view, R.id.flag_lay1, "field 'flagLay1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.flag_lay3, "field 'flagLay3' and method 'onViewClicked'");
    target.flagLay3 = finder.<LinearLayout>castView(view, R.id.flag_lay3, "field 'flagLay3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views.
    target.flagTv1 = null;
    target.flagLine1 = null;
    target.flagTv2 = null;
    target.flagLine2 = null;
    target.flagTv3 = null;
    target.flagLine3 = null;
    target.swipeLayout = null;
    target.topTitleRecView = null;
    target.title = null;
    target.backBtn = null;
    target.flagLay0 = null;
    target.titleIv = null;
    target.bottomView = null;
    target.flagLay2 = null;
    target.flagLay1 = null;
    target.flagLay3 = null;
  }
}
