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
import com.qx.vedio.editor.model.bean.UserBindingBean;
import com.qx.vedio.editor.util.JsonUtil;
import com.qx.vedio.editor.util.Storage;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;

/**
 * Binds a phone number to the user after SMS verification. The phone field is prefilled from
 * Utils.getPhone. The code button checks the number and calls ApiService.getCode; on success
 * bindRunnable starts a countdown on the shared AppApplication.mHandler that blocks new requests.
 * Submit checks the phone and code, then calls getUserBinding; on success it saves the phone under
 * "phone" in Storage and finishes. The int field code is both the countdown counter and the
 * cooldown flag.
 */
public class UserBindingActivity extends BaseActivity {

    EditText editText;
    EditText editCodeText;
    TextView codeBtn;

    /**
     * A value of 60 means idle; below 60 means a countdown is running.
     */
    int code = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_user_binding);
        ButterKnife.bind(this);
        editText.setText(Utils.getPhone());
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.code_btn:
                // This blocks new code requests while the countdown runs; code returns to 60 only
                // when it reaches 0.
                if (code < 60){
                    return;
                }
                String phoneText = editText.getText().toString().trim();
                // The number must be exactly 11 characters and start with "1". A 10-digit entry or
                // one that starts with "0" is rejected.
                if (!phoneText.startsWith("1") || phoneText.length() != 11) {
                    ToastUtils.showToast("请输入正确的手机号格式.");
                    return;
                }
                loadCode(phoneText);
                break;
            case R.id.user_binding_button:
                String phone = editText.getText().toString().trim();
                // This local String hides the int countdown field, which is not touched here.
                String code = editCodeText.getText().toString().trim();
                if (!phone.startsWith("1") || phone.length() != 11) {
                    ToastUtils.showToast("请输入正确的手机号格式.");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("验证码不能为空.");
                } else {
                    loadPayBind(phone, code);
                }
                break;
        }
    }

    private void loadCode(String phone) {
        showLoadingDialog("loading......");
        ApiService.getCode(phone, new ApiService.ApiListener() {
            @Override
            public void onSuccess(String result, int code) {
                UserBindingBean bean = JsonUtil.parseJsonToBean(result, UserBindingBean.class);
                if (bean == null || bean.code != 200) {
                    // The server's msg is shown when present; a parse failure or empty msg gives
                    // the generic message.
                    ToastUtils.showToast(bean == null || TextUtils.isEmpty(bean.msg) ? "发送失败" : bean.msg);
                } else {
                    // The countdown starts only after the server accepts the request. The first
                    // tick comes after 100 ms and shows 60.
                    AppApplication.mHandler.postDelayed(bindRunnable, 100);
                }
                dismissDialog();
            }

            @Override
            public void onFailure(String result, int code) {
                ToastUtils.showToast("发送失败，请检查网络状态后重试.");
                dismissDialog();
            }
        });
    }

    /**
     * 验证码重新获取倒计时
     */
    private Runnable bindRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks show 60 down to 1, one per second. At 0 the counter resets to 60, which lets
            // codeBtn send requests again, and the chain stops.
            if (code == 0){
                code = 60;
                codeBtn.setText("重新获取");
            }else {
                codeBtn.setText("重新获取("+code+")");
                code--;
                AppApplication.mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so that a queued tick cannot update codeBtn on a
        // destroyed screen.
        AppApplication.mHandler.removeCallbacks(bindRunnable);
        super.onDestroy();
    }

    /**
     * phone is final for use inside the callback. Inside onSuccess and onFailure, the int
     * parameter code hides this String parameter.
     */
    private void loadPayBind(final String phone, String code) {
        showLoadingDialog("loading......");
        ApiService.getUserBinding(phone, code, new ApiService.ApiListener() {
            @Override
            public void onSuccess(String result, int code) {
                UserBindingBean bean = JsonUtil.parseJsonToBean(result, UserBindingBean.class);
                if (bean == null || bean.code != 200) {
                    ToastUtils.showToast(bean == null || TextUtils.isEmpty(bean.msg) ? "发送失败" : bean.msg);
                } else {
                    // The phone is stored only after the server confirms the binding.
                    Storage.saveString(AppApplication.mContext,"phone",phone);
                    ToastUtils.showToast("提交成功");
                    finish();
                }
                dismissDialog();
            }

            @Override
            public void onFailure(String result, int code) {
                ToastUtils.showToast("提交失败，请检查网络状态后重试.");
                dismissDialog();
            }
        });
    }
}
