/*
 * Fetches the user agreement text from the server and shows it. init sets the heading, shows the
 * loading dialog and calls ApiService.getAgreement, whose callback fills msgText or shows an error
 * toast. The dialog is dismissed on both success and failure, which matters because the
 * one-argument showLoadingDialog makes it non-cancelable.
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

/**
 * 用户协议页面
 */
public class AgreementActivity extends BaseActivity {

    TextView msgText;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        // Uses the activity_privacy layout; init replaces the heading text.
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        title.setText("用户协议");
        showLoadingDialog("loading...");
        ApiService.getAgreement(new ApiService.ApiListener() {
            @Override
            public void onSuccess(String s,int id) {
                PrivacyBean data = JsonUtil.parseJsonToBean(s, PrivacyBean.class);
                // The text is shown only when parsing returned an object with code 200 and a
                // non-null data part. Anything else gets the error toast.
                if (data != null && data.code == 200 && data.data!=null) {
                  try {
                      // Every "{appname}" placeholder is replaced with the app_name string. A null
                      // agreement makes replace throw, and the catch turns that into a toast.
                      String agreement = data.data.agreement.replace("{appname}", getResources().getString(R.string.app_name));
                      msgText.setText(agreement);
                  }catch (Exception e){
                      ToastUtils.showToast("连接服务器失败，请检查网络连接状 态...退出重试！");
                  }
                } else {
                    ToastUtils.showToast("连接服务器失败，请检查网络连接状态...退出重试！");
                }
                // Runs after both branches, so the dialog also closes when the response was
                // rejected.
                dismissDialog();
            }

            @Override
            public void onFailure(String s, int id) {
                ToastUtils.showHandlerToast("连接服务器失败，请检查网络连接状态...退出重试！");
                dismissDialog();
            }
        });
    }


    public void onViewClicked() {
        finish();
    }
}
