/*
 * Phone-number login screen: the user requests a verification code, then submits the number
 * together with that code. Clicks arrive in onViewClicked, which checks the trimmed number before
 * it calls loadCode or loadLogin. Both of those show a loading dialog and dismiss it in either
 * callback. A successful code request starts bindRunnable, a one-second countdown on the shared
 * AppApplication.mHandler; its code field is both the displayed count and the lock that blocks new
 * code requests. A successful login stores the user data, sends LOGIN_SUCCESS on the event bus and
 * closes the screen a second later.
 */
package com.qx.vedio.editor.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.model.ApiService;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.LoginBean;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.model.bean.UserBindingBean;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.JsonUtil;
import com.qx.vedio.editor.util.Storage;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;

public class LoginActivity extends BaseActivity {
    EditText editText;
    EditText editCodeText;
    TextView codeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // bindRunnable reposts itself every second, so it is removed here; otherwise it would keep
        // writing to codeBtn after the activity is gone.
        AppApplication.mHandler.removeCallbacks(bindRunnable);
        super.onDestroy();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.code_btn:
                // code is below 60 only while a countdown runs, so further code requests are
                // ignored until it resets to 60.
                if(code<60)return;
                String phone = editText.getText().toString().trim();
                // A number passes only if it starts with 1 and has exactly 11 characters after
                // trimming. For example, " 13800000000 " passes, while the 10-character
                // "1380000000" shows the format toast.
                if (phone.startsWith("1") && phone.length() == 11) {
                    loadCode(phone);
                } else {
                    ToastUtils.showToast("请输入正确的手机号格式.");
                }
                break;
            case R.id.login_button:
                phone = editText.getText().toString().trim();
                // This local code shadows the countdown field for the rest of the switch.
                String code = editCodeText.getText().toString().trim();
                if (phone.startsWith("1") && phone.length() == 11) {
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.showToast("验证码不能为空.");
                    } else {
                        loadLogin(phone, code);
                    }
                } else {
                    ToastUtils.showToast("请输入正确的手机号格式.");
                }
                break;
            case R.id.yonghuxieyi_btn:
                ActivityUtil.intentActivity(this, PrivacyActivity.class);
                break;
        }
    }

    private void loadCode(String phone) {
        showLoadingDialog("发送验证码......");
        ApiService.getCode(phone, new ApiService.ApiListener() {
            @Override
            public void onSuccess(String response, int httpCode) {
                UserBindingBean getUserBinding = JsonUtil.parseJsonToBean(response, UserBindingBean.class);
                // Only a parsed body with code 200 counts as sent. If parsing returns null, or the
                // code is anything else, the toast shows the server's msg when it is non-empty and
                // otherwise a fixed fallback text.
                if (getUserBinding != null && getUserBinding.code == 200) {
                    // The first countdown tick runs 100 ms after success, and later ticks run
                    // every 1000 ms.
                    AppApplication.mHandler.postDelayed(bindRunnable, 100);
                } else {
                    ToastUtils.showToast(getUserBinding != null && !TextUtils.isEmpty(getUserBinding.msg) ? getUserBinding.msg : "发送失败");
                }
                dismissDialog();
            }

            @Override
            public void onFailure(String response, int httpCode) {
                ToastUtils.showToast("发送失败，请检查网络状态后重试.");
                dismissDialog();
            }
        });
    }

    /**
     * 60 means idle, and 0 to 59 mean a countdown is running.
     */
    int code = 60;
    private Runnable bindRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the first run shows 60 and sets 59, the runs continue down to showing 1 and
            // setting 0, and the next run resets to 60 and restores the plain label. That is 61
            // runs, about a minute.
            if (code == 0) {
                code = 60;
                codeBtn.setText("重新获取");

            } else {
                codeBtn.setText("重新获取(" + code + ")");
                code--;
                AppApplication.mHandler.postDelayed(this, 1000);
            }
        }
    };


    private void loadLogin(String phone, String code) {
        showLoadingDialog("登录中......");
        ApiService.getPhoneLogin(phone, code, new ApiService.ApiListener() {
            @Override
            public void onSuccess(String response, int httpCode) {
                LoginBean getLoginBean = JsonUtil.parseJsonToBean(response, LoginBean.class);
                // Same rule as the code request: only code 200 logs in, and a null parse or other
                // code shows msg or a fallback text.
                if (getLoginBean != null && getLoginBean.code == 200) {
                    LoginSucess(getLoginBean.data);
                } else {
                    ToastUtils.showToast(getLoginBean != null && !TextUtils.isEmpty(getLoginBean.msg) ? getLoginBean.msg : "登录失败");
                }
                dismissDialog();
            }

            @Override
            public void onFailure(String response, int httpCode) {
                ToastUtils.showToast("提交失败，请检查网络状态后重试.");
                dismissDialog();
            }
        });
    }

    private void LoginSucess(LoginBean.DataBean bean) {
        // The values are saved under fixed keys, and isWeChatLogin is set to false for a phone
        // login. Appending "" turns id and jwt into strings, so a null jwt is stored as the text
        // "null".
        Storage.saveString(AppApplication.mContext, "nickname", bean.nickname);
        Storage.saveBoolean(AppApplication.mContext, "isWeChatLogin", false);
        Storage.saveString(AppApplication.mContext, "clientId", bean.id + "");
        Storage.saveString(AppApplication.mContext, "jwt", bean.jwt + "");
        // With no vip object, the stored VIP value and the settingsBean fields keep whatever they
        // held before.
        if (bean.vip != null) {
            Storage.saveInt(AppApplication.mContext, "VIP", bean.vip.viptype);
            AppApplication.settingsBean.vipname = bean.vip.vipname;
            AppApplication.settingsBean.end_date = bean.vip.expired_at;
        }

        ToastUtils.showToast("登录成功");
        EventBusUtil.sendEvent(new TitleBusBean(Constant.LOGIN_SUCCESS, ""));
        // The screen closes 1000 ms after the event is sent.
        AppApplication.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }


}
