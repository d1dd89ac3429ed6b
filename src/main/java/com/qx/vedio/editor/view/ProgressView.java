/*
 * Simulated progress bar that counts up on its own while the real work runs. start posts a
 * self-repeating tick that raises current quickly below limit and slowly above it. setLimit and
 * setNormLimit move the target that the ticks read, and reaching a limit of 100 lets the count
 * finish and stop. The ticks and the setters share current, limit and time_speed.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class ProgressView extends SimpleLinearLayout {
    ProgressBar seekBar;
    TextView progressTv;

    private int limit = 0;
    private int current = 0;

    private int time_speed = 1000;


    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        contentView = inflate(mContext, R.layout.dialog_loading_edit, this);
        ButterKnife.bind(this);
        seekBar.setProgress(0);
        seekBar.setMax(100);
    }

    /**
     * Example with limit 50: +1 every 100 ms up to 50, then +1 every 1000 ms, pinned at 98. With
     * limit 100, the count rises by 2 every 50 ms until it reaches 100.
     */
    public void start() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (current < 101) {
                    if (current < limit) {
                        time_speed = 100;
                        current++;
                    } else {
                        time_speed = 1000;
                        current++;
                    }
                    // A limit of 100 overrides both rates: 2 per tick below 100, every 50 ms.
                    if (limit == 100) {
                        time_speed = 50;
                        if (current < 100) {
                            current++;
                        }
                    }
                    // 上限未到100时进度最多显示到98
                    if (current > 98 && limit != 100) {
                        current = 98;
                    }
                    // At 101 the label is not updated; the next tick fails the outer check and
                    // posts nothing more, which ends the loop.
                    if (current < 101) {
                        seekBar.setProgress(current);
                        progressTv.setText(current + "%");
                    }
                    // Rescheduling stops once the view is no longer shown, so hiding the view also
                    // ends the loop.
                    if (isShown()) {
                        postDelayed(this, time_speed);
                    }
                }
            }
        }, 100);
    }

    /**
     * Jumps current up to five below the new limit when it lags further behind: current 20 with
     * setLimit(60) becomes 55. It never lowers current.
     */
    public void setLimit(int limit) {
        if (current < limit - 5) {
            current = limit - 5;
        }
        this.limit = limit;
    }

    /**
     * Changes only the target, with no jump, so the ticks close the gap at their normal rate.
     */
    public void setNormLimit(int limit) {
        this.limit = limit;
    }

}
