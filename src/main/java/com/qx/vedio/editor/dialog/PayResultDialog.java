/*
 * A centered, untitled dialog for a payment result with cancel, ok and custom buttons. The
 * constructor builds the window and content but does not show it; setPayListener stores the
 * listener and then shows the dialog. Cancel closes it. Ok and custom only forward to the listener
 * and leave the dialog open, so the listener or a later cancel must close it. Touching outside and
 * the Back key do not dismiss it.
 */
package com.qx.vedio.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.UIUtils;

public class PayResultDialog extends Dialog {

    private Context activity = null;
    private LayoutInflater layoutInflater = null;
    public static PayResultDialog instance;

    public PayResultDialog(Context context) {
        super(context);
        this.activity = context;
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
    }


    /**
     * Must run before setContentView in init, because window features cannot be requested once
     * content is set.
     */
    private void initWindow() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives
        // 1080*5/6 = 900. The height is left as the window already had it.
        params.width = UIUtils.getScreenWidth(getContext()) * 5 / 6;
        window.setAttributes(params);
    }

    private void init() {
        initWindow();
        View view = this.layoutInflater.inflate(R.layout.dialog_pay_result, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Not calling super leaves Back presses untracked, so Dialog's default cancel on Back does not
     * happen.
     */
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
        return false;
    }

    private PayListener listener;

    /**
     * Setting the listener is also what displays the dialog, so calling it a second time calls
     * show again.
     */
    public void setPayListener(PayListener listener) {
        this.listener = listener;
        show();
    }

    @OnClick({R.id.cancel_btn, R.id.ok_btn, R.id.custom_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only cancel dismisses; the ok and custom branches leave the dialog visible.
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.ok_btn:
                if (listener != null) {
                    listener.onOk();
                }
                break;
            case R.id.custom_btn:
                if (listener != null) {
                    listener.onCustom();
                }
                break;
        }
    }

    public interface PayListener {
        void onOk();

        void onCustom();
    }
}
