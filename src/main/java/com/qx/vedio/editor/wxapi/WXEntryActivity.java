/*
 * Receives WeChat open SDK callbacks. onCreate hands the launching intent to the shared
 * WxLogin.api, which then calls onReq or onResp on this activity. For a sign-in reply, success
 * posts the auth code on EventBus and failure shows a toast. Both callbacks end by closing the
 * activity.
 */
package com.qx.vedio.editor.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.qx.vedio.editor.controller.activity2.bean.PathBusBean;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's answer to the sign-in request: the auth code is posted as PathBusBean type WX_CODE to
 * the login screen, which exchanges it with the server.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If api is null because initWx has not run in this process, or the intent is not one it
        // handles, no callback will arrive. The activity therefore closes itself here.
        if (WxLogin.api == null || !WxLogin.api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // Only ERR_OK carries a usable code. A cancelled or refused sign-in goes to the else
            // branch and shows a toast.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBusUtil.sendEvent(new PathBusBean(Constant.WX_CODE, ((SendAuth.Resp) resp).code));
            } else {
                ToastUtils.showToast("微信登录失败");
            }
        }
        // Responses of any other type get no handling beyond closing the activity.
        finish();
    }
}
