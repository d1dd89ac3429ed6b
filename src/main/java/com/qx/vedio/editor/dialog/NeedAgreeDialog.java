/*
 * A full-screen dialog with a bold title and two buttons that shows itself as soon as it is
 * constructed. The constructor sets up the window, inflates the layout and binds the views, in
 * that order. Both buttons go through onViewClicked, which dismisses the dialog and tells an
 * optional OnEventListener which choice was made. Touching outside the dialog does not close it,
 * and onKeyDown does not hand keys to Dialog.
 */
package com.qx.vedio.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.UIUtils;

public class NeedAgreeDialog extends Dialog {

    private Context activity = null;
    private LayoutInflater layoutInflater = null;
    TextView mTitle;
    TextView mLeftCancle;
    TextView mRightSure;
    private OnEventListener listener;

    public NeedAgreeDialog(Context context) {
        super(context);
        // The context is kept only to look up the LayoutInflater used in init.
        this.activity = context;
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
    }


    /**
     * requestWindowFeature must come before setContentView, which is why init calls this first.
     */
    private void initWindow() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height both come from the screen size, so the window covers the whole display
        // and the layout places the visible content itself.
        params.width = UIUtils.getScreenWidth(getContext());
        params.height = UIUtils.getScreenHeight(getContext());
        window.setAttributes(params);
    }

    private void init() {
        initWindow();
        View view = this.layoutInflater.inflate(R.layout.dialog_need_agree, null);
        setContentView(view);
        // Binding fills mTitle and the buttons, so the typeface call below depends on this running
        // first.
        ButterKnife.bind(this, view);
        mTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Showing from inside init means every new instance is already on screen before the caller
        // can call setListener.
        show();
    }

    /**
     * Returning false without calling super leaves Back key presses untracked, so they do not take
     * Dialog's default cancel path and only the buttons close it.
     */
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
        return false;
    }

    @OnClick({R.id.tv_left_cancle, R.id.tv_right_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancel notifies the listener before dismissing; sure dismisses first and then
            // notifies, so onSure runs with the dialog already gone.
            case R.id.tv_left_cancle:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_right_sure:
                dismiss();
                if (listener != null) {
                    listener.onSure();
                }
                break;
        }
    }

    /**
     * This can be set after the dialog is already visible; a button pressed while it is still null
     * only dismisses.
     */
    public void setListener(OnEventListener listener) {
        this.listener = listener;
    }

    public interface OnEventListener {
        void onCancel();

        void onSure();

    }
}
