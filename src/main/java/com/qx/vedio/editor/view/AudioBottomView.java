/*
 * A bottom panel for audio editing that shows a track's name, an elapsed/total time label, a
 * playback seek bar and a range-selecting audio cut bar. initViews inflates the layout and binds
 * the views into the package-visible fields. initSetting must run before refreshProgress or a done
 * click, because it sets the total-time text, the bar maximums and the listener that onViewClicked
 * forwards to. All times are milliseconds shown as mm:ss.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.model.bean.AudioBean;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 描述：音频的view
 */

public class AudioBottomView extends SimpleLinearLayout {
  TextView name;
  TextView time;
  SeekBar seekBar;
  SeekAudioPressure audioBar;
  private SeekAudioPressure.OnSeekBarListener audioBarListener;

  private long max;
  private String time_total = "";
  private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
  {
    // UTC keeps the device's zone offset out of a duration, so 75000 ms prints as 01:15.
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  public AudioBottomView(Context mContext) {
    super(mContext);
    this.mContext = mContext;
  }

  public AudioBottomView(Context mContext, AttributeSet attrs) {
    super(mContext, attrs);
    this.mContext = mContext;
  }
  @Override
  protected void initViews() {
    contentView = inflate(mContext, R.layout.audio_bottom_layout, this);
    ButterKnife.bind(this);
  }

  /**
   * 初始化音频设置
   */
  public void initSetting(AudioBean audioBean, SeekAudioPressure.OnSeekBarListener listener) {
    this.audioBarListener = listener;
    max = audioBean.playtime;
    name.setText(audioBean.name);
    // The total string is built once here and appended by every later refreshProgress call.
    time_total = format.format(new Date(max));
    // playtime is a long, so both bar maximums take it cast to int.
    seekBar.setMax((int) audioBean.playtime);
    audioBar.setMaxTime((int) audioBean.playtime);
    audioBar.setOnSeekBarListener(listener);
    // Each new track resets the cut bar's selection to low 0 and high 100.
    audioBar.setProgressLow(0);
    audioBar.setProgressHigh(100);
  }
  public void refreshProgress(long progress) {
    // With progress 75000 and a total of 03:20 the label reads 01:15/03:20.
    time.setText(format.format(new Date(progress)) + "/" + time_total);
    seekBar.setProgress((int) progress);
  }

  public void onViewClicked() {
    // Uses the listener stored by initSetting, which must have run first.
    audioBarListener.onDone();
  }

  public void setCutSeekBarVisiblity(int visiblity){
    // Null check lets this be called before the views are bound.
    if (audioBar != null) {
      audioBar.setVisibility(visiblity);
    }
  }
}
