/*
 * Asks the user to confirm leaving a screen and reports the choice through BackListener. The
 * constructor sets up a full-width window and binds the layout without showing it. Callers
 * register a listener and call show(int) to fill in the texts and display the dialog. Each button
 * closes the dialog and notifies the listener.
 */
package com.qx.vedio.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.UIUtils;

public class BackDialog extends Dialog {

    TextView message;

    TextView backBtn;

    TextView cancelBtn;

    TextView titleTv;

    private Context activity = null;
    private LayoutInflater layoutInflater = null;

    public BackDialog(Context context) {
        super(context);
        this.activity = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
    }


    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Takes the full screen width, unlike the 8/9 width used by ApkUpdateDialog.
        lp.width = UIUtils.getScreenWidth(getContext());
        dialogWindow.setAttributes(lp);
    }

    private void init() {
        initWindow();
        View rootView = layoutInflater.inflate(R.layout.dialog_back, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
    }

    private int type;

    public void show(int type) {
        this.type = type;
        // Only type 0 sets texts; any other value shows whatever the layout or an earlier call
        // left in the views.
        if (type == 0) {
            backBtn.setText("离开");
            cancelBtn.setText("取消");
            message.setText("确定要离开该界面吗？下次进入时需要重新扫描数据哦！");
        }
        show();
    }

    private BackListener listener;

    public void setListener(BackListener listener) {
        this.listener = listener;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // On leave the listener runs before dismiss, while on cancel the dialog is closed
                // first; with a null listener either button just closes it.
                if (listener != null) {
                    listener.onOK();
                }
                dismiss();
                break;
            case R.id.cancel_btn:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }


    /**
     * Callback for the two buttons: onOK answers the leave button and onCancel the cancel button.
     */
    public interface BackListener {
        public void onOK();

        public void onCancel();
    }
}
