/*
 * Presents a full-screen dialog that can only be left through its two controls. The close icon
 * just dismisses it, while goToKefu passes the stored context to Utils.OpenCustom before
 * dismissing. Construction shows the window and then inflates and binds the layout, so the dialog
 * is visible as soon as the constructor returns.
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
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.UIUtils;
import com.qx.vedio.editor.util.Utils;
import com.qx.vedio.editor.view.CustomTextView;

public class DeleteAccountDialog extends Dialog {
    private Context activity = null;
    private LayoutInflater layoutInflater = null;

    ImageView iv_closed;
    CustomTextView goToKefu;

    public DeleteAccountDialog(Context context) {
        super(context);
        this.activity = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Width and height are both set to the screen size, so the dialog covers the whole screen
        // rather than the 8/9 width used by CommonDialog.
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        int screenWidth = UIUtils.getScreenWidth(getContext());
        int screenHeight = UIUtils.getScreenHeight(getContext());
        params.width = screenWidth;
        params.height = screenHeight;
        dialogWindow.setAttributes(params);

        // show() runs here, before init calls setContentView, so the content is added to a window
        // already on screen.
        show();
    }

    private void init() {
        initWindow();
        View rootView = layoutInflater.inflate(R.layout.dialog_delete_account, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
    }

    /**
     * Returning false without calling super keeps Back from cancelling; with outside touches also
     * disabled, only the two controls close the dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_dialog_delete_account_closed:
                dismiss();
                break;
            case R.id.ctv_dialog_delete_account_goto_kefu:
                Utils.OpenCustom(activity);
                dismiss();
                break;
        }
    }
}
