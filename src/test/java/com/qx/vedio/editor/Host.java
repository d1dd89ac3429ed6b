package com.qx.vedio.editor;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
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

    /** Starts the backend stand-in once per JVM on a free local port; qx.server points the app at it. */
    public static synchronized void backend() throws IOException {
        if (System.getProperty("qx.server") != null) {
            return;
        }
        feedback = File.createTempFile("feedback", ".txt");
        server = BackendServer.start(0, new File("stubs/backend/data"), feedback);
        System.setProperty("qx.server", "http://127.0.0.1:" + server.port() + "/");
    }

    /** The device's media store, as the system's media provider answers it: rows of files by table. */
    public static class MediaProvider extends ContentProvider {
        final Map<Uri, List<Object[]>> tables = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor rows = new MatrixCursor(COLUMNS);
            if (tables.containsKey(uri)) {
                for (Object[] row : tables.get(uri)) {
                    rows.addRow(row);
                }
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static final String[] COLUMNS = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE, "duration", MediaStore.MediaColumns.SIZE, "artist"};

    /**
     * Puts a file into the media store (e.g. MediaStore.Video.Media.EXTERNAL_CONTENT_URI), as the device's scanner
     * would; the first call registers the provider on MediaStore's authority.
     */
    public static void addMedia(Uri table, File file, long durationMs) {
        ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(MediaStore.AUTHORITY);
        MediaProvider media = client == null ? Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY)
                : (MediaProvider) client.getLocalContentProvider();
        if (!media.tables.containsKey(table)) {
            media.tables.put(table, new ArrayList<>());
        }
        media.tables.get(table).add(new Object[]{file.getPath(), file.getName().replaceFirst("\\.[^.]*$", ""), durationMs, file.length(), "<unknown>"});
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
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).isShown() ? roots.get(i).findViewById(id) : null;
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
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
