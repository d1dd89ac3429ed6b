/*
 * Shows a one-button message dialog whose title, text and button label come from the constructor.
 * init sizes the window, binds the views, fills them and shows the dialog before the constructor
 * returns. As a result, setListerner is called on a dialog that is already visible. Pressing OK
 * calls the listener, if one is set, and then closes the dialog.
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

public class CommonDialog extends Dialog {

    TextView titleTv;

    TextView dscTv;

    TextView okTv;

    private Context activity = null;
    private LayoutInflater layoutInflater = null;
    private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH-mm-ss");

    public CommonDialog(Context context, String title, String dsc, String btn) {
        super(context);
        this.activity = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init(title, dsc, btn);
    }


    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside closes the dialog without calling onOK, so the listener is not told
        // about that exit.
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
        // For a 720-pixel screen this gives 720*8/9 = 640 pixels.
        lp.width = widh * 8 / 9;
        dialogWindow.setAttributes(lp);
    }

    private CommonListener listener;

    public void setListerner(CommonListener listener) {
        this.listener = listener;
    }

    private void init(String title, String dsc, String btn) {
        initWindow();
        View rootView = layoutInflater.inflate(R.layout.dialog_common, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
        // The fields are set only after ButterKnife.bind, since they are null until then.
        titleTv.setText(title);
        dscTv.setText(dsc);
        okTv.setText(btn);
        show();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                if (listener != null) {
                    listener.onOK();
                }
                dismiss();
                break;
        }
    }

    /**
     * The only callback is onOK; closing by outside touch or Back gives no signal.
     */
    public interface CommonListener {
        public void onOK();
    }
}
