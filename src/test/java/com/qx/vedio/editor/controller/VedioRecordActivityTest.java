/*
 * Drives the voice-over recording screen through Robolectric: each test opens it on a generated
 * video and checks recorded files, markers on the flag strip, toasts and the saved result.
 * recordOnce sets up the first two tests. It waits for loading to end, counts the .mp3 files in
 * FileUtil.recordPath and records one second. It then waits for one more file and one entry in the
 * activity's recordMap. The third test answers the microphone permission request with refusals.
 */
package com.qx.vedio.editor.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.Storage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VedioRecordActivityTest extends AppTest {
    /**
     * Reads the elapsed-time label; callers match only its prefix, since the current time comes
     * before a slash, as the 00:00/ check shows.
     */
    private static String time() {
        return ((TextView) Host.find(R.id.time_tv)).getText().toString();
    }

    /** Records over the playing video until one second of it has played. */
    private static void recordOneSecond() {
        Host.tap(R.id.record_btn);
        // Waits on the shown playback time, not wall time, so the recording spans one second of
        // video however slowly the host runs.
        Host.waitFor(() -> time().startsWith("00:01"));
        Host.tap(R.id.record_btn);
    }

    /** The files of a folder with the given ending. */
    static int count(String dir, String ending) {
        // listFiles returns null for a missing or unreadable folder, which is counted as zero
        // files.
        File[] files = new File(dir).listFiles((d, name) -> name.endsWith(ending));
        return files == null ? 0 : files.length;
    }

    /** The tool with one recording over the first second of the video. */
    private static void recordOnce(Activity record) {
        Host.waitFor(() -> Host.find(R.id.progress_lay) == null);
        // Counted before recording so the wait below looks for exactly one more file, whatever
        // earlier tests left in the shared folder.
        int records = count(FileUtil.recordPath, ".mp3");
        recordOneSecond();
        Host.waitFor(() -> count(FileUtil.recordPath, ".mp3") == records + 1);
        // The file is there from the start; the recorder hands it over once its thread has ended.
        Host.waitFor(() -> ((Map<?, ?>) ReflectionHelpers.getField(record, "recordMap")).size() == 1);
        // One recording gives exactly one marker view in the flag strip.
        assertEquals(1, ((ViewGroup) record.findViewById(R.id.flag_layout)).getChildCount());
    }

    @Test
    public void recordsOverTheVideoDeletesMutesAndSaves() throws Exception {
        // The VIP flag is set first so saving goes through; without it the save opens PayActivity,
        // as the trim test shows.
        Storage.saveInt(RuntimeEnvironment.getApplication(), "VIP", 1);
        Host.video("a.mp4");
        Activity record = Host.openFromEditor(R.id.itme22, 1);
        recordOnce(record);
        View flag = ((ViewGroup) record.findViewById(R.id.flag_layout)).getChildAt(0);
        // Selecting the marker makes it the target of the delete button; with nothing selected
        // delete is refused, as the next test checks.
        flag.performClick();
        Host.tap(R.id.delete_record_voice);
        // The confirm dialog's ok button does the deletion, after which the marker is no longer
        // shown.
        Host.tap(R.id.ok_btn);
        assertFalse(flag.isShown());

        // Toggles the video's own sound off; the button label then changes to offer keeping it.
        Host.tap(R.id.delete_vedio_voice);
        assertEquals("保留原音", ((TextView) Host.find(R.id.delete_vedio_voice)).getText().toString());
        Host.save(record, R.id.done_btn, R.id.draft_lay);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingNothingAndRecordingOverARecordingAreRefused() throws Exception {
        Host.allowPermissions();
        File video = Host.video("a.mp4");
        // Built directly with the video path in the intent, unlike the first test, and with
        // permissions granted beforehand.
        recordOnce(Robolectric.buildActivity(VedioRecordActivity.class, new Intent().putExtra("path", video.getPath())).setup().get());
        // Nothing is selected at this point, so delete only shows a toast.
        Host.tap(R.id.delete_record_voice);
        assertEquals("未选中", ShadowToast.getTextOfLatestToast());

        // Back to the start along the strip, then a recording over the first one.
        View strip = Host.find(R.id.video_scroll);
        long t = SystemClock.uptimeMillis();
        // Four points moving right, one event every 10 ms; after this drag the time label reads
        // 00:00, as asserted below.
        float[] xs = {20, 60, 160, 300};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Every event shares the down time t while the event time advances, so the strip sees
            // one continuous gesture.
            strip.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], 20, 0));
        }
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 20, 0));
        // The strip reports its scroll when the next frame is drawn; the host draws no frames by itself.
        ReflectionHelpers.callInstanceMethod(strip.getViewTreeObserver(), "dispatchOnScrollChanged");
        // Runs the posted work so the label catches up with the new scroll position.
        Host.idle();
        // The time text is passed as the failure message, so a mismatch shows what the label read.
        assertTrue(time(), time().startsWith("00:00/"));
        // Recording now would start inside the first recording's second, which the screen refuses
        // with a toast.
        Host.tap(R.id.record_btn);
        Host.waitFor(() -> "录音不能重叠.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusingTheMicrophoneClosesTheTool() throws Exception {
        Host.allowPermissions();
        // Only the microphone is denied, so the screen must ask for it during setup.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        File video = Host.video("a.mp4");
        VedioRecordActivity record = Robolectric.buildActivity(VedioRecordActivity.class,
                new Intent().putExtra("path", video.getPath())).setup().get();
        ShadowActivity.PermissionsRequest ask = shadowOf(record).getLastRequestedPermission();
        assertTrue(Arrays.asList(ask.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        // Same length as the request with every entry denied, so each requested permission is
        // answered, not only the microphone.
        int[] refused = new int[ask.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        record.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, refused);
        assertTrue(record.isFinishing());
    }
}
