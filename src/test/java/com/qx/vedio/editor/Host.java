package com.qx.vedio.editor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ContentResolver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.os.ParcelFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;
import com.qx.vedio.editor.base.ThreadManager;
import com.qx.vedio.editor.controller.ImportVedioActivity;
import com.qx.vedio.editor.controller.MainActivity;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.Storage;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the device and the network give the app in a run: the backend stand-in on this machine, the windows on screen,
 * taps on them, and time passing for the main thread while the app's requests and workers run.
 */
public final class Host {
    public static BackendServer server;
    public static File feedback;

    /**
     * Starts the backend stand-in on a free local port and points qx.server at it, once for each sandbox that loads
     * the app (a sandbox's ApiService reads qx.server when it first loads, after this).
     */
    public static synchronized void backend() throws IOException {
        if (server != null) {
            return;
        }
        feedback = File.createTempFile("feedback", ".txt");
        server = BackendServer.start(0, new File("stubs/backend/data"), feedback);
        System.setProperty("qx.server", "http://127.0.0.1:" + server.port() + "/");
    }

    /**
     * A new run of the app on a new device: no drafts, saved videos, records or templates yet (the app keeps their
     * folders in static paths, the first test's, for the whole JVM), a fresh app bus (screens of earlier tests are
     * never destroyed and would still answer its events), and the host's media store answering a query for videos, images or audio with that
     * kind only, as a device's does (Robolectric's keeps all kinds in one table).
     */
    public static void newRun() throws IOException {
        for (String folder : new String[]{FileUtil.draftPath, FileUtil.localPath, FileUtil.recordPath, FileUtil.kadianPath}) {
            if (new File(folder).exists()) {
                try (Stream<Path> files = Files.walk(new File(folder).toPath())) {
                    files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
                }
            }
        }
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ContentProvider store = ShadowContentResolver.getProvider(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        ContentProvider byKind = new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                String kind = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? "video/%"
                        : uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? "image/%"
                        : uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) ? "audio/%" : null;
                return kind == null ? store.query(uri, columns, where, args, order)
                        : store.query(uri, columns, "mime_type LIKE ?", new String[]{kind}, order);
            }

            public String getType(Uri uri) {
                return store.getType(uri);
            }

            public Uri insert(Uri uri, ContentValues values) {
                return store.insert(uri, values);
            }

            public int delete(Uri uri, String where, String[] args) {
                return store.delete(uri, where, args);
            }

            public int update(Uri uri, ContentValues values, String where, String[] args) {
                return store.update(uri, values, where, args);
            }

            public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
                return store.openFile(uri, mode);
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        byKind.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, byKind);
    }

    /**
     * Saves a file into the host's media store as a camera or another app would (e.g. table
     * MediaStore.Video.Media.EXTERNAL_CONTENT_URI, folder "DCIM/Camera"), and returns where the store keeps it.
     */
    public static File addMedia(Uri table, String folder, String name, String mime, long durationMs, File content) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.DURATION, durationMs);
        Uri item = resolver.insert(table, values);
        try (OutputStream out = resolver.openOutputStream(item)) {
            Files.copy(content.toPath(), out);
        }
        try (Cursor c = resolver.query(item, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            return new File(c.getString(0));
        }
    }

    /** A small real MP4 (2 s, 240x320) saved to the camera folder through the media store. */
    public static File video(String name) throws IOException {
        return addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", name, "video/mp4", 2000,
                new File("stubs/backend/data/media/video.mp4"));
    }

    /** Grants what the app asks the user for (storage, microphone), as a user who taps "allow" would. */
    public static void allowPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** The MainActivity of this run (the last that main() opened). */
    public static MainActivity main;

    /** MainActivity as the launcher leaves it, with the VIP offer closed. */
    public static MainActivity main() {
        allowPermissions();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        if (find(R.id.iv_closed) != null) {
            tap(R.id.iv_closed);
        }
        return main;
    }

    /**
     * A user's pick in the picker that {@code screen} just opened: a tap on the first {@code picks} video thumbnails
     * (and on the import button where the picker takes several), the result back to {@code screen}; the picker then
     * closes for good, as a finished screen does on a device.
     */
    public static void pick(Activity screen, int picks) {
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null && shadowOf(screen)
                .peekNextStartedActivityForResult().intent.getComponent().getClassName().equals(ImportVedioActivity.class.getName()));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ActivityController<ImportVedioActivity> picker = Robolectric.buildActivity(ImportVedioActivity.class, pick.intent).setup();
        waitFor(() -> all(R.id.vedio_iv).size() >= picks);
        for (View thumbnail : all(R.id.vedio_iv).subList(0, picks)) {
            thumbnail.performClick();
            idle();
        }
        if (find(R.id.daoru_btn) != null) {
            tap(R.id.daoru_btn);
        }
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        // The picker's folder scans have ended before it goes, as they do while a user looks at the list.
        waitFor(() -> {
            ThreadPoolExecutor pool = ReflectionHelpers.getField(ThreadManager.getInstance(), "executor");
            return pool == null || pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
        });
        idle();
        picker.pause().stop().destroy();
        idle();
    }

    /**
     * A user's way into an editing tool: MainActivity's Editor tab, the tool's item, then the picker (see pick); the
     * picker's result goes back to the Editor tab, which opens the tool. Returns the tool's screen, created and resumed.
     */
    public static Activity openFromEditor(int item, int picks) throws Exception {
        MainActivity main = main();
        tap(R.id.editor);
        tap(item);
        pick(main, picks);
        Intent open = shadowOf(main).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> tool = (Class<? extends Activity>) Class.forName(open.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(tool, open).setup().get();
        idle();
        return screen;
    }

    /**
     * Saves the edit as a VIP user (the VIP gate stays; a test sets VIP as the server would after a purchase): the
     * screen's save button, then the save dialog's drafts or gallery button. Waits for the screen to close, for one
     * new file in that folder and for the List tab to show it; returns the file.
     */
    public static File save(Activity screen, int saveButton, int folderButton) {
        Storage.saveInt(screen, "VIP", 1);
        String folder = folderButton == R.id.draft_lay ? FileUtil.draftPath : FileUtil.localPath;
        new File(folder).mkdirs();
        List<String> before = Arrays.asList(new File(folder).list());
        tap(saveButton);
        tap(folderButton);
        waitFor(screen::isFinishing);
        List<String> added = new ArrayList<>(Arrays.asList(new File(folder).list()));
        added.removeAll(before);
        if (added.size() != 1) {
            throw new AssertionError("new files in " + folder + ": " + added);
        }
        waitFor(() -> texts().contains(added.get(0).replaceFirst("\\.[^.]*$", "")));
        return new File(folder, added.get(0));
    }

    /** The shown views of the given id, in the top-most window that has any, in layout order. */
    public static List<View> all(int id) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            collect(roots.get(i), id, found);
            if (!found.isEmpty()) {
                return found;
            }
        }
        return new ArrayList<>();
    }

    private static void collect(View v, int id, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** The root views of every window on screen, bottom first (the activity, then its dialogs). */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> roots = new ArrayList<>((List<View>) f.get(WindowManagerGlobal.getInstance()));
            // Activity windows lie under the dialogs and other windows, whatever order they were added in.
            roots.sort((a, b) -> Integer.compare(type(a), type(b)));
            return roots;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int type(View root) {
        return root.getLayoutParams() instanceof WindowManager.LayoutParams
                && ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : 1;
    }

    /** The texts a user sees, window by window, in drawing order. */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) {
            if (root.isShown()) {
                collect(root, out);
            }
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The shown view of the top-most window that has the given id. */
    public static View find(int id) {
        List<View> found = all(id);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps the view of the given id in the top-most window that shows it. */
    public static void tap(int id) {
        View v = find(id);
        if (v == null) {
            throw new AssertionError("nothing on screen with id " + Integer.toHexString(id) + ": " + texts());
        }
        v.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run, as time passes, until the condition holds (the app's requests run on other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out; on screen: " + texts());
                }
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A picture of the screen: every window drawn over the one below, dialogs centred over a dimmed screen. */
    public static void picture(Activity activity, File png) throws IOException {
        View screen = activity.getWindow().getDecorView();
        int w = Math.max(screen.getWidth(), 1), h = Math.max(screen.getHeight(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        for (View root : windows()) {
            if (!root.isShown()) {
                continue;
            }
            if (root != screen) {
                canvas.drawColor(0x99000000);
            }
            canvas.save();
            canvas.translate((w - root.getWidth()) / 2f, root == screen ? 0 : (h - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
