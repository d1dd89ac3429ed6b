package com.qx.vedio.editor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.UIUtils;
import com.qx.vedio.editor.util.Utils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class QQCustomDialog extends Dialog {
    X5WebView webview;
    private Context context = null;
    private LayoutInflater layoutInflater = null;
    private String url;//网页地址

    public QQCustomDialog(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
    }

    private void initWindow() {
        // Window features must be requested before setContentView, which is why init calls
        // initWindow before inflating the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(R.drawable.white_sty2);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The width is five sixths of the screen width; for example, a screen 1080 px wide gives a
        // dialog 900 px wide.
        wl.width = UIUtils.getScreenWidth(getContext()) * 5 / 6;
        window.setAttributes(wl);
    }

    private void init() {
        initWindow();
        View view = layoutInflater.inflate(R.layout.dialog_qq_custom, null);
        setContentView(view);
        // Binding runs the generated binder, which assigns webview; the client installed below
        // needs that field to be set.
        ButterKnife.bind(this, view);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                LogUtil.show("QQH1--" + url);
                if (url.indexOf("mqqwpa://") != -1) {//qq信息回调
                    if (!Utils.isFastClick()) {
                        LogUtil.show("QQH2--" + url);
                        AppApplication.QQurl = url;//保存返回数据
                        try {
                            //唤醒qq
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            QQCustomDialog.this.context.startActivity(intent);
                            QQCustomDialog.this.dismiss();
                        } catch (Exception e) {
                            ToastUtils.showLongToast("请检查客户端是否安装!");
                            QQCustomDialog.this.dismiss();
                        }
                    }
                }
            }
        });
        // When an app link is already stored, the dialog is never shown; the intent is started
        // straight from the constructor.
        if (AppApplication.QQurl.contains("mqqwpa://")) {
            try {
                //唤醒qq
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppApplication.QQurl));
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showLongToast("请检查客户端是否安装!");
            }
        } else {
            webview.loadUrl(AppApplication.QQurl);
            show();
        }
    }
}
