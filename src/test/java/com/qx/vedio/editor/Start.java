package com.qx.vedio.editor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the program: the backend stand-in on this machine, then the manifest's launcher activity under the
 * manifest's Application in Robolectric. Prints what the screen shows, saves a picture of it to target/start.png
 * and stops. Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) throws Exception {
        // Has to run before JUnit loads the app, because the sandbox's ApiService reads qx.server
        // when it first loads.
        Host.backend();
        System.out.println("backend stand-in: " + System.getProperty("qx.server"));
        Result result = new JUnitCore().run(Request.method(Start.class, "start"));
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        Host.server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Drains the main looper so work posted during setup has run before the screen is read.
        Host.idle();
        System.out.println("application: " + app.getClass().getName());
        System.out.println("screen: " + launcher.getSimpleName());
        for (String text : Host.texts()) {
            System.out.println("  " + text.replace("\n", "\n  "));
        }
        File png = new File("target/start.png");
        Host.picture(activity, png);
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
