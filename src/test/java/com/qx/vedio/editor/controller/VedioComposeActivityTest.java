/*
 * Exercises the merge screen with clips picked through the editor's item itme3. Clips are
 * reordered through the adapter's onItemMove as a drag would report it, removed by their ✕, and
 * merged into a file whose length MediaInfo checks. Further tests cover the limits of eight and
 * one clip and the play-all run, followed through playPosition and the play_btn label.
 */
package com.qx.vedio.editor.controller;

import android.widget.TextView;

import com.lansosdk.videoeditor.MediaInfo;
import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.model.bean.VedioBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static com.qx.vedio.editor.controller.ImportVedioActivityTest.assertProgressed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VedioComposeActivityTest extends AppTest {
    /**
     * The row is found by adapter position, so it must be laid out; after the click, idling runs
     * whatever the click posted.
     */
    private static void tapOn(VedioComposeActivity screen, int clip, int id) {
        screen.composeView.findViewHolderForAdapterPosition(clip).itemView.findViewById(id).performClick();
        Host.idle();
    }

    @Test
    public void mergesTheClipsInTheirNewOrder() throws Exception {
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            Host.video(name);
        }
        VedioComposeActivity screen = (VedioComposeActivity) Host.openFromEditor(R.id.itme3, 3);
        // Waiting for three ✕ buttons means all three rows are bound.
        Host.waitFor(() -> Host.all(R.id.close_iv).size() == 3);
        // This is the adapter's live list, so the equality check below sees the move and the
        // removal.
        List<VedioBean> clips = screen.composeView.adapter.getList();
        VedioBean first = clips.get(0), second = clips.get(1), third = clips.get(2);
        // The first clip dragged behind the second (what the long-press drag reports), then removed by its ✕.
        screen.composeView.adapter.onItemMove(0, 1);
        Host.idle();
        // After the move, position 1 holds the first clip, so this ✕ removes it and leaves the
        // second and third in order.
        tapOn(screen, 1, R.id.close_iv);
        assertEquals(Arrays.asList(second, third), clips);

        // Host.save taps done, then the draft option, and gives back the written file.
        File out = Host.save(screen, R.id.done_btn, R.id.draft_lay);
        assertEquals("视频合成成功", ShadowToast.getTextOfLatestToast());
        // The merge progress text must have been shown.
        assertProgressed("合成视频中...");
        MediaInfo info = new MediaInfo(out.getPath());
        assertTrue(info.prepare());
        // The output lasts 4 s within 0.01 s, for the two clips left.
        assertEquals(4f, info.vDuration, 0.01f);
    }

    @Test
    public void keepsOneToEightClips() throws Exception {
        // Eight clips picked (more than a screen of the picker shows).
        AppApplication.selectPath.clear();
        for (int i = 0; i < 8; i++) {
            AppApplication.selectPath.add(Host.video(i + ".mp4").getPath());
        }
        // The screen is built directly and takes its clips from selectPath.
        VedioComposeActivity screen = Robolectric.buildActivity(VedioComposeActivity.class).setup().get();
        Host.waitFor(() -> screen.composeView.adapter.getItemCount() == 8);
        // With eight clips, adding is refused by toast and no picker is started.
        tapOn(screen, 0, R.id.right_add);
        assertEquals("最多选中8个素材", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        // Seven removals take eight clips down to one.
        for (int i = 0; i < 7; i++) {
            tapOn(screen, 0, R.id.close_iv);
        }
        // The last clip cannot be removed, and the count stays at one.
        tapOn(screen, 0, R.id.close_iv);
        assertEquals("单视频不能删除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, screen.composeView.adapter.getItemCount());
    }

    /** The merge screen with two clips picked. */
    private static VedioComposeActivity withTwoClips() throws Exception {
        Host.video("a.mp4");
        Host.video("b.mp4");
        VedioComposeActivity screen = (VedioComposeActivity) Host.openFromEditor(R.id.itme3, 2);
        Host.waitFor(() -> Host.all(R.id.close_iv).size() == 2);
        return screen;
    }

    @Test
    public void playAllPlaysEachClipThenOffersPlayAllAgain() throws Exception {
        VedioComposeActivity screen = withTwoClips();
        TextView button = (TextView) Host.find(R.id.play_btn);
        Host.tap(R.id.play_btn);
        assertEquals("暂停", button.getText().toString());
        // playPosition becomes 1 when the second clip starts, and the label still reads pause.
        Host.waitFor(() -> screen.playPosition == 1);
        assertEquals("暂停", button.getText().toString());
        // After the last clip the label turns back to play all.
        Host.waitFor(() -> "播放全部".equals(button.getText().toString()));
    }

    @Test
    public void aClipTappedDuringPlayAllPlaysAloneAndOffersPlayAllAgain() throws Exception {
        VedioComposeActivity screen = withTwoClips();
        Host.tap(R.id.play_btn);
        // A clip tapped during play all plays alone: position 1, and the label offers play all
        // again.
        tapOn(screen, 1, R.id.vedio_iv);
        assertEquals(1, screen.playPosition);
        assertEquals("播放全部", ((TextView) Host.find(R.id.play_btn)).getText().toString());
    }
}
