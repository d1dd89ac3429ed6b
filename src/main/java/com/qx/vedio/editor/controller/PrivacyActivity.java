/*
 * Fetches the privacy policy with ApiService.getPrivacy behind a loading dialog. It parses the
 * JSON into PrivacyBean and, if the code is 200 and data is present, replaces "{appname}" with the
 * app_name string and shows the result. Every other outcome shows the same connection-failure
 * toast. Each callback branch dismisses the dialog, and back only finishes.
 */
package com.qx.vedio.editor.controller;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.model.ApiService;
import com.qx.vedio.editor.model.bean.PrivacyBean;
import com.qx.vedio.editor.util.JsonUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;

public class PrivacyActivity extends BaseActivity {

    TextView msgText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        showLoadingDialog("loading...");
        ApiService.getPrivacy(new ApiService.ApiListener() {
            @Override
            public void onSuccess(String result, int code) {
                PrivacyBean bean = JsonUtil.parseJsonToBean(result,PrivacyBean.class);
                if (bean != null && bean.code == 200 && bean.data != null){
                    // Errors while building the text, such as a null privacy_policy, lead to the
                    // failure toast instead of a crash.
                    try {
                        String text = bean.data.privacy_policy.replace("{appname}",getResources().getString(R.string.app_name));
                        msgText.setText(text);
                    }catch (Exception e){
                        ToastUtils.showToast("连接服务器失败，请检查网络连接状态...退出重试！");
                    }
                }else {
                    ToastUtils.showToast("连接服务器失败，请检查网络连接状态...退出重试！");
                }
                // This runs after both the shown and the failed branch, so the dialog never stays
                // open after a response.
                dismissDialog();
            }

            @Override
            public void onFailure(String result, int code) {
                ToastUtils.showHandlerToast("连接服务器失败，请检查网络连接状态...退出重试！");
                dismissDialog();
            }
        });
    }

    public void onViewClicked() {
        finish();
    }

}
