/*
 * Buys VIP through PayActivity, opened from the start offer and from the Me tab. The plans come
 * from the backend as 30, 60 and 90. Choosing a channel loads an H5 page into the WebView.
 * Robolectric's WebView runs no page script, so followPayPage fetches the page and hands its
 * redirect to the activity's WebViewClient itself. The tests then check order polling after
 * returning unpaid, the missing Alipay app, and a plan load that fails while the server is down
 * and succeeds on retry.
 */
package com.qx.vedio.editor.controller;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.Storage;
import com.qx.vedio.editor.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayActivityTest extends AppTest {

    /** A returning user's start: the launcher loads settings and login state, then Main shows the VIP offer. */
    private static MainActivity start() {
        Host.allowPermissions();
        Storage.saveBoolean(RuntimeEnvironment.getApplication(), "isPrivacy", true);
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        Host.waitFor(() -> loading.get().isFinishing());
        Intent main = shadowOf(loading.get()).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Idling lets Main finish its start work, including showing the VIP offer the tests tap
        // next.
        Host.idle();
        return activity;
    }

    /** The shown text of the view, or null while it is hidden. */
    private static String text(int id) {
        TextView view = (TextView) Host.find(id);
        return view == null ? null : view.getText().toString();
    }

    /** What the web view does with the H5 pay page: load it and follow its redirect to the payment app. */
    private static String followPayPage(PayActivity pay) throws Exception {
        WebView web = pay.findViewById(R.id.webview);
        // The URL is recorded only once the pay request has been answered, so the test polls for
        // it.
        Host.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page;
        // The shadow records the URL but loads nothing, so the page is fetched from the server
        // over HTTP here.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Group 1 is the target of the first location.href="…" assignment, without its quotes.
        Matcher redirect = Pattern.compile("location.href=\"([^\"]+)\"").matcher(page);
        // The whole page becomes the failure message if no redirect is found.
        assertTrue(page, redirect.find());
        // The URL goes to the activity's own client as a real navigation would, so its handling of
        // payment schemes runs.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect.group(1));
        // The URL is returned so callers can check which payment app it addresses.
        return redirect.group(1);
    }

    @Test
    public void buyingFromTheStartOfferPollsTheUnpaidOrderAndVipStaysOff() throws Exception {
        MainActivity main = start();
        Host.tap(R.id.iv_goto_pay);
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, open).setup();
        PayActivity pay = controller.get();
        // The third price reading 90 shows that the plan list has arrived and been bound.
        Host.waitFor(() -> "90".equals(text(R.id.price3)));
        assertEquals("月VIP", text(R.id.name_tv1));
        assertEquals("30", text(R.id.price1));
        assertEquals("60", text(R.id.price2));

        // The first plan, 30, is chosen, then pay, then the WeChat channel.
        Host.tap(R.id.price1_lay);
        Host.tap(R.id.pay_btn);
        Host.tap(R.id.weixin_lay);
        String weChat = followPayPage(pay);
        assertTrue(weChat, weChat.startsWith("weixin://wap/pay"));
        // The client opens the weixin link as the data of a new activity intent and does not load
        // it in the page.
        assertEquals(weChat, shadowOf(pay).getNextStartedActivity().getDataString());
        // The user pays nothing in WeChat and comes back; the order checks answer unpaid.
        controller.pause().resume();
        // After resume the order is checked, and the result dialog with custom_btn appears.
        Host.waitFor(() -> Host.find(R.id.custom_btn) != null);
        assertTrue(Host.texts().contains("是否已完成支付？"));
        // An unpaid order must not switch VIP on or close the pay screen.
        assertFalse(Utils.isVip());
        assertFalse(pay.isFinishing());

        // "已完成": one more check by hand, still unpaid, and the result dialog again.
        Host.tap(R.id.ok_btn);
        // The dialog comes back after the manual check, which also answered unpaid.
        Host.waitFor(() -> Host.find(R.id.custom_btn) != null);
        assertFalse(Utils.isVip());
    }

    @Test
    public void meVipRowOpensThePlansAndAlipayNeedsTheAlipayApp() throws Exception {
        MainActivity main = start();
        // The VIP offer is closed first so the Me tab can be reached.
        Host.tap(R.id.iv_closed);
        Host.tap(R.id.me);
        // The Me tab shows the not-opened status for a user without VIP.
        assertEquals("未开通", text(R.id.vip_dsc_tv));
        Host.tap(R.id.vip_lay);
        // The pay screen is built from the intent the VIP row started.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Host.waitFor(() -> "90".equals(text(R.id.price3)));
        Host.tap(R.id.pay_btn);
        Host.tap(R.id.zhifubao_lay);
        // A device without the Alipay app: nothing takes the alipays:// link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, and the client answers it with the toast checked next.
        assertTrue(followPayPage(pay).startsWith("alipays://platformapi/startapp"));
        assertEquals("请检查客户端是否安装!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plansThatDoNotLoadOfferARetry() throws Exception {
        MainActivity main = start();
        // The server is stopped after Main has started, so only the plan request fails.
        int port = Host.server.port();
        Host.server.stop();
        try {
            Host.tap(R.id.iv_goto_pay);
            Robolectric.buildActivity(PayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            // The failure prompt must offer a retry.
            Host.waitFor(() -> Host.texts().contains("加载失败,请检查网络连接状态，是否重试!"));
        } finally {
            // The server is back before retry is pressed, whether or not the wait above succeeded.
            Host.server = BackendServer.start(port, new File("stubs/backend/data"), Host.feedback);
        }
        // button1 is the dialog's positive button, here the retry.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // The retry loads the plans, and the third price shows 90.
        Host.waitFor(() -> "90".equals(text(R.id.price3)));
    }
}
