package com.qx.vedio.editor.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.dialog.PayDiaLogUtil;
import com.qx.vedio.editor.dialog.PayResultDialog;
import com.qx.vedio.editor.model.ApiService;
import com.qx.vedio.editor.model.bean.PayH5Bean;
import com.qx.vedio.editor.model.bean.PayPriceBean;
import com.qx.vedio.editor.model.bean.PayResultBean;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.JsonUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.Storage;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;
import com.qx.vedio.editor.view.X5WebView;
import com.qxqsdk.QxqDialogUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>充值功能</p>
 */
public class PayActivity extends BaseActivity {

    // 视图由 PayActivity$$ViewBinder 绑定
    X5WebView webview;
    /**
     * Tile n (nameTvn, dscTvn, pricen, pricenLay, paynDian and the matching price12/22/33 text)
     * shows entry n-1 of dataBeans.
     */
    TextView nameTv1;
    TextView dscTv1;
    TextView price1;
    LinearLayout price1Lay;
    TextView nameTv2;
    TextView dscTv2;
    TextView price2;
    LinearLayout price2Lay;
    TextView nameTv3;
    TextView dscTv3;
    TextView price3;
    LinearLayout price3Lay;
    RelativeLayout weixinLay;
    RelativeLayout zhifubaoLay;
    RelativeLayout payBottom;
    ImageView pay1Dian;
    ImageView pay2Dian;
    ImageView pay3Dian;
    TextView price12;
    TextView price22;
    TextView price33;
    /**
     * Sent to getPayH5Type as the payment method; setPayState may set it, and every tap on a
     * payment row overwrites it.
     */
    private int pay_type = 0; //0-微信，1-支付宝
    /**
     * Poll limit compared against Load. onResume sets it to 2 and onPause to 30, and onResume runs
     * before any poll, so this starting value is replaced before use.
     */
    private int load_num = 30;           //确认订单执行次数

    /**
     * Order id from the payment-page response; loadPayResult queries this id, so it stays null
     * until a payment page has been returned.
     */
    private String order_id;
    /**
     * Count of polls started. postRunnable increments it as soon as each request is issued, so
     * that request's callback already sees it counted.
     */
    private int Load = 0;
    /**
     * Taken from the payment-page response; it only changes the wording of the success toast.
     */
    private boolean isUpgrade = false;
    private List<PayPriceBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * Plan used for the payment request and for matching the result's viptype. It starts as an
     * empty bean and is replaced only when setSelected gets a position inside dataBeans.
     */
    private PayPriceBean.DataBean currentBean = new PayPriceBean.DataBean();
    /**
     * The '#' digits drop trailing zeros and keep at most two decimals, so 19.90 prints as 19.9
     * and 25.00 prints as 25.
     */
    private DecimalFormat format = new DecimalFormat("####.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_pay_h5);
        // Must follow setContentView, because the binder searches the layout just inflated, and
        // must come before init, which uses the bound views.
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // INVISIBLE keeps each tile's space; setPriceView reveals one tile per returned plan, so a
        // list of two plans leaves the third tile hidden.
        price1Lay.setVisibility(View.INVISIBLE);
        price2Lay.setVisibility(View.INVISIBLE);
        price3Lay.setVisibility(View.INVISIBLE);
        loadVipPrice();
        setPayState();
    }


    private void setPayState() {
        //0-微信，1-支付宝，2-共用
        weixinLay.setVisibility(AppApplication.settingsBean.pay_agency == 0 || AppApplication.settingsBean.pay_agency == 2 ? View.VISIBLE : View.GONE);
        zhifubaoLay.setVisibility(AppApplication.settingsBean.pay_agency == 1 || AppApplication.settingsBean.pay_agency == 2 ? View.VISIBLE : View.GONE);
        if (AppApplication.settingsBean.pay_agency == 1) pay_type = 1; //如果只支持支付宝，则默认选择支付宝
    }

    private void loadVipPrice() {
        // onSuccess dismisses this dialog, and the failure path dismisses it inside
        // PriceFailDialog.
        showLoadingDialog("loading...");
        ApiService.getVipPrice(new ApiService.ApiListener() {
            @Override
            public void onSuccess(String result, int errorCode) {
                dismissDialog();
                PayPriceBean bean = JsonUtil.parseJsonToBean(result, PayPriceBean.class);
                // A parse failure, a missing list and an empty list are all handled like a network
                // failure, with an offer to retry.
                if (bean == null || bean.data == null || bean.data.size() <= 0) {
                    PriceFailDialog();
                } else {
                    dataBeans = bean.data;
                    setPriceView();
                }
            }
            @Override
            public void onFailure(String errorMsg, int errorCode) {
                PriceFailDialog();
            }
        });
    }


    /**
     * Inside methods, format(x) calls this overload, while format.format calls the DecimalFormat
     * field of the same name.
     */
    private String format (double priceValue) {
        return format.format(priceValue );
    }

    /**
     * Single handler behind every listener the binder attaches; an id not listed here does
     * nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            // pay_btn shows the payBottom panel, and tapping the panel itself hides it again.
            case R.id.pay_bottom:
                payBottom.setVisibility(View.GONE);
                break;
            case R.id.pay_btn:
                payBottom.setVisibility(View.VISIBLE);
                break;
            case R.id.price1_lay:
                // Both log lines can print the same price, because setSelected leaves currentBean
                // unchanged when the position is beyond the loaded list.
                Log.d("上一次选中价格", currentBean.price+"");
                setSelected(0);
                Log.d("当前选中价格", currentBean.price+"");
                break;
            case R.id.price2_lay:
                Log.d("上一次选中价格", currentBean.price+"");
                setSelected(1);
                Log.d("当前选中价格", currentBean.price+"");
                break;
            case R.id.price3_lay:
                Log.d("上一次选中价格", currentBean.price+"");
                setSelected(2);
                Log.d("当前选中价格", currentBean.price+"");
                break;
            case R.id.weixin_lay:
                setweixinzhifubao(0);
                break;
            case R.id.zhifubao_lay:
                setweixinzhifubao(1);
                break;
        }
    }

    private void setPriceView() {
        // Starts at the first tile. A later plan with is_default 1 overrides an earlier one, so
        // the last flagged plan wins.
        int def_id = 0;
        for (int i = 0; i < dataBeans.size(); i++) {
            PayPriceBean.DataBean bean = dataBeans.get(i);
            // The price is divided by 100 before display, so 1990 becomes 19.9 and 999 becomes
            // 9.99.
            String temp_price = format(bean.price / 100.0);
            if (dataBeans.get(i).is_default == 1) def_id = i;
            // Only the first three plans get a tile; later entries are still checked for
            // is_default and can become def_id even though they have no tile.
            if (i == 0) {
                price1Lay.setVisibility(View.VISIBLE);
                nameTv1.setText(bean.name);
                dscTv1.setText(bean.slogan);
                price1.setText(temp_price);
            } else if (i == 1) {
                price2Lay.setVisibility(View.VISIBLE);
                nameTv2.setText(bean.name);
                dscTv2.setText(bean.slogan);
                price2.setText(temp_price);
            } else if (i == 2) {
                price3Lay.setVisibility(View.VISIBLE);
                nameTv3.setText(bean.name);
                dscTv3.setText(bean.slogan);
                price3.setText(temp_price);
            }
        }
        // Selecting the default also sets currentBean, so a payment can start without the user
        // tapping any tile.
        setSelected(def_id);
    }

    /**
     * Restyles all three tiles on every call, highlighting at most one and greying the rest, so no
     * earlier highlight survives; any position outside 0 to 2 greys all three.
     */
    private void setSelected(int position) {
        //选中position
        if (position == 0) {
            nameTv1.setTextColor(getResources().getColor(R.color.color_333));
            dscTv1.setTextColor(getResources().getColor(R.color.color_333));
            pay1Dian.setImageResource(R.mipmap.pay_dian);
            price1.setTextColor(getResources().getColor(R.color.color_fe8));
            price12.setTextColor(getResources().getColor(R.color.color_fe8));
            price1Lay.setBackgroundResource(R.drawable.grey_eee);
        }else{
            nameTv1.setTextColor(getResources().getColor(R.color.color_999));
            dscTv1.setTextColor(getResources().getColor(R.color.color_999));
            pay1Dian.setImageResource(R.mipmap.pay_dian_null);
            price1.setTextColor(getResources().getColor(R.color.color_999));
            price12.setTextColor(getResources().getColor(R.color.color_999));
            price1Lay.setBackgroundColor(0);
        }
        if (position == 1) {
            nameTv2.setTextColor(getResources().getColor(R.color.color_333));
            dscTv2.setTextColor(getResources().getColor(R.color.color_333));
            pay2Dian.setImageResource(R.mipmap.pay_dian);
            price2.setTextColor(getResources().getColor(R.color.color_fe8));
            price22.setTextColor(getResources().getColor(R.color.color_fe8));
            price2Lay.setBackgroundResource(R.drawable.grey_eee);
        }else{
            nameTv2.setTextColor(getResources().getColor(R.color.color_999));
            dscTv2.setTextColor(getResources().getColor(R.color.color_999));
            pay2Dian.setImageResource(R.mipmap.pay_dian_null);
            price2.setTextColor(getResources().getColor(R.color.color_999));
            price22.setTextColor(getResources().getColor(R.color.color_999));
            price2Lay.setBackgroundColor(0);
        }
        if (position == 2) {
            nameTv3.setTextColor(getResources().getColor(R.color.color_333));
            dscTv3.setTextColor(getResources().getColor(R.color.color_333));
            pay3Dian.setImageResource(R.mipmap.pay_dian);
            price3.setTextColor(getResources().getColor(R.color.color_fe8));
            price33.setTextColor(getResources().getColor(R.color.color_fe8));
            price3Lay.setBackgroundResource(R.drawable.grey_eee);
        }else{
            nameTv3.setTextColor(getResources().getColor(R.color.color_999));
            dscTv3.setTextColor(getResources().getColor(R.color.color_999));
            pay3Dian.setImageResource(R.mipmap.pay_dian_null);
            price3.setTextColor(getResources().getColor(R.color.color_999));
            price33.setTextColor(getResources().getColor(R.color.color_999));
            price3Lay.setBackgroundColor(0);
        }

        // For position 2 with only two plans, this check keeps get from throwing
        // IndexOutOfBoundsException, and the previous currentBean is kept.
        if (dataBeans != null && dataBeans.size() > position) {
            currentBean = dataBeans.get(position);
        }
    }

    private void setweixinzhifubao(int type) {
        pay_type = type;
        WeiXinPayH5();
    }

    private void WeiXinPayH5() {
        // On success this dialog stays up while the payment page loads; only the error paths here,
        // in the web view client, or the poll's give-up branch dismiss it.
        showLoadingDialog("支付连接中，请稍后...");
        ApiService.getPayH5Type(currentBean.id, pay_type, new ApiService.ApiListener() {
            @Override
            public void onSuccess(String result, int errorCode) {
                PayH5Bean bean = JsonUtil.parseJsonToBean(result, PayH5Bean.class);
                // A missing bean, data or payinfo, or any code other than 200, counts as failure;
                // the server's msg is shown when it is non-empty, otherwise the generic text.
                if (bean == null || bean.code != 200 || bean.data == null || bean.data.payinfo == null) {
                    dismissDialog();
                    String error = "支付失败";
                    if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                        error = bean.msg;
                    }
                    ToastUtils.showToast(error);
                } else {
                    // order_id is set before the page can redirect to a payment app, because the
                    // polling started there reads it.
                    order_id = bean.data.id;
                    setH5View(bean.data.payinfo.pay_url);
                    isUpgrade = bean.data.is_upgrade;
                }
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                dismissDialog();
                ToastUtils.showToast("支付失败,请检查网络是否连接!");
            }
        });
    }

    private void setH5View(String url) {
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The web view cannot load payment-app schemes, so they go to an external
                // ACTION_VIEW intent; if no app handles the scheme, startActivity throws, and the
                // catch shows an install hint.
                if (url.indexOf("weixin://") != -1 || url.indexOf("alipays://") != -1) {
                    LogUtil.show("H2--"+url);
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        // The first check runs one second later; Load is reset only after the
                        // intent starts successfully.
                        AppApplication.mHandler.postDelayed(postRunnable, 1000); //延时检查是否支付成功
                        Load = 0;
                    } catch (Exception e) {
                        ToastUtils.showLongToast("请检查客户端是否安装!");
                        dismissDialog();
                    }
                } else {
                    LogUtil.show("H1--"+url);
                    Map<String, String> map = new HashMap<>();
                    // Other URLs load in place with the current page sent as Referer; the header
                    // is left out when the view has no current page yet.
                    if (view.getUrl() != null) {
                        map.put("Referer", view.getUrl());
                    }
                    view.loadUrl(url, map);
                }
                // Returning true means the web view never navigates by itself; every URL goes
                // through one of the two branches above.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError sslError) {
                // The page is never allowed past the certificate error: the handler is cancelled,
                // so loading stops, and the waiting dialog is closed.
                super.onReceivedSslError(view, handler, sslError);
                if (handler != null) {
                    handler.cancel();
                }
                ToastUtils.showToast("服务器出现错误！");
                dismissDialog();
            }
        });
        webview.loadUrl(url);
    }

    // 轮询订单支付结果
    private Runnable postRunnable = new Runnable() {
        @Override
        public void run() {
            // Load++ runs right after the request is issued, not when it completes.
            loadPayResult(0);
            Load++;
        }
    };

    /**
     * Offers retry or exit: the first button closes the screen, and the second calls loadVipPrice
     * again, which shows a new loading dialog.
     */
    private void PriceFailDialog() {
        dismissDialog();

        QxqDialogUtil.getInstance().dialog()
                .setTitle("提示")
                .setMessage("加载失败,请检查网络连接状态，是否重试!")
                .setBtn1Text("否")
                .setBtn1Listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setBtn2Text("是")
                .setBtn2Listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        loadVipPrice();
                    }
                })
                .showDialog(this);
    }

    // 确认支付，1：手动点击的
    private void loadPayResult(final int is_man) {
        // is_man is 1 for a check the user starts from the result dialog; such a check runs once
        // and never schedules another poll.
        ApiService.getOrderResult(order_id, new ApiService.ApiListener() {
            @Override
            public void onSuccess(String result, int errorCode) {
                PayResultBean bean = JsonUtil.parseJsonToBean(result, PayResultBean.class);
                // Success needs a positive viptype equal to the plan being bought, so a result for
                // a different plan counts as not yet paid.
                if (bean != null && bean.data != null && bean.data.viptype > 0 && bean.data.viptype == currentBean.viptype) { //支付成功
                    // The global settings and the stored VIP level are updated before the event is
                    // sent and the screen finishes.
                    AppApplication.settingsBean.vipname = bean.data.vipname;
                    AppApplication.settingsBean.end_date = bean.data.end_date;
                    Storage.saveInt(AppApplication.mContext, "VIP", bean.data.viptype);
                    MobclickAgent.onEvent(PayActivity.this,"pay_success_id");
                    ToastUtils.showLongToast(isUpgrade ? "升级成功，您已经是会员了！" : "支付成功，您已经是会员了！");
                    EventBusUtil.sendEvent(new TitleBusBean(300, ""));
                    finish();
                } else { //未做完或付款失败
                    // Trace after returning from the payment app: onResume sets Load to 0 and
                    // load_num to 2. The next poll makes Load 1, fails, and since 1 < 2 it
                    // reschedules. The following poll makes Load 2, fails, and since 2 >= 2 the
                    // fail dialog appears. While paused, the limit of 30 allows up to 30 polls.
                    if (is_man == 1 || Load >= load_num) {
                        dismissDialog();
                        PayResultFailDialog();
                    } else {
                        // load_num equals 2 only while the screen is resumed, so the message
                        // changes only once the user is back here and dlg is showing.
                        if (load_num == 2 && dlg != null && dlg.isShowing()) {
                            dlg.setMessage("支付验证，请勿关闭软件...");
                        }
                        AppApplication.mHandler.postDelayed(postRunnable, 3000); //延时检查是否支付成功
                    }
                }
            }
            @Override
            public void onFailure(String errorMsg, int errorCode) {
                // A network failure follows the same limit and retry rule as an unpaid result.
                if (is_man == 1 || Load >= load_num) {
                    dismissDialog();
                    PayResultFailDialog();
                } else {
                    AppApplication.mHandler.postDelayed(postRunnable, 3000); //延时检查是否支付成功
                }
            }
        });
    }

    private void PayResultFailDialog() {
        // onOk closes this dialog and runs one manual check; onCustom calls Utils.OpenCustom and
        // leaves the dialog open.
        PayDiaLogUtil.show(this, new PayResultDialog.PayListener() {
            @Override
            public void onCustom() {
                Utils.OpenCustom(PayActivity.this);
            }
            @Override
            public void onOk() {
                PayDiaLogUtil.cancel();
                showLoadingDialog("支付验证，请勿关闭软件...");
                loadPayResult(1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Coming back from the payment app restarts the count with a short limit of 2 polls.
        Load = 0;
        load_num = 2;
        isResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Leaving for the payment app restarts the count with a long limit of 30 polls spaced
        // three seconds apart.
        Load = 0;
        load_num = 30;
        isResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // postRunnable sits on the application-wide handler, which outlives this activity, so a
        // pending poll is removed here to keep it from running after the screen is destroyed.
        AppApplication.mHandler.removeCallbacks(postRunnable);
    }

    boolean isResume = true;
}
