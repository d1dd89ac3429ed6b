package com.qx.vedio.editor.wxapi;

import android.content.Context;

import com.qx.vedio.editor.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in: the app registers with the WeChat open SDK at start; longWx asks WeChat for an
 * auth code, which comes back to WXEntryActivity.
 */
public class WxLogin {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static IWXAPI api;

    public static void initWx(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static void longWx() {
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtils.showToast("请检查客户端是否安装!");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "videoedit_login";
        api.sendReq(req);
    }
}
