/*
 * Full-screen text editor whose TextPaintView hands back a rendered Bitmap, which this screen
 * forwards as a WRITE_TXT_COMPLETE event before closing. Cancel and the back button close it
 * without posting anything.
 */
package com.qx.vedio.editor.controller.activity2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.EventMessage;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.view.TextPaintView;

/**
 * 文字编辑
 */
public class TxtAddWriteTxtActivity extends PloyBaseActivity implements View.OnClickListener {
    private static final String TAG = TxtAddWriteTxtActivity.class.getSimpleName();
    /**
     * The editor view is created in code and is the entire content, so nothing else is laid out on
     * this screen.
     */
    TextPaintView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new TextPaintView(this);
        setContentView(view);
        getLeftImg().setOnClickListener(this);
        getCenterTxt().setText("文字输入");
        view.setOnEventDo(new TextPaintView.onEventDo() {
            @Override
            public void onCancle() {

                // Cancelling posts no event, so the calling screen adds nothing.
                finish();
            }

            @Override
            public void onSaveDone(Bitmap bitmap) {
                // WRITE_TXT_COMPLETE with a Bitmap is what TxtAddActivity.onReceiveEvent expects.
                // It is posted before finish so that the bitmap is sent first.
                EventBusUtil.sendEvent(new EventMessage<>(Constant.WRITE_TXT_COMPLETE, bitmap));
                finish();
            }

            @Override
            public void onHideSoftKey() {
                // The editor asks the screen to hide the keyboard because it needs the activity's
                // focused window.
                hideSoftKeyboard(TxtAddWriteTxtActivity.this);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // The back image only closes the screen, discarding any unsaved text.
        if (view.getId() == R.id.iv_bbqm_basetitle_leftbackimg) {
            finish();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard(Activity activiyt) {
        // Nothing happens when no view has focus, since there is no window token to act on.
        View view = activiyt.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activiyt.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInputFromWindow toggles the keyboard for the focused view's window instead
            // of forcing it hidden.
            inputMethodManager.toggleSoftInputFromWindow(view.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
