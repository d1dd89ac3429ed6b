/*
 * Exercises the link-extraction screen reached from the main screen's Hot tab. A link is typed or
 * taken from the clipboard, the screen resolves it, and the result is played or shown in a banner.
 * open builds the screen from the intent the main screen started. extract types a link and taps
 * extract. saved counts files by ending in FileUtil.rootPath to see what a save wrote. Saving is
 * checked without VIP, where it starts PayActivity and writes nothing, and with the VIP flag set.
 */
package com.qx.vedio.editor.controller;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.Storage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VedioShortActivityTest extends AppTest {
    /** The Hot tab's link extraction, opened as a user does. */
    private VedioShortActivity open() {
        MainActivity main = Host.main();
        Host.tap(R.id.hot_iv4);
        // Robolectric only records the intent the main screen starts, so the screen is built by
        // hand from that same intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        VedioShortActivity screen = Robolectric.buildActivity(VedioShortActivity.class, open).setup().get();
        Host.idle();
        return screen;
    }

    /** Pastes the link and taps extract a moment after the last tap, as the screen's double-tap guard wants. */
    private void extract(String link) throws InterruptedException {
        ((EditText) Host.find(R.id.edit_tv)).setText(link);
        // A full second between taps so this one is not dropped as a repeat of the previous tap.
        Thread.sleep(1000);
        // Cleared so a later check for a non-null toast sees only what this tap produces.
        ShadowToast.reset();
        Host.tap(R.id.tiqu_btn);
    }

    private static int saved(String suffix) {
        int count = 0;
        // Expects rootPath to exist: File.list returns null for a missing folder.
        for (String name : new File(FileUtil.rootPath).list()) {
            count += name.endsWith(suffix) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void knownVideoLinkPlaysAndIsSavedByVipOnly() throws Exception {
        VedioShortActivity screen = open();
        // An empty link is refused at once with a toast, before any resolving.
        extract("");
        assertEquals("视频链接地址不能为空", ShadowToast.getTextOfLatestToast());
        extract("看看这个 https://v.example.com/share/unknown");
        // The unknown link is answered later, so the test waits for any toast before reading it.
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("解析失败，暂不支持该链接", ShadowToast.getTextOfLatestToast());

        extract("看看这个 https://v.example.com/share/video1");
        // The 00:02 label shows the 2 s video has loaded into the player.
        Host.waitFor(() -> Host.texts().contains("00:02"));
        assertTrue(Host.find(R.id.exo_play_view).isShown());

        int videos = saved(".mp4");
        // Another one-second gap before each save tap, for the same double-tap guard.
        Thread.sleep(1000);
        Host.tap(R.id.save_btn);
        // Without VIP the save button starts the purchase screen, and the count of saved videos
        // stays the same.
        assertEquals(PayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(videos, saved(".mp4"));

        Storage.saveInt(screen, "VIP", 1);
        Thread.sleep(1000);
        Host.tap(R.id.save_btn);
        Host.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(videos + 1, saved(".mp4"));
    }

    @Test
    public void copiedAlbumLinkIsOfferedAndItsImagesShownInTheBannerAndSaved() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Put on the clipboard before the screen opens, so the screen offers the link on start.
        clipboard.setPrimaryClip(ClipData.newPlainText("share", "https://v.example.com/share/album2"));
        VedioShortActivity screen = open();
        assertTrue(Host.texts().contains("https://v.example.com/share/album2"));
        // Accepting the offer resolves the album; 1/2 is the banner's page counter for its two
        // images.
        Host.tap(R.id.ok_btn);
        Host.waitFor(() -> Host.texts().contains("1/2"));
        // The banner's first child holds one view per page.
        ViewGroup pages = (ViewGroup) ((ViewGroup) Host.find(R.id.bannerView)).getChildAt(0);
        // Saving waits until both pages have drawables, that is, until both images have loaded.
        Host.waitFor(() -> pages.getChildCount() == 2 && ((ImageView) pages.getChildAt(0)).getDrawable() != null
                && ((ImageView) pages.getChildAt(1)).getDrawable() != null);

        int images = saved(".png");
        Storage.saveInt(screen, "VIP", 1);
        Thread.sleep(1000);
        Host.tap(R.id.save_btn2);
        Host.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saving an album writes each of its images: two new png files.
        assertEquals(images + 2, saved(".png"));
    }
}
