/*
 * Dialog that sends the user to this app's system settings page, or reports a refusal. The
 * constructor stores the context and listener, then init sets up the window, inflates
 * dialog_permission, binds its views and shows the dialog. Callers never need to call show. Cancel
 * calls onFail and dismisses. OK opens the app-details settings screen and dismisses without
 * calling the listener.
 */
package com.qx.vedio.editor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import java.text.SimpleDateFormat;

public class PermissionDialog extends Dialog {
    TextView titleV;

    private Context activity = null;
    private LayoutInflater layoutInflater = null;

    private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH-mm-ss");
    private PermissionListener listener;


    public PermissionDialog(Context context, PermissionListener listener) {
        super(context);
        activity = context;
        this.listener = listener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
    }

    /**
     * requestWindowFeature must come before setContentView, which is why init calls this method
     * before inflating.
     */
    private void initWindow() {
        // 隐藏对话框标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 点击外围时dialog不消失
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置dialog的背景透明
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 设置window在界面中的位置
        window.setGravity(Gravity.CENTER);
        // 设置window在界面中的显示区域的宽
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Integer math multiplies before dividing: a 1080 px screen gives 1080*4/5 = 864 px.
        windowParams.width = UIUtils.getScreenWidth(getContext()) * 4 / 5;// 手机宽度的4/5

        window.setAttributes(windowParams);
    }


    private void init() {
        initWindow();
        View view = layoutInflater.inflate(R.layout.dialog_permission, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Shows at the end of construction, once the views are bound.
        show();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                if (listener != null) {
                    // The listener may be null; in that case cancel only closes the dialog.
                    listener.onFail();
                }
                dismiss();
                break;
            case R.id.ok_btn:
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI points the settings screen at this app's own package.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                dismiss();
                break;
        }
    }

    /**
     * Returning false without calling super skips Dialog's back-key tracking, so the back key does
     * not cancel the dialog. The user has to press one of the buttons.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


    public interface PermissionListener {
        void onFail();
    }
}
