/*
 * Shows a confirm-or-cancel message dialog that is built once and shown on demand. The constructor
 * sizes the window and binds the layout without displaying it. showMsg sets the text and shows the
 * dialog, and the OK button calls the listener before closing. Its nested CommonListener is a
 * separate type from CommonDialog.CommonListener.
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

import java.text.SimpleDateFormat;

public class CopyDialog extends Dialog {

    TextView titleTv;

    TextView dscTv;

    TextView okTv;

    private Context activity = null;
    private LayoutInflater layoutInflater = null;
    private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH-mm-ss");

    public CopyDialog(Context context) {
        super(context);
        this.activity = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
    }


    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside closes the dialog without calling onOK.
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        //获取屏幕的宽度
        int widh = UIUtils.getScreenWidth(getContext());
        // A 1080-pixel screen gives 1080*8/9 = 960 pixels.
        lp.width = widh * 8 / 9;
        dialogWindow.setAttributes(lp);
    }

    private CommonListener listener;

    public void setListerner(CommonListener listener) {
        this.listener = listener;
    }

    private void init() {
        initWindow();
        View rootView = layoutInflater.inflate(R.layout.dialog_copy, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);

    }

    public void showMsg(String msg) {
        // While the dialog is showing, a new message is dropped rather than replacing the text, so
        // of several quick calls only the first is shown.
        if (!isShowing()) {
            dscTv.setText(msg);
            show();
        }

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancel closes silently; the listener hears only about OK.
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.ok_btn:
                if (listener != null) {
                    listener.onOK();
                }
                dismiss();
                break;
        }
    }

    public interface CommonListener {
        public void onOK();

    }
}
