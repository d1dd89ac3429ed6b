/*
 * Drives the launch screen and the start of MainActivity under Robolectric, with the local backend
 * answering settings and login requests. It covers a first launch where the user accepts the
 * privacy terms, pages through the guide and reaches MainActivity with a VIP dialog. It also
 * covers declining twice, a returning user whose consent flag is already stored, and the backend
 * being stopped and then restarted. Two tests check MainActivity's recreation and its double-back
 * exit. The tests share the "isPrivacy" flag in Storage and the server held by Host. A test that
 * stops that server must start it again on the same port so later tests can still reach it.
 */
package com.qx.vedio.editor.controller;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.dialog.VipDialog;
import com.qx.vedio.editor.fragment.HotFragment;
import com.qx.vedio.editor.util.Storage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoadingActivityTest extends AppTest {
    /**
     * Used as the context for reading and writing the consent flag in Storage.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next recorded started intent from the shadow's queue, so a second call returns the
     * one after it, or null when nothing else was started.
     */
    private Intent nextScreen(ActivityController<LoadingActivity> loading) {
        return shadowOf(loading.get()).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAsksConsentShowsGuideThenMainWithVipOffer() {
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        Host.idle();
        // The consent prompt must be on screen; passing every visible text as the message shows
        // what was there instead if it is missing.
        assertTrue(Host.texts().toString(), Host.texts().contains("同意"));

        Host.tap(R.id.update_btn);
        // Accepting the prompt must persist the consent flag before the guide appears.
        assertTrue(Storage.getBoolean(app, "isPrivacy"));
        ((ViewPager) loading.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        // The pager was moved to the third page, index 2, just before this tap, and done_btn is
        // looked up only after that move.
        Host.tap(R.id.done_btn);
        // Main opens once the settings and the login state have come from the backend, too.
        Host.waitFor(() -> shadowOf(loading.get()).peekNextStartedActivity() != null);

        // Only one started activity is expected here, and it is consumed so later checks begin
        // from an empty queue.
        Intent main = nextScreen(loading);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The launcher must finish itself once Main is started.
        assertTrue(loading.get().isFinishing());

        // Main is built from the exact intent the launcher sent, so any extras it carries reach
        // Main.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Host.idle();
        // getLatestDialog returns the most recently created dialog, so the VIP offer must be the
        // last dialog Main created during start.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void decliningTwiceClosesTheApp() {
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        Host.idle();
        // The first cancel opens a second prompt, and its left button confirms leaving.
        Host.tap(R.id.cancel_btn);
        Host.tap(R.id.tv_left_cancle);
        assertTrue(loading.get().isFinishing());
        // Declining must leave the consent flag unset.
        assertTrue(!Storage.getBoolean(app, "isPrivacy"));
    }

    @Test
    public void returningUserGoesStraightToMain() {
        // Storing consent before the activity is built skips the consent prompt and the guide.
        Storage.saveBoolean(app, "isPrivacy", true);
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        // This polls rather than idling once, because the launcher finishes only after the backend
        // replies arrive.
        Host.waitFor(() -> loading.get().isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen(loading).getComponent().getClassName());
        // No dialog of any kind may have been shown on this path.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutBackendTheRetryButtonShowsAndRetryWorksOnceItIsBack() throws Exception {
        Storage.saveBoolean(app, "isPrivacy", true);
        // The port is kept so the server can come back at the same address the app was already
        // using.
        int port = Host.server.port();
        Host.server.stop();
        ActivityController<LoadingActivity> loading;
        try {
            loading = Robolectric.buildActivity(LoadingActivity.class).setup();
            // The retry button appearing is the sign that loading failed.
            Host.waitFor(() -> Host.find(R.id.wifi_btn) != null);
            assertEquals("连接服务器失败，请检查网络连接状态...", ShadowToast.getTextOfLatestToast());
            // While the backend is down, no next screen may be started.
            assertNull(nextScreen(loading));
        } finally {
            // Restarting in finally leaves a running server for later tests even when an assertion
            // above fails.
            Host.server = BackendServer.start(port, new File("stubs/backend/data"), Host.feedback);
        }
        // With the server back, a retry completes the load and the launcher finishes.
        Host.tap(R.id.wifi_btn);
        Host.waitFor(() -> loading.get().isFinishing());
    }

    @Test
    public void aRecreatedMainShowsOneHotTabOnly() {
        Host.allowPermissions();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle();
        // recreate runs a full teardown and rebuild with saved state, the case where restored tab
        // fragments and freshly created ones meet.
        main.recreate();
        Host.idle();
        int hot = 0;
        // Every fragment must be visible exactly when it is a HotFragment, so Hot is the shown tab
        // and all other tabs are hidden.
        for (Fragment tab : main.get().getSupportFragmentManager().getFragments()) {
            hot += tab instanceof HotFragment ? 1 : 0;
            assertEquals(tab.toString(), tab instanceof HotFragment, tab.isVisible());
        }
        // A count of two would mean the Hot tab was added again on top of the restored one.
        assertEquals(1, hot);
    }

    @Test
    public void backTwiceWithinASecondAndAHalfClosesEveryScreen() {
        MainActivity main = Host.main();
        // A second screen that is open at the same time shows that the exit closes more than Main.
        FeedBackActivity other = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The first back press only warns by toast and leaves Main open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second press within the window must finish both Main and the other screen.
        assertTrue(main.isFinishing() && other.isFinishing());
    }
}
