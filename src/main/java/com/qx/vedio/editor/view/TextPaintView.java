/*
 * A text entry panel that lets the user type text, tint it, and export it as a bitmap. After the
 * layout is inflated and bound, init installs three listeners. A layout listener detects the soft
 * keyboard and pads the bottom bar above it. Two seek bar listeners pick one of fourteen hues and
 * one of twenty-one alpha levels; both rebuild the colour from the shared alpha and hue strings
 * and apply it to the text, its background or its shadow, depending on the tab held in type. Tab
 * clicks switch type and restore that tab's saved positions, while button clicks report cancel,
 * keyboard hiding and the finished bitmap through the onEventDo callback.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.LogUtil;

public class TextPaintView extends SimpleLinearLayout {
    RelativeLayout bottomLay;
    RelativeLayout mainLay;
    ImageView textCancel;
    ImageView textJianpan;
    ImageView textYanse;
    ImageView textDone;
    LinearLayout topLay;
    View line;
    TextView diTv;
    TextView wenTv;
    TextView yinTv;
    SeekBar seekBar;
    RelativeLayout seekLay;
    TextView toumingTv;
    SeekBar seekBar2;
    RelativeLayout seek2Lay;
    public EditText editText;

    /**
     * True while the layout listener sees a keyboard-sized gap below the visible window frame; the
     * done and colour buttons only ask for the keyboard to be hidden when it is set.
     */
    boolean isJianpan = false;
    /**
     * Bottom padding currently applied to bottomLay; zero means no keyboard padding.
     * setBottomLayHeight uses it so that padding is applied and removed once per show or hide.
     */
    int padingTop = 0;
    /**
     * currentColor holds the six hex digits of the hue and TouColor holds "#" plus two alpha
     * digits. getColor joins them, so each seek bar changes only its own half and keeps the
     * other's last choice, across all tabs.
     */
    String currentColor = "FFFFFF";
    String TouColor = "#FF";
    /**
     * Selected tab: 1 is text colour, 2 is background, 3 is shadow. Seek bar changes apply only to
     * this target.
     */
    int type = 1;
    /**
     * Last hue seek bar position for each tab, restored when that tab is selected again.
     */
    int wenProgress;
    int diProgress;
    int yinProgress;

    /**
     * Last transparency seek bar position for each tab. Background and shadow start at 100, which
     * getToumingColor maps to alpha "#00".
     */
    int wenTrogress;
    int diTrogress = 100;
    int yinTrogress = 100;

    public TextPaintView(Context context) {
        super(context);
    }

    public TextPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflates into this layout before ButterKnife.bind fills the fields that init uses;
        // calling init earlier would reach null views.
        contentView = inflate(mContext, R.layout.activity_video_add_txt_write, this);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // On every layout pass, compares the bottom of the visible window with the root view
        // height, and treats a gap over 200 pixels as the soft keyboard. Example: root 2000,
        // visible bottom 1200, gap 800, so the bar is padded; a gap of 0 clears the padding.
        mainLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mainLay.getWindowVisibleDisplayFrame(r);
                int screenHeight = mainLay.getRootView().getHeight();
                int heightDifference = screenHeight - (r.bottom);
                if (heightDifference > 200) {
                    setBottomLayHeight(heightDifference, true);
                    isJianpan = true;
                } else {
                    isJianpan = false;
                    setBottomLayHeight(0, false);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The hue lookup also stores the hue in currentColor, so the returned colour keeps
                // the alpha last chosen on seekBar2, whatever the tab.
                int color = getColorFromProgress(progress);
                if (type == 1) {
                    editText.setTextColor(color);
                    wenProgress = progress;
                } else if (type == 2) {
                    editText.setBackgroundColor(color);
                    diProgress = progress;
                } else if (type == 3) {
                    // Replaces any earlier shadow with one of radius 1 and a 10 by 10 offset in
                    // the chosen colour.
                    editText.setShadowLayer(1, 10, 10, color);
                    yinProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The alpha is combined with currentColor, the hue last chosen on seekBar
                // regardless of tab.
                int color = getToumingColor(progress);
                if (type == 1) {
                    editText.setTextColor(color);
                    wenTrogress = progress;
                } else if (type == 2) {
                    editText.setBackgroundColor(color);
                    diTrogress = progress;
                } else if (type == 3) {
                    editText.setShadowLayer(1, 10, 10, color);
                    yinTrogress = progress;
                }
                // Shows the raw position, so 30 reads "30%" while the alpha digits are B3.
                toumingTv.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Maps 0 to 100 into fourteen bands about 7.14 wide, comparing the int against double bounds.
     * Example: 20 is above 14.28 and at most 21.42, so the third hue "FF0F0F" is chosen. A value
     * above 100 matches no branch and keeps the previous hue.
     */
    private int getColorFromProgress(int progress) {
        if (progress <= 7.14) {
            currentColor = "FFFFFF";
        } else if (progress <= 14.28) {
            currentColor = "000000";
        } else if (progress <= 21.42) {
            currentColor = "FF0F0F";
        } else if (progress <= 28.56) {
            currentColor = "F4B449";
        } else if (progress <= 35.7) {
            currentColor = "F6E41D";

        } else if (progress <= 42.84) {
            currentColor = "B7F236";

        } else if (progress <= 49.98) {
            currentColor = "00A917";

        } else if (progress <= 57.12) {
            currentColor = "25C5F3";

        } else if (progress <= 64.26) {
            currentColor = "1D75EF";

        } else if (progress <= 71.4) {
            currentColor = "0A36BB";

        } else if (progress <= 78.54) {
            currentColor = "8E58EE";

        } else if (progress <= 85.68) {
            currentColor = "F393F2";

        } else if (progress <= 92.82) {
            currentColor = "F1668A";

        } else if (progress <= 100) {
            currentColor = "EB27B1";

        }
        return getColor();
    }

    /**
     * Color.parseColor accepts "#AARRGGBB", so "#CC" joined with "FFFFFF" gives an ARGB int with
     * alpha 0xCC.
     */
    private int getColor() {
        String color = TouColor + currentColor;
        return Color.parseColor(color);
    }

    /**
     * Position 0 is fully opaque "#FF", and each further band of five lowers the alpha, ending at
     * "#00" for 96 to 100. Example: 23 falls in the band up to 25 and gives "#BF". Above 100, the
     * previous alpha is kept.
     */
    private int getToumingColor(int i) {
        if (i == 0) {
            TouColor = "#FF";
        } else if (i <= 5) {
            TouColor = "#F2";
        } else if (i <= 10) {
            TouColor = "#E6";
        } else if (i <= 15) {
            TouColor = "#D9";
        } else if (i <= 20) {
            TouColor = "#CC";
        } else if (i <= 25) {
            TouColor = "#BF";
        } else if (i <= 30) {
            TouColor = "#B3";
        } else if (i <= 35) {
            TouColor = "#A6";
        } else if (i <= 40) {
            TouColor = "#99";
        } else if (i <= 45) {
            TouColor = "#8C";
        } else if (i <= 50) {
            TouColor = "#80";
        } else if (i <= 55) {
            TouColor = "#73";
        } else if (i <= 60) {
            TouColor = "#66";
        } else if (i <= 65) {
            TouColor = "#59";
        } else if (i <= 70) {
            TouColor = "#4D";
        } else if (i <= 75) {
            TouColor = "#40";
        } else if (i <= 80) {
            TouColor = "#33";
        } else if (i <= 85) {
            TouColor = "#26";
        } else if (i <= 90) {
            TouColor = "#1A";
        } else if (i <= 95) {
            TouColor = "#0D";
        } else if (i <= 100) {
            TouColor = "#00";
        }
        return getColor();
    }

    /**
     * Pads bottomLay by the keyboard gap minus the bar's own height, so its contents sit above the
     * keyboard. Example: a gap of 800 and a bar height of 300 give padding of 500. The padingTop
     * checks make repeated layout passes during one show or hide do nothing.
     */
    private void setBottomLayHeight(int height, boolean isShow) {
        if (isShow) {
            if (padingTop == 0) {
                padingTop = height - bottomLay.getHeight();
                bottomLay.setPadding(0, 0, 0, padingTop);
                LogUtil.show("键盘顶起" + padingTop);
            }
        } else {
            if (padingTop > 0) {
                padingTop = 0;
                LogUtil.show("键盘收起来");
                bottomLay.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Called from the binder's click listeners; the view id picks the action, and callbacks are
     * skipped when no onEventDo is set.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.text_yanse:
                if (isJianpan) {
                    if (onEventDo != null) {
                        onEventDo.onHideSoftKey();
                    }
                }
                break;
            case R.id.wen_tv:
                // setView runs first so that the onProgressChanged calls fired by setProgress
                // apply the restored values to the new tab; SeekBar only calls back when the
                // position actually changes.
                setView(1);
                seekBar.setProgress(wenProgress);
                seekBar2.setProgress(wenTrogress);
                break;
            case R.id.di_tv:
                setView(2);
                seekBar.setProgress(diProgress);
                seekBar2.setProgress(diTrogress);
                break;
            case R.id.yin_tv:
                setView(3);
                seekBar.setProgress(yinProgress);
                seekBar2.setProgress(yinTrogress);
                break;
            case R.id.text_cancel:
                if (onEventDo != null)
                    onEventDo.onCancle();
                break;
            case R.id.text_jianpan:
                if (onEventDo != null)
                    onEventDo.onHideSoftKey();
                break;
            case R.id.text_done:
                if (isJianpan) {
                    if (onEventDo != null) {
                        onEventDo.onHideSoftKey();
                    }
                }
                // Hiding the cursor before drawing keeps it out of the exported image.
                editText.setCursorVisible(false);
                // The bitmap takes the edit text's current size; createBitmap throws if either
                // side is 0, as it is before the view is laid out.
                final Bitmap b = Bitmap.createBitmap(editText.getWidth(), editText.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                editText.draw(c);//building image by view
                if (onEventDo != null)
                    onEventDo.onSaveDone(b);
                break;
        }
    }

    /**
     * Highlights the chosen tab label in white and greys the other two; the seek bars are left
     * unchanged.
     */
    private void setView(int type) {
        this.type = type;
        wenTv.setTextColor(type == 1 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.grey));
        diTv.setTextColor(this.type == 2 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.grey));
        yinTv.setTextColor(this.type == 3 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.grey));
    }


    TextPaintView.onEventDo onEventDo;

    public TextPaintView.onEventDo getOnEventDo() {
        return onEventDo;
    }

    public void setOnEventDo(TextPaintView.onEventDo onEventDo) {
        this.onEventDo = onEventDo;
    }

    /**
     * Callbacks from the panel: cancel, a request to hide the soft keyboard, and the rendered text
     * bitmap when done is pressed.
     */
    public interface onEventDo {
        void onCancle();

        void onHideSoftKey();

        void onSaveDone(Bitmap bmp);
    }


}
