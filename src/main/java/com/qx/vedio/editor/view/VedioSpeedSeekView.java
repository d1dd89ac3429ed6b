/*
 * Lets the user pick a playback speed, either by dragging a seek bar or by tapping one of four
 * preset labels, and reports it as a float multiplier through SpeedSeekListener. initSettings must
 * be called with the listener and max before use, because it attaches the seek bar listener and
 * supplies the length that presets are measured against. A preset tap turns a target time into
 * speed as max divided by time times 1000. Results outside 0.25 to 4 are rejected with a toast;
 * otherwise the chosen label is highlighted.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.dialog.SpeedEditDialog;
import com.qx.vedio.editor.util.ToastUtils;

public class VedioSpeedSeekView extends SimpleLinearLayout {
    SeekBar seekBar;
    TextView speedFlag1;
    TextView speedFlag2;
    TextView speedFlag3;
    TextView speedFlag4;
    /**
     * Compared against time * 1000, so with presets labelled in seconds it is in milliseconds. It
     * is 0 until initSettings runs, which makes every preset come out as speed 0 and be rejected.
     */
    private int max;
    private SpeedSeekListener listener;

    public VedioSpeedSeekView(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public VedioSpeedSeekView(Context mContext, AttributeSet attributeSet) {
        super(mContext, attributeSet);
        this.mContext = mContext;
    }

    @Override
    protected void initViews() {

        contentView = View.inflate(mContext, R.layout.layout_vedio_speed_seek_view, this);
        ButterKnife.bind(this);
    }

    public void initSettings(final SpeedSeekListener listener, int max) {
        this.max = max;
        this.listener = listener;

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Speed is sent once per drag, when the finger lifts, using the listener passed
                // into this method.
                listener.onSpeed(getSpeed(seekBar.getProgress()));
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.speed_flag1:
                setSpeedFlagView(1, 10);
                break;
            case R.id.speed_flag2:
                setSpeedFlagView(2, 15);
                break;
            case R.id.speed_flag3:
                setSpeedFlagView(3, 17);
                break;
            case R.id.speed_flag4:
                // The fourth label takes a custom time from the dialog. On OK it shows the value
                // with an s suffix and applies it like the fixed presets.
                SpeedEditDialog speedEditDialog = new SpeedEditDialog(mContext);
                speedEditDialog.setListerner(new SpeedEditDialog.speedListener() {
                    @Override
                    public void onOK(int time) {
                        speedFlag4.setText(time + "s");
                        setSpeedFlagView(4, time);
                    }
                });
                break;
        }
    }

    private void setSpeedFlagView(int index, int time) {
        // Example: max 30000 and time 15 give 30000 / 15000 = 2.0, which passes; time 10 with max
        // 2000 gives 0.2, which only shows the toast and leaves the highlights unchanged.
        float speed = max / (float) (time * 1000);
        if (!(speed >= 0.25f && speed <= 4f)) {
            ToastUtils.showToast("超出可变速范围！");
        } else {
            // The label at index gets the speed1_sty background and each of the others gets
            // speed2_sty.
            speedFlag1.setBackgroundResource(index == 1 ? R.drawable.speed1_sty : R.drawable.speed2_sty);
            speedFlag2.setBackgroundResource(index == 2 ? R.drawable.speed1_sty : R.drawable.speed2_sty);
            speedFlag3.setBackgroundResource(index == 3 ? R.drawable.speed1_sty : R.drawable.speed2_sty);
            speedFlag4.setBackgroundResource(index == 4 ? R.drawable.speed1_sty : R.drawable.speed2_sty);

            if (listener != null) {
                listener.onSpeed(speed);
            }
        }
    }


    // Maps progress 0..100 in quarters to speeds 0.25-0.5, 0.5-1, 1-2 and 2-4.
    private float getSpeed(float progress) {
        float fraction = 0.0f;
        float baseSpeed = 0.0f;
        if (progress < 25) {
            fraction = progress / 25;
            baseSpeed = 0.25f;
        } else if (progress < 50) {
            fraction = (progress - 25) / 25;
            baseSpeed = 0.5f;
        } else if (progress < 75) {
            fraction = (progress - 50) / 25;
            baseSpeed = 1;
        } else {
            fraction = (progress - 75) / 25;
            baseSpeed = 2;
        }

        // Each quarter scales linearly from its base to twice it: progress 60 gives fraction 0.4
        // and 1 + 0.4 = 1.4, progress 0 gives 0.25, and progress 100 gives 2 + 2 = 4.
        float speed = (fraction * baseSpeed) + baseSpeed;
        return speed;
    }

    public interface SpeedSeekListener {
        void onSpeed(float speed);
    }
}
