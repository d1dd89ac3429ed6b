/*
 * Connects the activity's layout to its fields and click handlers. bind looks up three views by id
 * and assigns them to the activity's timeTv, vedioPre and exoPlayView fields. It then puts a click
 * listener on three buttons, and each listener forwards to onViewClicked, which picks the action
 * by view id. bind needs a layout that is already set, so the activity calls it right after
 * setContentView.
 */
package com.qx.vedio.editor.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.exoplayer2.ui.PlayerView;
import com.qx.vedio.editor.R;

public class VedioExtractActivity$$ViewBinder<T extends VedioExtractActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from the layout, and the quoted text names
        // the missing field in the error.
        target.timeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'"), R.id.time_tv, "field 'timeTv'");
        target.vedioPre = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.vedio_pre, "field 'vedioPre'"), R.id.vedio_pre, "field 'vedioPre'");
        target.exoPlayView = (PlayerView) finder.castView((View) finder.findRequiredView(source, R.id.exo_play_view, "field 'exoPlayView'"), R.id.exo_play_view, "field 'exoPlayView'");

        ((View) finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClicked(view);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.play_btn, "method 'onViewClicked'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClicked(view);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.extract_tv, "method 'onViewClicked'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClicked(view);
                    }
                });
    }

    /**
     * Only the three fields are cleared; the click listeners stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.timeTv = null;
        target.vedioPre = null;
        target.exoPlayView = null;
    }
}
