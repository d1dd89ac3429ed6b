/*
 * Binds a phone number on UserBindingActivity. The screen fills in the device's line number
 * without its country prefix and asks the server for a code. The test reads the code from the
 * server's line on standard output, submits it, and checks that the screen closes and the number
 * is stored.
 */
package com.qx.vedio.editor.controller;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.Storage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nothing in the app opens this screen, so it is started directly. */
public class UserBindingActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theDevicesNumberIsBoundWithTheCodeTheServerSent() {
        // The permission is granted first so the screen may read the line number.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+8613700137000");
        UserBindingActivity bind = Robolectric.buildActivity(UserBindingActivity.class).setup().get();
        // "+8613700137000" shows as "13700137000": the +86 prefix is dropped.
        assertEquals("13700137000", ((EditText) Host.find(R.id.edit_text)).getText().toString());

        // The server prints the code to System.out in this same JVM, so that stream is captured.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        // The matcher is created once on empty input and reset against each new snapshot of the
        // output.
        Matcher sms = Pattern.compile("captcha for 13700137000: (\\d+)").matcher("");
        try {
            Host.tap(R.id.code_btn);
            // The test polls until the printed output holds the code line for this number.
            Host.waitFor(() -> sms.reset(printed.toString()).find());
        } finally {
            // The original stream comes back in finally, so later output isn't lost when the wait
            // fails.
            System.setOut(out);
        }
        ((EditText) Host.find(R.id.edit_code_text)).setText(sms.group(1));
        Host.tap(R.id.user_binding_button);
        Host.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(bind.isFinishing());
        // The bound number is saved in Storage under "phone".
        assertEquals("13700137000", Storage.getString(app, "phone"));
    }
}
