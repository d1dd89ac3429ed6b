/*
 * A non-cancelable dialog, nine tenths of the screen wide, showing a title and a
 * ProgressVedioView. It is not shown on construction; showViewProgress both opens it on the first
 * call and updates the progress on every later call, so callers simply call it repeatedly with new
 * values.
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
import com.qx.vedio.editor.view.ProgressVedioView;

public class ProgressVedioDialog extends Dialog {
    TextView titleTv;
    ProgressVedioView progressV;
    private Context activity = null;
    private LayoutInflater layoutInflater = null;

    public ProgressVedioDialog(Context activity) {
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
        lp.width = UIUtils.getScreenWidth(getContext())*9/10;
        w.setAttributes(lp);
    }

    private void init(){
        initWindow();
        View v1 = layoutInflater.inflate(R.layout.dialog_vedio_progress, null);
        setContentView(v1);
        ButterKnife.bind(this,v1);
    }

    /**
     * 更新进度，未显示时设置标题并显示
     */
    public void showViewProgress(String title,int progress) {
        // Once showing, only the progress changes, and the title argument of later calls is
        // ignored.
        if (isShowing()){
            progressV.setViewProgress(progress);
        }else {
            titleTv.setText(title);
            progressV.setViewProgress(progress);
            // show() can throw when the owning window is no longer valid. The exception is
            // swallowed, so the progress is set but the dialog stays hidden, and the next call
            // tries to show again.
            try {
                this.show();
            }catch (Exception e){

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
