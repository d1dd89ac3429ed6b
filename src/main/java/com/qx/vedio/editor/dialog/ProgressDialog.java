/*
 * A non-cancelable progress dialog, nine tenths of the screen wide, around a ProgressView. Unlike
 * several dialogs here, the constructor does not show it: show(String) sets the title, starts the
 * view and shows. setLimit and setNormLimit forward only while showing, and Cancel drives the view
 * to 100 before dismissing shortly after.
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
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.UIUtils;
import com.qx.vedio.editor.view.ProgressView;

public class ProgressDialog extends Dialog {
    TextView titleTv;
    ProgressView progressV;
    private Context activity = null;
    private LayoutInflater layoutInflater = null;

    public ProgressDialog(Context activity) {
        super(activity);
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
        // Multiplies before dividing so integer division loses less; for example, a 1080px screen
        // gives 1080*9/10 = 972px.
        lp.width = UIUtils.getScreenWidth(getContext())*9/10;
        w.setAttributes(lp);
    }

    private void init(){
        initWindow();
        View v1 = layoutInflater.inflate(R.layout.dialog_progress, null);
        setContentView(v1);
        ButterKnife.bind(this,v1);
    }

    /**
     * 设置标题并显示进度
     */
    public void show(String title) {
        titleTv.setText(title);
        // start() runs on every call, including repeated shows of the same dialog.
        progressV.start();
        this.show();
    }

    /**
     * Values passed while the dialog is hidden are dropped, not queued, so call this only after
     * show(String).
     */
    public void setLimit(int limit){
        if (isShowing()){
            progressV.setLimit(limit);
        }
    }

    public void setNormLimit(int limit){
        if (isShowing()){
            progressV.setNormLimit(limit);
        }
    }

    /**
     * Sets the limit to 100 first so the bar can reach full, then dismisses 200 ms later on the
     * view's handler, leaving the completed bar briefly visible.
     */
    public void Cancel(){
        progressV.setLimit(100);
        progressV.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },200);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
