/*
 * Progress panel that inflates dialog_loading_un into itself and shows a bar with a percentage
 * label set directly by the caller.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class ProgressUnView extends SimpleLinearLayout {
    ProgressBar seekBar;
    TextView progressTv;

    public ProgressUnView(Context context) {
        super(context);
    }

    public ProgressUnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        // The superclass setup runs first, then this view's own layout is inflated and bound.
        super.initViews();
        contentView = inflate(mContext, R.layout.dialog_loading_un, this);
        ButterKnife.bind(this);
        // Max is 100, so the progress value reads directly as a percent.
        seekBar.setProgress(0);
        seekBar.setMax(100);
    }

    /**
     * ProgressBar clamps the bar to 0..max, but the label shows the raw value: 120 displays as
     * "120%".
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
        progressTv.setText(progress + "%");
    }
}
