/*
 * Sends user feedback text and an optional phone number to the server. A click on feek_check runs
 * loadFeedBack, which rejects empty feedback, shows the loading dialog and calls
 * ApiService.getFeedBack. The callback reports the outcome with a toast and closes the dialog on
 * both the success and failure paths.
 */
package com.qx.vedio.editor.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.model.ApiService;
import com.qx.vedio.editor.model.bean.FeekBean;
import com.qx.vedio.editor.util.JsonUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;

public class FeedBackActivity extends BaseActivity {

    EditText feedbackTv;
    EditText phoneTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_feedback);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ButterKnife.bind(this);
        init();
    }

    private void init() {

    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.feek_check:
                loadFeedBack();
                break;
        }
    }

    private void loadFeedBack() {
        String feek = feedbackTv.getText().toString();
        // TextUtils.isEmpty only checks for zero characters, so feedback made only of spaces still
        // passes.
        if (TextUtils.isEmpty(feek)) {
            ToastUtils.showToast("反馈内容不能为空！");
            return;
        }
        // The phone number is not checked and may be sent empty.
        String phone = phoneTv.getText().toString();
        showLoadingDialog("提交反馈中......");
        ApiService.getFeedBack(feek, phone, new ApiService.ApiListener() {
            @Override
            public void onSuccess(String s,int id) {
                FeekBean data = JsonUtil.parseJsonToBean(s, FeekBean.class);
                // Only code 200 counts as success. A null parse result or any other code shows the
                // retry toast, and the dialog is dismissed in either case.
                if (data != null && data.code == 200) {
                    ToastUtils.showToast("提交完成.");
                } else {
                    ToastUtils.showToast("提交失败，请重试.");
                }
                dismissDialog();
            }

            @Override
            public void onFailure(String s, int id) {
                connetServiceFail();
            }
        });
    }

    /**
     * Shared failure handling: a toast plus dismissDialog, so the non-cancelable dialog does not
     * stay on screen after a network error.
     */
    private void connetServiceFail() {
        ToastUtils.showToast("连接服务器失败，请检查网络连接状态...");
        dismissDialog();
    }
}
