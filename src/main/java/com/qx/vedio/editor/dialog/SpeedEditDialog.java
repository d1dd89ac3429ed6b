/*
 * A non-cancelable input dialog, eight ninths of the screen wide, that shows itself on
 * construction and reports a whole number through speedListener.onOK. The ok button parses the
 * trimmed text. Empty or non-integer input shows a toast and leaves the dialog open for another
 * try, and cancel dismisses without calling the listener.
 */
package com.qx.vedio.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.UIUtils;

import java.text.SimpleDateFormat;

public class SpeedEditDialog extends Dialog {
    EditText inputNum;
    private Context activity = null;
    private LayoutInflater layoutInflater = null;
    private SimpleDateFormat format;
    /**
     * Set through setListerner after construction; if it is null, a valid entry still dismisses.
     */
    private speedListener listener;

    public SpeedEditDialog(Context activity) {
        super(activity);
        format = new SimpleDateFormat("MM-dd HH-mm-ss");
        this.activity = activity;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
    }

    private void initWindow(){
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        Window w = this.getWindow();
        w.getDecorView().setPadding(0,0,0,0);
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        w.setBackgroundDrawableResource(android.R.color.transparent);
        w.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = UIUtils.getScreenWidth(getContext())* 8/9;
        w.setAttributes(lp);
    }
    public void setListerner(speedListener listener){
        this.listener = listener;
    }
    private void init(){
        initWindow();
        View v1 = layoutInflater.inflate(R.layout.dialog_speed_edit, null);
        setContentView(v1);
        ButterKnife.bind(this,v1);
        show();
    }
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.ok_btn:{
                // Trimming lets " 5 " parse as 5, and makes all-blank input count as empty.
                String str = inputNum.getText().toString().trim();
                if (!TextUtils.isEmpty(str)){
                    int sec;
                    try {
                        // Integer.valueOf accepts a leading sign, so "-3" reaches onOK as -3. By
                        // contrast, "1.5" or a value past the int range, such as "99999999999",
                        // throws.
                        sec = Integer.valueOf(str);
                    } catch (NumberFormatException e) {
                        ToastUtils.showToast("请输入秒数");
                        // This break leaves the switch before dismiss, so the dialog stays open
                        // after the toast.
                        break;
                    }
                    if (listener != null){
                        listener.onOK(sec);
                    }
                    // Dismisses after the listener call, whether or not a listener is set.
                    dismiss();
                }else {
                    ToastUtils.showToast("请输入秒数");
                }

                break;
            }
        }
    }

    /**
     * onOK receives the integer parsed from inputNum.
     */
    public interface speedListener {
        void onOK(int speed);
    }

}
