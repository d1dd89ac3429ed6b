/*
 * Login chooser screen that offers phone-number login or WeChat login, both gated on an agreement
 * checkbox. inti builds the agreement text with two clickable spans, starts with the box unchecked
 * and registers for EventBus events, which onDestroy unregisters. Phone login opens LoginActivity
 * only after the user has agreed. WeChat login either calls WxLogin.longWx directly or first goes
 * through PrivacyLoginDialog. The WeChat code comes back as a WX_CODE event and is passed to
 * ApiService.getWeiXinLogin. On a 200 reply, LoginSucess stores the account fields, broadcasts
 * LOGIN_SUCCESS and finishes a second later.
 */
package com.qx.vedio.editor.controller.activity2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.controller.LoginActivity;
import com.qx.vedio.editor.controller.activity2.bean.PathBusBean;
import com.qx.vedio.editor.model.ApiService;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.BaseBusBean;
import com.qx.vedio.editor.model.bean.LoginBean;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.JsonUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.MyClickText;
import com.qx.vedio.editor.util.Storage;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;
import com.qx.vedio.editor.view.PrivacyLoginDialog;
import com.qx.vedio.editor.wxapi.WxLogin;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectedLoginActivity extends BaseActivity {

    /**
     * These fields are filled by the view binder during ButterKnife.bind.
     */
    ImageView mBack;//返回
    CardView mPhoneLogin;//手机号码登录
    CardView mWeChatLogin;//微信登录
    ImageView isHaveRed;//是否同意协议
    TextView haveRead;//已阅读

    /**
     * Starts as true, but inti sets it to false during onCreate. Both login buttons read it.
     */
    boolean isHaveRead = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_selected_login);
        // Binding must come before inti, which uses haveRead and isHaveRed.
        ButterKnife.bind(this);
        inti();
    }

    private void inti() {
        String txt = getResources().getString(R.string.selected_login_haveread);
        // The "{appname}" placeholder in the string resource is replaced with the app name.
        txt = txt.replace("{appname}", getResources().getString(R.string.app_name));
        SpannableString spannableString = new SpannableString(txt);
        // Types 0 and 1 let MyClickText tell the two links apart.
        setTxtSpan(spannableString, 0, "《隐私政策》");
        setTxtSpan(spannableString, 1, "《用户协议》");
        haveRead.setText(spannableString);
        // LinkMovementMethod is needed for the spans to receive taps, and the transparent
        // highlight removes the tint on tap.
        haveRead.setMovementMethod(LinkMovementMethod.getInstance());
        haveRead.setHighlightColor(Color.TRANSPARENT);
        isHaveRead = false;
        isHaveRed.setImageResource(R.mipmap.img_selected_login_unselected);
        // Registration happens once the views are ready and is paired with the unregister in
        // onDestroy.
        EventBusUtil.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }


    /**
     * Marks every occurrence of txt as a clickable span. split with limit -1 keeps trailing empty
     * pieces, so n occurrences give n+1 pieces, and two accumulates the text before each
     * occurrence to find its start. For example, "A《隐私政策》B《隐私政策》" splits into "A", "B" and "",
     * giving spans at 1 to 7 and 8 to 14. split treats txt as a regular expression.
     */
    private void setTxtSpan(SpannableString spannableString, int type, String txt) {
        String zero = spannableString.toString();
        String[] split = zero.split(txt, -1);
        String two = split[0];
        for (int i = 1; i < split.length; i++) {
            spannableString.setSpan(new MyClickText(SelectedLoginActivity.this, type), two.length(), two.length() + txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            two += txt + split[i];
        }
    }


    /**
     * Receives clicks from all five bound views through the view binder.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_selected_login_btn:
                finish();
                break;
            case R.id.cv_selected_login_phone_login://手机号码登录
                // Phone login proceeds only once the box is checked; otherwise a toast asks the
                // user to agree.
                if (!isHaveRead) {
                    ToastUtils.showToast("请阅读并同意《用户协议》及《隐私政策》");
                } else {
                    ActivityUtil.intentActivity(this, LoginActivity.class);
                    finish();
                }
                break;
            case R.id.cv_selected_login_wechat://微信登录
                if (!isHaveRead) {
                    // onOK both checks the box and starts WeChat login, so agreeing in the dialog
                    // counts as agreeing on the screen.
                    PrivacyLoginDialog privacyLoginDialog = new PrivacyLoginDialog(this,
                            new PrivacyLoginDialog.PriListener() {
                                @Override
                                public void onOK() {
                                    isHaveRead = true;
                                    isHaveRed.setImageResource(R.mipmap.img_selected_login_selected);
                                    WxLogin.longWx();
                                }
                            });
                } else {
                    WxLogin.longWx();
                }
                break;
            case R.id.img_selected_login_isselected://是否同意协议
                // The image and the text toggle the same flag, and the image always reflects
                // isHaveRead afterwards.
                isHaveRead = !isHaveRead;
                if (isHaveRead) {
                    isHaveRed.setImageResource(R.mipmap.img_selected_login_selected);
                } else {
                    isHaveRed.setImageResource(R.mipmap.img_selected_login_unselected);
                }
                break;
            case R.id.tv_selected_login_haveread:
                isHaveRead = !isHaveRead;
                if (isHaveRead) {
                    isHaveRed.setImageResource(R.mipmap.img_selected_login_selected);
                } else {
                    isHaveRed.setImageResource(R.mipmap.img_selected_login_unselected);
                }
                break;
        }
    }

    /**
     * Runs on the main thread because the handler shows a dialog and updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusBean baseBusBean) {
        // WX_CODE carries the WeChat code. The cast relies on senders using PathBusBean for this
        // type.
        if (baseBusBean.Type == Constant.WX_CODE) {
            PathBusBean pathBusBean = (PathBusBean) baseBusBean;
            LogUtil.show("onEvent-->" + pathBusBean.path);
            loadWeiXinLogin(pathBusBean.path);
        }
    }

    private void loadWeiXinLogin(String codePath) {
        // The loading dialog is dismissed in both callbacks.
        showLoadingDialog("登录中......");
        ApiService.getWeiXinLogin(codePath, new ApiService.ApiListener() {
            @Override
            public void onSuccess(String response, int total) {
                LoginBean loginBean = JsonUtil.parseJsonToBean(response, LoginBean.class);
                // Only code 200 counts as success. A null parse result or any other code shows the
                // reply's msg, or a generic failure text when msg is empty.
                if (loginBean != null && loginBean.code == 200) {
                    LoginSucess(loginBean.data);
                } else {
                    String message = "登录失败";
                    if (loginBean != null && !TextUtils.isEmpty(loginBean.msg)) {
                        message = loginBean.msg;
                    }
                    ToastUtils.showToast(message);
                }
                dismissDialog();
            }

            @Override
            public void onFailure(String info, int code) {
                ToastUtils.showToast("提交失败，请检查网络状态后重试.");
                dismissDialog();
            }
        });
    }

    private void LoginSucess(LoginBean.DataBean loginBean) {
        // Values are stored app-wide under fixed keys. id and jwt are turned into strings with +
        // "", so a null jwt is stored as the text "null".
        Storage.saveString(AppApplication.mContext, "nickname", loginBean.nickname);
        Storage.saveBoolean(AppApplication.mContext, "isWeChatLogin", true);
        Storage.saveString(AppApplication.mContext, "clientId", loginBean.id + "");
        Storage.saveString(AppApplication.mContext, "jwt", loginBean.jwt + "");
        // vip is optional; without it, the VIP level and the settings fields stay unchanged.
        if (null != loginBean.vip) {
            Storage.saveInt(AppApplication.mContext, "VIP", loginBean.vip.viptype);
            AppApplication.settingsBean.vipname = loginBean.vip.vipname;//会员类型
            AppApplication.settingsBean.end_date = loginBean.vip.expired_at;//会员时间
        }
        ToastUtils.showToast("登录成功");
        // Finishing waits 1000 ms on the app handler so the toast is seen.
        EventBusUtil.sendEvent(new TitleBusBean(Constant.LOGIN_SUCCESS, ""));
        AppApplication.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }
}
