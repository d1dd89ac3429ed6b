/*
 * Tests the Me tab against the local backend, starting each case as a returning user through
 * start. Every next screen is built by open from the intent the previous one recorded. The helpers
 * chain in order: toPhoneLogin reaches the phone login screen, then logIn fills in the number and
 * the code that captcha reads from standard output. Other tests cover WeChat login through a faked
 * SDK callback, cancelling the account, feedback, customer service (the in-app chat or QQ, chosen
 * by a settings file that withData swaps in), clearing the cache, the legal pages and a VIP change
 * made before the tab was shown.
 */
package com.qx.vedio.editor.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.controller.LoadingActivity;
import com.qx.vedio.editor.controller.MainActivity;
import com.qx.vedio.editor.controller.activity2.utils.FilePathUtils;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.Storage;
import com.qiyukf.unicorn.api.Unicorn;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeFragmentTest extends AppTest {
    /**
     * Used where the code works on the application itself: its started-intent queue, its package
     * manager and its stored values.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A returning user's start: the launcher loads settings and login state, then Main with the VIP offer closed. */
    static MainActivity start() {
        Host.allowPermissions();
        // With the privacy flag already stored, the launcher takes the returning user's path
        // instead of asking for consent.
        Storage.saveBoolean(RuntimeEnvironment.getApplication(), "isPrivacy", true);
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        Host.waitFor(() -> loading.get().isFinishing());
        // The launcher finishes once it has started the main screen, so the intent it recorded
        // leads to MainActivity.
        MainActivity main = (MainActivity) open(loading.get());
        Host.tap(R.id.iv_closed);
        return main;
    }

    /** The screen the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    static Activity open(Activity from) {
        // Expects the given screen to have started something. With an empty queue, next is null
        // and the call below throws a NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            Host.idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // An intent naming a class that cannot be loaded fails the test instead of being
            // skipped.
            throw new AssertionError(e);
        }
    }

    private static String text(int id) {
        return ((TextView) Host.find(id)).getText().toString();
    }

    /** Asks for the code and reads it where the backend stand-in prints it (it sends no SMS). */
    private static String captcha(String phone) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output goes to a buffer (with autoflush, so each print lands at once) only
        // while the code is requested. The finally block puts the old stream back even if the wait
        // throws.
        System.setOut(new PrintStream(printed, true));
        // The matcher starts on an empty input and is reset onto the buffer's current text at each
        // poll. For the output "captcha for 13800138000: 4821", group 1 is "4821".
        Matcher sms = Pattern.compile("captcha for " + phone + ": (\\d+)").matcher("");
        try {
            Host.tap(R.id.code_btn);
            Host.waitFor(() -> sms.reset(printed.toString()).find());
        } finally {
            System.setOut(out);
        }
        return sms.group(1);
    }

    /** Me tab, avatar, the login choice (the agreement must be ticked first), then the phone login screen. */
    private static Activity toPhoneLogin(MainActivity main) {
        Host.tap(R.id.me);
        Host.tap(R.id.login_iv);
        Activity select = open(main);
        Host.tap(R.id.cv_selected_login_phone_login);
        // The first tap, made while the agreement is not yet ticked, only shows this toast and
        // opens nothing.
        assertEquals("请阅读并同意《用户协议》及《隐私政策》", ShadowToast.getTextOfLatestToast());
        Host.tap(R.id.img_selected_login_isselected);
        Host.tap(R.id.cv_selected_login_phone_login);
        // Once the agreement is ticked, the selection screen closes itself as it starts the phone
        // login screen.
        assertTrue(select.isFinishing());
        return open(select);
    }

    private static void logIn(Activity login, String phone) {
        ((EditText) Host.find(R.id.edit_text)).setText(phone);
        ((EditText) Host.find(R.id.edit_code_text)).setText(captcha(phone));
        Host.tap(R.id.login_button);
        // Both waits are needed. The toast shows that the server accepted the code, and the login
        // screen closing is what lets the Me tab refresh.
        Host.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        Host.waitFor(login::isFinishing);
    }

    @Test
    public void phoneLoginShowsTheUserOnTheMeTab() {
        MainActivity main = start();
        Activity login = toPhoneLogin(main);
        assertEquals("未登录", text(R.id.title_dsc));

        ((EditText) Host.find(R.id.edit_text)).setText("1380013800");
        Host.tap(R.id.code_btn);
        assertEquals("请输入正确的手机号格式.", ShadowToast.getTextOfLatestToast());
        ((EditText) Host.find(R.id.edit_text)).setText("13800138000");
        // With a valid number and an empty code field, the empty-code toast appears without a
        // request.
        Host.tap(R.id.login_button);
        assertEquals("验证码不能为空.", ShadowToast.getTextOfLatestToast());
        ((EditText) Host.find(R.id.edit_code_text)).setText("0");
        Host.tap(R.id.login_button);
        // A wrong code is rejected by the server, so its toast arrives asynchronously and the
        // screen stays open.
        Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        logIn(login, "13800138000");
        // The tab shows the number masked, keeping the first three and last four digits.
        assertEquals("138****8000", text(R.id.title_dsc));
    }

    @Test
    public void weChatLoginCompletesThroughTheCallbackActivity() throws Exception {
        MainActivity main = start();
        installWeChat();
        Host.tap(R.id.me);
        Host.tap(R.id.login_iv);
        Activity select = open(main);
        Host.tap(R.id.cv_selected_login_wechat);
        Host.tap(R.id.ok_btn);

        // The call into WeChat goes out through the application context, so it is recorded on the
        // application rather than on the selection screen.
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // Reading the request back from the extras gives its state value. The answer carries the
        // same state, so the app can match it to its own request.
        SendAuth.Req req = new SendAuth.Req(toWeChat.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-auth-code";
        resp.state = req.state;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = answer;
        // The wrapper reports WeChat's package name, so the message sent to the app appears to
        // come from WeChat.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Builds the screen the delivered message started. That screen completes the login, as the
        // toast and the closed selection screen show.
        open(select);
        Host.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        Host.waitFor(select::isFinishing);
        assertEquals("微信用户", text(R.id.title_dsc));
    }

    /** WeChat on the device, signed as the open SDK expects it. */
    private void installWeChat() throws Exception {
        byte[] sdk;
        try (InputStream in = WXAPIFactory.class.getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class")) {
            sdk = in.readAllBytes();
        }
        // ISO-8859-1 maps each byte to one char, so the regex sees the class file's bytes
        // unchanged. The first run of lowercase hex digits with this prefix becomes the fake
        // package's signature. If nothing matches, group() throws IllegalStateException.
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(sdk, StandardCharsets.ISO_8859_1));
        cert.find();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(cert.group())};
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    @Test
    public void cancellingTheAccountClearsTheSession() {
        MainActivity main = start();
        logIn(toPhoneLogin(main), "13900139000");
        Host.tap(R.id.login_iv);
        Activity account = open(main);
        Host.tap(R.id.login_out);
        // Logging out without ticking the consent box leaves the account screen open.
        assertFalse(account.isFinishing());

        Host.tap(R.id.isReadIv);
        Host.tap(R.id.login_out);
        Host.waitFor(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
        Host.waitFor(account::isFinishing);
        assertEquals("未登录", text(R.id.title_dsc));
        // The stored token is emptied, not just hidden from the UI.
        assertEquals("", Storage.getString(app, "jwt"));
        // The account screen started a new main screen on closing; its VIP offer is closed before
        // the Me tab is checked again.
        open(account);
        Host.tap(R.id.iv_closed);
        Host.tap(R.id.me);
        assertEquals("未登录", text(R.id.title_dsc));
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        MainActivity main = start();
        Host.tap(R.id.me);
        Host.tap(R.id.fack_lay);
        open(main);
        Host.tap(R.id.feek_check);
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) Host.find(R.id.feedback_tv)).setText("音乐 & 字幕都丢了 #2");
        ((EditText) Host.find(R.id.phone_tv)).setText("13800138000");
        Host.tap(R.id.feek_check);
        Host.waitFor(() -> "提交完成.".equals(ShadowToast.getTextOfLatestToast()));
        String kept = new String(Files.readAllBytes(Host.feedback.toPath()), StandardCharsets.UTF_8);
        assertTrue(kept, kept.contains("phone=13800138000\t音乐 & 字幕都丢了 #2"));
    }

    @Test
    public void customerServiceOpensTheChatServiceAlsoFromTheDeleteAccountDialog() {
        start();
        Host.tap(R.id.me);
        // The title is reset before each tap, so each assertion sees only the chat opened by that
        // tap.
        Unicorn.openedTitle = null;
        Host.tap(R.id.custom_lay);
        assertEquals("咨询客服", Unicorn.openedTitle);
        assertEquals("local-qiyu-key", Unicorn.appKey);

        Host.tap(R.id.delete_account_lay);
        // The dialog is first opened and closed once; the second opening is the one that leads on
        // to customer service.
        Host.tap(R.id.iv_dialog_delete_account_closed);
        Unicorn.openedTitle = null;
        Host.tap(R.id.delete_account_lay);
        assertTrue(Host.texts().contains("注销账号请联系客服处理"));
        Host.tap(R.id.ctv_dialog_delete_account_goto_kefu);
        assertEquals("咨询客服", Unicorn.openedTitle);
        assertFalse(Host.texts().contains("注销账号请联系客服处理"));
    }

    @Test
    public void customerServiceByQqWhenTheSettingsSayQq() throws Exception {
        // Switches the service setting from the in-app chat to QQ and gives a QQ address. The app
        // fills in the server base for "{server}", as the loaded URL shows.
        String settings = new String(Files.readAllBytes(new File("stubs/backend/data/settings.json").toPath()), StandardCharsets.UTF_8)
                .replace("\"kf\": \"qiyu\"", "\"kf\": \"qq\"").replace("\"qq_url\": \"\"", "\"qq_url\": \"{server}kf/qq\"");
        withData("settings.json", settings, () -> {
            MainActivity main = start();
            Host.tap(R.id.me);
            Host.tap(R.id.custom_lay);
            WebView web = (WebView) Host.find(R.id.webview);
            assertEquals(System.getProperty("qx.server") + "kf/qq", shadowOf(web).getLastLoadedUrl());
            // The QQ page leads on to the QQ app, which opens; the link is kept for the next time.
            shadowOf(web).getWebViewClient().onPageFinished(web, "mqqwpa://im/chat?uin=10000");
            assertEquals("mqqwpa://im/chat?uin=10000", shadowOf(main).getNextStartedActivity().getDataString());
            assertTrue(Host.find(R.id.webview) == null);
            // The second tap goes straight to the kept link without showing the web page.
            Host.tap(R.id.custom_lay);
            assertEquals("mqqwpa://im/chat?uin=10000", shadowOf(main).getNextStartedActivity().getDataString());
            assertTrue(Host.find(R.id.webview) == null);
        });
    }

    /** Runs the body against the backend stand-in with one data file changed (in a copy of its data folder). */
    private static void withData(String file, String content, Runnable body) throws IOException {
        File data = Files.createTempDirectory("data").toFile();
        // Only plain files are copied; subfolders of the data folder are left out of the copy.
        for (File f : new File("stubs/backend/data").listFiles()) {
            if (f.isFile()) {
                Files.copy(f.toPath(), new File(data, f.getName()).toPath());
            }
        }
        Files.write(new File(data, file).toPath(), content.getBytes(StandardCharsets.UTF_8));
        // The server comes back on the same port, so the address the app already uses still
        // reaches it.
        int port = Host.server.port();
        Host.server.stop();
        Host.server = BackendServer.start(port, data, Host.feedback);
        try {
            body.run();
        } finally {
            Host.server.stop();
            Host.server = BackendServer.start(port, new File("stubs/backend/data"), Host.feedback);
        }
    }

    @Test
    public void clearingTheCacheEmptiesItAndTheLabelSaysSo() throws Exception {
        // The cache holds just these (templates other tests downloaded there are gone).
        File kadian = new File(FileUtil.kadianPath);
        if (kadian.exists()) {
            try (Stream<Path> old = Files.walk(kadian.toPath())) {
                // Reverse path order puts each entry before its parent directory, so every
                // directory is already empty when it is deleted.
                old.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
        kadian.mkdirs();
        // 1536 bytes here plus 512 in the GIF cache make 2048 bytes. 2048 / 1024 = 2, shown as
        // "2.00K".
        Files.write(new File(FileUtil.kadianPath, "1_photo.zip").toPath(), new byte[1536]);
        Files.write(new File(FilePathUtils.getCacheGifPath(), "a.gif").toPath(), new byte[512]);
        start();
        Host.tap(R.id.me);
        assertEquals("2.00K", text(R.id.clear_dsc_tv));
        Host.tap(R.id.clear_lay);
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        // After clearing, nothing is left, shown as "0.00B".
        assertEquals("0.00B", text(R.id.clear_dsc_tv));
        assertFalse(new File(FileUtil.kadianPath, "1_photo.zip").exists());
    }

    @Test
    public void aboutAndTheLoginLinksOpenTheServersLegalTexts() {
        MainActivity main = start();
        Host.tap(R.id.me);
        Host.tap(R.id.about_lay);
        Activity about = open(main);
        // The about screen shows the app's version name.
        assertEquals("v1.8.0", text(R.id.about_iv));
        Host.tap(R.id.lay_1);
        page(about, "视频剪辑用户协议");
        Host.tap(R.id.lay_2);
        page(about, "视频剪辑隐私政策");

        Host.tap(R.id.login_iv);
        Activity select = open(main);
        link(R.id.tv_selected_login_haveread, "《用户协议》");
        page(select, "视频剪辑用户协议");
        link(R.id.tv_selected_login_haveread, "《隐私政策》");
        page(select, "视频剪辑隐私政策");
    }

    /** A pay success reaching Main before the Me tab was ever shown: the tab shows VIP once opened. */
    @Test
    public void paySuccessBeforeTheMeTabWasOpened() {
        start();
        Storage.saveInt(app, "VIP", 1);
        // The event goes out before the Me tab has ever been created. The assertion shows that the
        // tab reads the stored VIP flag when it is first shown.
        EventBusUtil.sendEvent(new TitleBusBean(300, ""));
        Host.idle();
        Host.tap(R.id.me);
        assertEquals("已开通", text(R.id.vip_dsc_tv));
    }

    private static void link(int id, String word) {
        TextView view = (TextView) Host.find(id);
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // A span is matched by its start against the first occurrence of the word, so only the
            // first link with that text can be clicked.
            if (text.getSpanStart(span) == text.toString().indexOf(word)) {
                span.onClick(view);
                return;
            }
        }
        // Fails when no clickable span begins where the word does.
        throw new AssertionError("no link " + word);
    }

    /** The legal page the given screen opened shows the server's text, with the app's name put in. */
    private static void page(Activity from, String shows) {
        TextView page = open(from).findViewById(R.id.tv_activity_txt_activty);
        // The text is fetched from the server, so the check waits until it begins with the
        // expected title.
        Host.waitFor(() -> page.getText().toString().startsWith(shows));
    }
}
