/*
 * Dialog asking the user to accept the user agreement and privacy policy before logging in, built
 * and shown at construction. init sizes the window, inflates dialog_privacy22, binds views, then
 * styles a sentence so that its two bracketed titles are orange links. Those links open
 * AgreementActivity or PrivacyActivity through ActivityUtil. OK dismisses and calls onOK; cancel
 * dismisses with no callback.
 */
package com.qx.vedio.editor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.controller.AgreementActivity;
import com.qx.vedio.editor.controller.PrivacyActivity;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.util.UIUtils;

public class PrivacyLoginDialog extends Dialog {
    TextView flagText;
    TextView title;

    private BaseActivity activity = null;
    private LayoutInflater layoutInflater = null;
    private PriListener listener;

    public PrivacyLoginDialog(Context context, PriListener listener) {
        super(context);
        // The context must be a BaseActivity, or this cast throws ClassCastException before
        // anything is shown.
        activity = (BaseActivity) context;
        this.listener = listener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
    }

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
        // Integer math multiplies before dividing: a 1080 px screen gives 1080*7/8 = 945 px.
        windowParams.width = UIUtils.getScreenWidth(getContext()) * 7 / 8;// 手机宽度的7/8

        window.setAttributes(windowParams);
    }


    private void init() {
        initWindow();
        View view = layoutInflater.inflate(R.layout.dialog_privacy22, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        // Span offsets below come from the lengths of prefixes of this sentence, so any edit to
        // the text must be repeated in those prefix strings.
        SpannableString spaStr1 = new SpannableString(
                "在您登录本应用之前,请您仔细阅读《用户协议》与《隐私政策》。我们将严格按照您同意的各项条款使用您的各项信息，以便为您提供更好的服务。");

        // The agreement span runs from the end of the 16-character prefix to character 22,
        // covering the full six-character bracketed title.
        spaStr1.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                ActivityUtil.intentActivity(activity, AgreementActivity.class);
            }
        }, "在您登录本应用之前,请您仔细阅读".length(), "在您登录本应用之前,请您仔细阅读《用户协议》".length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // ForegroundColorSpan
        spaStr1.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF8A32")),
                "在您登录本应用之前,请您仔细阅读".length(), "在您登录本应用之前,请您仔细阅读《用户协议》".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 隐私政策
        spaStr1.setSpan(new ClickableSpan() {

            // The policy span starts after the one connecting character at index 22 and ends at
            // 29, again covering the brackets.
            @Override
            public void onClick(View widget) {
                ActivityUtil.intentActivity(activity, PrivacyActivity.class);
            }
        }, "在您登录本应用之前,请您仔细阅读《用户协议》与".length(),
                "在您登录本应用之前,请您仔细阅读《用户协议》与《隐私政策》".length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // ForegroundColorSpan
        spaStr1.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF8A32")),
                "在您登录本应用之前,请您仔细阅读《用户协议》与".length(),
                "在您登录本应用之前,请您仔细阅读《用户协议》与《隐私政策》".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        flagText.setText(spaStr1);
        // Without LinkMovementMethod, taps on the text never reach the ClickableSpan onClick
        // handlers.
        flagText.setMovementMethod(LinkMovementMethod.getInstance()); // 开始响应点击事件

        show();
    }


    public interface PriListener {
        void onOK();
    }

    /**
     * OK dismisses first, then notifies the listener if one was given; cancel only dismisses.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                dismiss();
                if (listener != null) {
                    listener.onOK();
                }
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }

    /**
     * Returning false without calling super skips Dialog's back-key tracking, so the back key
     * cannot close the dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


}
