/*
 * Binds the views of the text editing panel to the fields of a TextPaintView and routes their
 * clicks back to it. bind looks up each view by resource id in the given source, casts it to the
 * field's type and stores it on the target. Seven of them, the four image buttons and the three
 * tab labels, also get a click listener that passes the clicked view to target.onViewClicked,
 * which tells them apart by id. unbind clears every field that bind set, so bind must run before
 * the fields are read and unbind only once the views are no longer used.
 */
package com.qx.vedio.editor.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qx.vedio.editor.R;

public class TextPaintView$$ViewBinder<T extends TextPaintView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottom_lay, "field 'bottomLay'");
    target.bottomLay = finder.castView(view, R.id.bottom_lay, "field 'bottomLay'");
    view = finder.findRequiredView(source, R.id.main_lay, "field 'mainLay'");
    target.mainLay = finder.castView(view, R.id.main_lay, "field 'mainLay'");
    view = finder.findRequiredView(source, R.id.text_cancel, "field 'textCancel' and method 'onViewClicked'");
    target.textCancel = finder.castView(view, R.id.text_cancel, "field 'textCancel'");
    // DebouncingOnClickListener ignores further debounced clicks until its re-enable has run on
    // the main thread, so a quick double tap on cancel or done reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.text_jianpan, "field 'textJianpan' and method 'onViewClicked'");
    target.textJianpan = finder.castView(view, R.id.text_jianpan, "field 'textJianpan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.text_yanse, "field 'textYanse' and method 'onViewClicked'");
    target.textYanse = finder.castView(view, R.id.text_yanse, "field 'textYanse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.text_done, "field 'textDone' and method 'onViewClicked'");
    target.textDone = finder.castView(view, R.id.text_done, "field 'textDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.top_lay, "field 'topLay'");
    target.topLay = finder.castView(view, R.id.top_lay, "field 'topLay'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // The line field is declared as a plain View, so the found view is stored without a cast.
    target.line = view;
    view = finder.findRequiredView(source, R.id.di_tv, "field 'diTv' and method 'onViewClicked'");
    target.diTv = finder.castView(view, R.id.di_tv, "field 'diTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.wen_tv, "field 'wenTv' and method 'onViewClicked'");
    target.wenTv = finder.castView(view, R.id.wen_tv, "field 'wenTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.yin_tv, "field 'yinTv' and method 'onViewClicked'");
    target.yinTv = finder.castView(view, R.id.yin_tv, "field 'yinTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekBar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.seek_lay, "field 'seekLay'");
    target.seekLay = finder.castView(view, R.id.seek_lay, "field 'seekLay'");
    view = finder.findRequiredView(source, R.id.touming_tv, "field 'toumingTv'");
    target.toumingTv = finder.castView(view, R.id.touming_tv, "field 'toumingTv'");
    view = finder.findRequiredView(source, R.id.seekBar2, "field 'seekBar2'");
    target.seekBar2 = finder.castView(view, R.id.seekBar2, "field 'seekBar2'");
    view = finder.findRequiredView(source, R.id.seek2_lay, "field 'seek2Lay'");
    target.seek2Lay = finder.castView(view, R.id.seek2_lay, "field 'seek2Lay'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = finder.castView(view, R.id.edit_text, "field 'editText'");
  }

  /**
   * Clears the same seventeen references that bind assigned, so the target no longer holds the
   * views; it does not touch the click listeners.
   */
  @Override
  public void unbind(T target) {
    target.bottomLay = null;
    target.mainLay = null;
    target.textCancel = null;
    target.textJianpan = null;
    target.textYanse = null;
    target.textDone = null;
    target.topLay = null;
    target.line = null;
    target.diTv = null;
    target.wenTv = null;
    target.yinTv = null;
    target.seekBar = null;
    target.seekLay = null;
    target.toumingTv = null;
    target.seekBar2 = null;
    target.seek2Lay = null;
    target.editText = null;
  }
}
