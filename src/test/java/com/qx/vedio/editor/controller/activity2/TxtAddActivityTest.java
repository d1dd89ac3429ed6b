/*
 * Tests for the text tool. write() drives the separate text entry screen: it builds that screen by
 * hand from the intent the tool started, types, sets the colour bar, taps done and tears it down.
 * The tool must then hold one shown sticker whose tagged Bitmap has red pixels, and it saves to
 * drafts. An empty text must give a bitmap with no visible pixel. redAndOpaque scans every pixel
 * of that bitmap.
 */
package com.qx.vedio.editor.controller.activity2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.SeekBar;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.qx.vedio.editor.controller.activity2.VideoInVideoActivityTest.ready;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TxtAddActivityTest extends AppTest {
    /** The text screen that "添加文字" opens: {@code text} typed in, its colour bar moved to {@code colour}, done. */
    private static void write(TxtAddActivity tool, String text, int colour) {
        Host.tap(R.id.tv_add_txt);
        // The entry screen is not launched by Robolectric, so the next started intent is taken and
        // built into an activity here.
        Intent intent = shadowOf(tool).getNextStartedActivity();
        ActivityController<TxtAddWriteTxtActivity> writer = Robolectric.buildActivity(TxtAddWriteTxtActivity.class, intent).setup();
        Host.idle();
        ((EditText) Host.find(R.id.edit_text)).setText(text);
        ((SeekBar) Host.find(R.id.seekBar)).setProgress(colour);
        Host.idle();
        // Done must finish the writer. It is then paused, stopped and destroyed so its lifecycle
        // ends before the tool is checked.
        Host.tap(R.id.text_done);
        assertTrue(writer.get().isFinishing());
        writer.pause().stop().destroy();
    }

    /** How many pixels of the text layer's picture are red, and how many are not see-through. */
    private static int[] redAndOpaque(TxtAddActivity tool) {
        // The sticker's tag is read as the rendered text picture; the caller must have at least
        // one entry in ThingLits.
        Bitmap layer = (Bitmap) tool.ThingLits.get(0).getTag();
        int red = 0, opaque = 0;
        for (int x = 0; x < layer.getWidth(); x++) {
            for (int y = 0; y < layer.getHeight(); y++) {
                int p = layer.getPixel(x, y);
                // A pixel counts as red when alpha is above 128, red above 200 and green below
                // 100; blue is not checked. For example 0xFFFF1010 counts, while 0x80FF0000 does
                // not, since its alpha is exactly 128.
                red += Color.alpha(p) > 128 && Color.red(p) > 200 && Color.green(p) < 100 ? 1 : 0;
                // Any alpha above zero counts, so faint anti-aliased edges are included.
                opaque += Color.alpha(p) > 0 ? 1 : 0;
            }
        }
        return new int[]{red, opaque};
    }

    @Test
    public void aTypedColouredTextComesBackAsALayerAndIsSaved() throws Exception {
        Host.video("a.mp4");
        TxtAddActivity tool = (TxtAddActivity) Host.openFromEditor(R.id.itme16, 1);
        ready(tool);
        // Bar progress 20 is expected to give a red that redAndOpaque's first count picks up.
        write(tool, "你好", 20);
        assertEquals(1, tool.ThingLits.size());
        assertTrue(tool.ThingLits.get(0).getStickerView().isShown());
        assertTrue(redAndOpaque(tool)[0] > 0);

        Host.save(tool, R.id.tv_bbqm_basetitle_righttxt, R.id.draft_lay);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyTextPutsNothingOnTheVideo() throws Exception {
        Host.video("a.mp4");
        TxtAddActivity tool = (TxtAddActivity) Host.openFromEditor(R.id.itme16, 1);
        ready(tool);
        write(tool, "", 20);
        // Only the opaque count is checked, and zero means fully see-through. An entry must still
        // exist, since redAndOpaque reads the first one.
        assertEquals(0, redAndOpaque(tool)[1]);
    }
}
