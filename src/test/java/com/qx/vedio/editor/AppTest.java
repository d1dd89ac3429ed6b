package com.qx.vedio.editor;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A test of the app in its host: the backend stand-in runs on this machine, and each test is a new run of the app on
 * the device (no screen of an earlier test still listens on the app's bus; the media store answers by kind).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void newRun() throws Exception {
        Host.backend();
        Host.newRun();
    }
}
