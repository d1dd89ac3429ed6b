/*
 * Shows a centered confirmation dialog whose title is given by the caller. The constructor sets up
 * the window, inflates and binds the layout, sets the title and shows the dialog, so a
 * deleteListener is attached after it is already on screen. Cancel only dismisses the dialog. OK
 * calls onOK on the listener, if one is set, and then dismisses.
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

public class deleteDialog extends Dialog {
    private Context activity = null;

    private LayoutInflater layoutInflater = null;
    TextView titleV;
    private deleteListener listener;
    private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH-mm-ss");

    /**
     * The title is passed in here because init writes it into titleV before the dialog is shown.
     */
    public deleteDialog(Context context,String title) {
        super(context);
        activity = context;
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init(title);
    }

    /**
     * 初始化窗体信息
     */
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps do not close the dialog, so the user must press one of the two buttons.
        this.setCanceledOnTouchOutside(false);

        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The multiplication runs before the integer division, so a 1080-pixel screen gives 8640 /
        // 9 = 960. Dividing 8 by 9 first would give 0.
        layoutParams.width = UIUtils.getScreenWidth(getContext()) * 8/9;
        window.setAttributes(layoutParams);
    }

    /**
     * The listener is read only when OK is pressed, so setting it after the constructor has shown
     * the dialog still works.
     */
    public void setListerner(deleteListener listerner){
        this.listener=listerner;
    }

    private void init(String titleStr) {
        initWindow();
        View view = layoutInflater.inflate(R.layout.dialog_delete, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Setting the text has to follow ButterKnife.bind, because titleV is null until binding
        // fills it.
        titleV.setText(titleStr);
        show();
    }

    public interface deleteListener {
        void onOK();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.ok_btn:
                // Without a listener, OK still closes the dialog but triggers nothing.
                if(listener!=null){
                    listener.onOK();
                }
                dismiss();
                break;
        }
    }
}
