/*
 * Shows a full-screen, centered membership prompt with a close icon and a pay button. The
 * constructor sizes the window and calls show() before it inflates and binds the layout, and then
 * sets the title text to bold. Tapping outside does not close the dialog, and key-down events skip
 * the Dialog's own handling. The dialog closes only through its two buttons, and the pay button
 * opens the payment screen only when Utils.isVip() is false.
 */
package com.qx.vedio.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.util.UIUtils;
import com.qx.vedio.editor.util.Utils;

public class VipDialog extends Dialog {
    private Context activity = null;
    private LayoutInflater layoutInflater = null;
    ImageView iv_closed;
    TextView tv_title;
    ImageView iv_goto_pay;

    public VipDialog(Context context) {
        super(context);
        activity = context;
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps are ignored, so only the close icon or the pay button can dismiss the
        // prompt.
        this.setCanceledOnTouchOutside(false);

        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);

        // Both width and height are set to the screen size, so the transparent window covers the
        // whole display.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = UIUtils.getScreenWidth(getContext());
        lp.height = UIUtils.getScreenHeight(getContext());
        window.setAttributes(lp);
        // The dialog is shown here, before init inflates and sets the content view.
        show();
    }

    private void init() {
        initWindow();
        View view = layoutInflater.inflate(R.layout.dialog_vip, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // This runs after binding, because tv_title stays null until ButterKnife.bind fills it.
        tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_closed:
                dismiss();
                break;
            case R.id.iv_goto_pay:
                // A user who is already a member skips the payment screen, and the dialog is
                // dismissed either way.
                if(!Utils.isVip()){
                    ActivityUtil.toPay(activity);
                }
                dismiss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling the superclass, so Dialog's default key-down handling
        // never runs for this dialog.
        return false;
    }

}
