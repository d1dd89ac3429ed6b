/*
 * A save-choice dialog, seven eighths of the screen wide, that closes on outside taps and shows
 * itself from the constructor. onViewClicked maps back_lay to type 3, and maps draft_lay to 1 and
 * local_lay to 2 only for VIP users. Non-VIP taps on those two open the payment screen through
 * ActivityUtil.toPay instead. Every click ends in dismiss.
 */
package com.qx.vedio.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.util.UIUtils;
import com.qx.vedio.editor.util.Utils;

public class SaveVedioDialog extends Dialog {
    private Context activity = null;
    private LayoutInflater layoutInflater = null;
    /**
     * Can only be set after construction, when the dialog is already showing; if it is null,
     * clicks just dismiss.
     */
    private SaveListener listener;
    public SaveVedioDialog(Context activity) {
        super(activity);
        this.activity = activity;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
    }

    private void initWindow(){
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unlike the other dialogs here, a tap outside closes this one without calling the
        // listener.
        this.setCanceledOnTouchOutside(true);
        Window w = this.getWindow();
        w.getDecorView().setPadding(0,0,0,0);
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        w.setBackgroundDrawableResource(android.R.color.transparent);
        w.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = UIUtils.getScreenWidth(getContext())*7/8;
        w.setAttributes(lp);
    }
    public void setListerner(SaveListener listener){
        this.listener = listener;
    }
    private void init(){
        initWindow();
        View v1 = layoutInflater.inflate(R.layout.dialog_save_vedio, null);
        setContentView(v1);
        ButterKnife.bind(this,v1);
        show();
    }
    // 其他按钮（如取消）只关闭对话框
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_lay:{
                if (listener != null){
                    listener.onType(3);
                }
                break;
            }
            case R.id.draft_lay:
                // VIP status is checked at click time, not when the dialog opens.
                if (Utils.isVip()){
                    if (listener != null){
                        listener.onType(1);
                    }
                }else {
                    ActivityUtil.toPay(activity);
                }
                break;
            case R.id.local_lay:{
                if (Utils.isVip()){
                    if (listener != null){
                        listener.onType(2);
                    }
                }else {
                    ActivityUtil.toPay(activity);
                }
                break;
            }
        }
        // Runs for every id, including after the listener call and after opening the payment
        // screen.
        dismiss();
    }

    /**
     * onType receives 1 for draft_lay, 2 for local_lay and 3 for back_lay.
     */
    public interface SaveListener {
        void onType(int type);
    }

}
