/*
 * Sets up process-wide state when the app starts. onCreate stores this object in the static
 * mContext and instance fields, then gives HttpUtil a base address and the value 30, starts the X5
 * web environment through QbSdk, pre-initialises Umeng and calls WxLogin.initWx. Other classes
 * read these public static fields directly, so mContext and instance hold a value only once
 * onCreate has run.
 */
package com.qx.vedio.editor.base;

import android.content.Context;
import android.os.Handler;

import androidx.multidex.MultiDexApplication;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.model.bean.SettingsBean;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.wxapi.WxLogin;
import com.qxqsdk.HttpUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppApplication extends MultiDexApplication {

    public static Context mContext;
    public static AppApplication instance;

    /**
     * Built with no Looper argument, so it posts to the looper of whichever thread first
     * initialises this class.
     */
    public static Handler mHandler = new Handler();
    //app 是否全局日志开启
    public static boolean isLog = false;
    //app通用所有参数
    public static List<String> selectPath = new ArrayList<>();
    public static SettingsBean settingsBean = new SettingsBean();
    public static String QQurl = "";

    /**
     * Returns null until onCreate has assigned instance.
     */
    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        instance = this;
        // The base address comes from the qx.server system property, and the literal default is
        // used when that property is unset.
        HttpUtil.getInstance().setBaseParam(System.getProperty("qx.server", "http://server.example/"),30);
        TBS_WebViewSettings();
        UMConfigure.preInit(this, getString(R.string.umeng_appkey), "");
        WxLogin.initWx(this);
    }

    /**
     * The settings map goes to QbSdk before initX5Environment starts. Of the two callbacks, only
     * onViewInitFinished does anything: it logs the boolean it receives.
     */
    private void TBS_WebViewSettings() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {
                LogUtil.show("initX5Environment onViewInitFinished is " + b);
            }
        });
    }
}
