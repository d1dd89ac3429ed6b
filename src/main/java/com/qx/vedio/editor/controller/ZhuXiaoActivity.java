/*
 * Screen where the user must tick a check image before the action text becomes usable. Tapping the
 * action sends the saved jwt through ApiService.getOutLogin. When the reply parses with code 200,
 * it clears the stored user values, posts LOGOUT_SUCCESS on the event bus, and after a second
 * opens MainActivity. The isRead flag is the only state the click branches share: the check
 * toggles it and restyles both views, and the action click does nothing while it is false.
 */
package com.qx.vedio.editor.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.model.ApiService;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.model.bean.UserBindingBean;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.JsonUtil;
import com.qx.vedio.editor.util.Storage;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;

public class ZhuXiaoActivity extends BaseActivity {

    ImageView isReadIv;

    TextView loginOut;

    /**
     * Starts false, so the action click is ignored until the check image has been tapped once.
     */
    boolean isRead = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus2(this);
        setContentView(R.layout.activity_zhuxiao_me);
        // Must follow setContentView, because the generated binder looks the views up by id in the
        // inflated layout.
        ButterKnife.bind(this);

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.isReadIv:
                // Each tap flips the flag. True gives the selected image and white text on the
                // login style, false gives the grey style.
                isRead = !isRead;
                if (isRead) {
                    isReadIv.setImageResource(R.mipmap.zhu_select);
                    loginOut.setBackgroundResource(R.drawable.login_sty);
                    loginOut.setTextColor(getResources().getColor(R.color.white));
                } else {
                    isReadIv.setImageResource(R.mipmap.zhu_un_select);
                    loginOut.setBackgroundResource(R.drawable.grey_eee);
                    loginOut.setTextColor(getResources().getColor(R.color.ysf_grey_999999));
                }
                break;
            case R.id.login_out:
                // While unchecked, the tap is dropped without a toast, and the grey styling is the
                // only cue.
                if (!isRead) return;
                loadOut();
                break;
        }
    }

    /**
     * 注销登录
     */
    private void loadOut() {
        // The dialog stays up until a callback runs, and both callbacks call dismissDialog.
        showLoadingDialog("注销中......");
        String jwt = Storage.getString(AppApplication.mContext, "jwt");
        ApiService.getOutLogin(jwt, new ApiService.ApiListener() {
            @Override
            public void onSuccess(String json, int id) {
                UserBindingBean userBindingBean = JsonUtil.parseJsonToBean(json, UserBindingBean.class);
                // Only a parsed body with code 200 counts as success. A null parse or any other
                // code toasts the server msg if it is non-empty, or else a generic failure text.
                if(userBindingBean != null && userBindingBean.code == 200) {
                    LoginOutSucess();
                } else {
                    ToastUtils.showToast(userBindingBean != null && !TextUtils.isEmpty(userBindingBean.msg) ? userBindingBean.msg : "注销失败");
                }
                dismissDialog();
            }

            @Override
            public void onFailure(String json, int id) {
                ToastUtils.showToast("注销失败，请检查网络状态后重试.");
                dismissDialog();
            }
        });
    }

    /**
     * 退出登录 清除数据
     */
    private void LoginOutSucess() {
        // Overwrites the saved session values, including the jwt that loadOut read, with empty
        // strings, and sets VIP to 0.
        Storage.saveString(AppApplication.mContext,"nickname","");
        Storage.saveString(AppApplication.mContext,"avatar","");
        Storage.saveString(AppApplication.mContext,"clientId","");
        Storage.saveString(AppApplication.mContext,"jwt","");
        Storage.saveInt(AppApplication.mContext,"VIP",0);

        // The VIP fields on the shared settings object are cleared alongside the stored values.
        AppApplication.settingsBean.vipname = "";
        AppApplication.settingsBean.end_date = "";

        ToastUtils.showToast("注销成功");

        // The event goes out at once, so listeners update while the toast is showing.
        EventBusUtil.sendEvent(new TitleBusBean(Constant.LOGOUT_SUCCESS, ""));
        // The 1000 ms delay keeps the screen open long enough for the success toast before it
        // finishes and opens MainActivity.
        AppApplication.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                ActivityUtil.intentActivity(ZhuXiaoActivity.this, MainActivity.class);
            }
        }, 1000);
    }
}
