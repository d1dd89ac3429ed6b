/*
 * Progress panel that inflates dialog_loading_edit and lets the caller set the bar and its percent
 * label together through setViewProgress.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class ProgressVedioView extends SimpleLinearLayout {
    ProgressBar seekBar;
    TextView progressTv;

    private int limit = 0;
    private int current = 0;

    private int time_speed = 1000;


    public ProgressVedioView(Context context) {
        super(context);
    }

    public ProgressVedioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        contentView = inflate(mContext, R.layout.dialog_loading_edit, this);
        ButterKnife.bind(this);
        // Starts empty with a max of 100, so progress values map directly to percent.
        seekBar.setProgress(0);
        seekBar.setMax(100);
    }

    /**
     * The bar clamps to 0..100, but the label prints the raw number, so 150 displays as "150%".
     */
    public void setViewProgress(int progress) {
        seekBar.setProgress(progress);
        progressTv.setText(progress + "%");
    }
}
