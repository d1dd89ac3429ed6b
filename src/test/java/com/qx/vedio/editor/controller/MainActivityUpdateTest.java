/*
 * Runs the version check on a normal start through the launcher. With the stock data nothing is
 * offered. The second test points the server at a temporary copy of the data in which the version
 * record announces code 11 and the update file is 4096 zero bytes. The update dialog then appears,
 * the download runs to 100%, and the file is refused without being kept or installed. That test
 * restarts the server on the same port with the copy, and in finally with the stock data again.
 */
package com.qx.vedio.editor.controller;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.Storage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check MainActivity runs at every start, against the backend stand-in's version data. */
public class MainActivityUpdateTest extends AppTest {

    /** A returning user's start: the launcher loads settings and login state, then Main. */
    private static MainActivity start() {
        Host.allowPermissions();
        Storage.saveBoolean(RuntimeEnvironment.getApplication(), "isPrivacy", true);
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        // The launcher finishes only after the backend answers, so the test waits for that and
        // then builds Main from the intent it started.
        Host.waitFor(() -> loading.get().isFinishing());
        Intent main = shadowOf(loading.get()).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    @Test
    public void sameVersionOnTheServerShowsNothing() {
        start();
        // No event marks a check that found nothing, so the test lets 1.5 s of wall-clock time
        // pass and only then looks for a dialog.
        long answered = System.currentTimeMillis() + 1500;
        Host.waitFor(() -> System.currentTimeMillis() > answered);
        // update_btn exists only inside the update dialog, so null means no offer was shown.
        assertNull(Host.find(R.id.update_btn));
    }

    @Test
    public void newerVersionIsDownloadedAndAFileNotSignedAsThisAppIsRefused() throws Exception {
        File data = Files.createTempDirectory("data").toFile();
        // Only the top-level files of the stock data are copied, so every other request is
        // answered as usual.
        for (File f : new File("stubs/backend/data").listFiles()) {
            if (f.isFile()) {
                Files.copy(f.toPath(), new File(data, f.getName()).toPath());
            }
        }
        // Code 11 must read as newer than the installed app, because the dialog appears with this
        // record.
        Files.write(new File(data, "apk-update.json").toPath(),
                "{\"code\": 11, \"is_update\": false, \"apk_url\": \"{server}update.apk\"}".getBytes(StandardCharsets.UTF_8));
        // The file holds 4096 zero bytes: it downloads completely but is no signed package.
        Files.write(new File(data, "update.apk").toPath(), new byte[4096]);
        int port = Host.server.port();
        Host.server.stop();
        // The new server takes the old port, so the app reaches it without any change.
        Host.server = BackendServer.start(port, data, Host.feedback);
        try {
            MainActivity main = start();
            Host.waitFor(() -> Host.find(R.id.update_btn) != null);
            // With this record the dialog also offers a cancel button.
            assertTrue(Host.find(R.id.cancel_btn).isShown());
            Host.tap(R.id.update_btn);
            View progress = Host.find(R.id.progress_v);
            // Waiting on the failure toast also covers the download, which runs before the check
            // that fails.
            Host.waitFor(() -> "下载最新版本失败，请检查网络状态!".equals(ShadowToast.getTextOfLatestToast()));
            // Progress reached 100%, so the transfer itself finished and the failure came
            // afterwards.
            assertEquals("100%", ((TextView) progress.findViewById(R.id.progress_tv)).getText().toString());
            // The progress view is hidden and the update button is shown again, which leaves a
            // retry possible.
            assertFalse(progress.isShown());
            assertTrue(Host.find(R.id.update_btn).isShown());
            // The refused file is not kept as base.apk, and no install screen is started.
            assertFalse(new File(main.getFilesDir(), "base.apk").exists());
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            Host.server.stop();
            // The stock data is served again on the same port for the tests that follow.
            Host.server = BackendServer.start(port, new File("stubs/backend/data"), Host.feedback);
        }
    }
}
