/*
 * Checks the video transition screen opened from the editor on one clip. Its type list holds 13
 * entries with a known first label. The play button starts the player, and a tap on the draw pad
 * pauses it. Clicking a list item or the title's right button opens no screen, adds no window and
 * leaves the screen running.
 */
package com.qx.vedio.editor.controller.activity2;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTransitionActivityTest extends AppTest {

    @Test
    public void listsTheTransitionTypesAndChoosingOneChangesNothing() throws Exception {
        Host.video("clip.mp4");
        VideoTransitionActivity screen = (VideoTransitionActivity) Host.openFromEditor(R.id.itme10, 1);
        // The play button only exists once the layout is inflated, so waiting for it makes the
        // list below safe to read.
        Host.waitFor(() -> Host.find(R.id.iv_video_play) != null);
        RecyclerView list = screen.findViewById(R.id.rv_video_transition_type_selected);
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("光斑模糊变清晰", ((TextView) list.getChildAt(0).findViewById(R.id.tv_video_transition_txt)).getText().toString());

        Host.tap(R.id.iv_video_play);
        assertTrue(screen.exoPlayer.getPlayWhenReady());
        Host.tap(R.id.id_videomosic_drawpadview);
        assertFalse(screen.exoPlayer.getPlayWhenReady());

        // The items and the title's right button have no handler: nothing opens, nothing is written.
        int windows = Host.windows().size();
        // Drains every intent the screen started before, so the assertNull below can only see
        // something started by the two clicks.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // drop what was started before
        }
        list.getChildAt(1).performClick();
        Host.tap(R.id.tv_bbqm_basetitle_righttxt);
        assertEquals(windows, Host.windows().size());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
