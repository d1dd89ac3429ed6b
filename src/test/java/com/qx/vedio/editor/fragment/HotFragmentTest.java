/*
 * Drives the hot tab's template flow end to end with Robolectric. Robolectric only records the
 * intents a screen starts. So each step waits with started for the next screen of the expected
 * class and builds that screen from the recorded intent. For a free template, the test goes from
 * grid cell to details, create, preview and save, then hands the results back so the screens
 * close. The other tests reach a template's details screen through albumDetails. They cover a paid
 * template without VIP, an undecodable slot picture and a corrupt zip already on disk.
 */
package com.qx.vedio.editor.fragment;

import android.app.Activity;
import android.graphics.drawable.TransitionDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.controller.MainActivity;
import com.qx.vedio.editor.controller.PayActivity;
import com.qx.vedio.editor.controller.activity2.ElectronicPhotoVideo;
import com.qx.vedio.editor.controller.activity2.ElectronicPhotoVideoCreate;
import com.qx.vedio.editor.controller.activity2.ElectronicPhotoVideoDetails;
import com.qx.vedio.editor.controller.activity2.PreViewActivity;
import com.qx.vedio.editor.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HotFragmentTest extends AppTest {
    /** Waits for the screen {@code from} starts next of the given class (what it started before goes by). */
    private static ShadowActivity.IntentForResult started(Activity from, Class<?> screen) {
        // Inside the wait, intents for other classes at the head of the queue are dropped until
        // one for the wanted class is at the head. If the queue runs dry, the wait polls again.
        Host.waitFor(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(from).peekNextStartedActivityForResult()) != null
                    && !next.intent.getComponent().getClassName().equals(screen.getName())) {
                shadowOf(from).getNextStartedActivityForResult();
            }
            return next != null;
        });
        // Once the wait succeeds, the head of the queue is the matching intent, so this call
        // returns it and removes it.
        return shadowOf(from).getNextStartedActivityForResult();
    }

    @Test
    public void freeTemplateFromTheGridIsFilledExportedAndSavedToDrafts() throws Exception {
        for (String name : new String[]{"image1.png", "image2.png"}) {
            // The two pictures are put into the media store so the create screen's picker later
            // has exactly two images to choose from.
            Host.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", name, "image/png", 0,
                    new File("stubs/backend/data/media/" + name));
        }
        MainActivity main = Host.main();
        GridView grid = (GridView) Host.find(R.id.gv_fragment_hot);
        Host.waitFor(() -> grid.getAdapter().getCount() > 2);
        // Scrolls so that position 2 is on screen, because the wanted template only appears after
        // the adapter holds more than two entries.
        grid.setSelection(2);
        Host.waitFor(() -> !Host.all(R.id.tv_file_name).isEmpty());
        View cell = Host.all(R.id.tv_file_name).get(0);
        // The name view sits deeper in the cell. Climbing to the grid's direct child gives the
        // view that performItemClick and getPositionForView expect.
        while (cell.getParent() != grid) {
            cell = (View) cell.getParent();
        }
        assertEquals("清新相册", ((TextView) cell.findViewById(R.id.tv_file_name)).getText().toString());
        // The cover, once fetched, takes the placeholder's place (fading in, unless Glide has it in memory already).
        ImageView cover = cell.findViewById(R.id.iv_bg);
        Host.waitFor(() -> cover.getDrawable() instanceof TransitionDrawable || cover.getDrawable() instanceof GlideDrawable);
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);

        ShadowActivity.IntentForResult open = started(main, ElectronicPhotoVideoDetails.class);
        // setup runs create, start and resume on a screen built from the recorded intent, in the
        // same way the system would launch it.
        ElectronicPhotoVideoDetails details = Robolectric.buildActivity(ElectronicPhotoVideoDetails.class, open.intent).setup().get();
        Host.idle();
        // The details screen shows the template in a fragment; the first fragment is taken to be
        // the page for the clicked template.
        Fragment page = details.getSupportFragmentManager().getFragments().get(0);
        assertEquals("制作同款", ((TextView) page.getView().findViewById(R.id.ctv_electronic_photo_creat)).getText().toString());
        page.getView().findViewById(R.id.ctv_electronic_photo_creat).performClick();

        // The template's zip is downloaded, unzipped under kadian/<id>/ and its two picture slots handed on.
        ShadowActivity.IntentForResult create = started(details, ElectronicPhotoVideoCreate.class);
        // The test expects the download and the unzip to be done by the time the create screen is
        // started, so the files are checked before the screen is built.
        assertTrue(new File(FileUtil.kadianPath + "1/photo_free/anim_json/data.json").isFile());
        ElectronicPhotoVideoCreate creator = Robolectric.buildActivity(ElectronicPhotoVideoCreate.class, create.intent).setup().get();
        Host.idle();
        // The import label carries the slot count, two for this template.
        assertTrue(Host.texts().contains("批量导入（2）"));
        Host.tap(R.id.tv_change_picture_list);
        // Picks both images added at the start, so every slot gets a picture and the empty-slot
        // prompt disappears.
        Host.pick(creator, 2);
        assertFalse(Host.texts().contains("点击添加图片"));

        Host.tap(R.id.tv_bbqm_basetitle_righttxt);
        ShadowActivity.IntentForResult pre = started(creator, PreViewActivity.class);
        PreViewActivity preview = Robolectric.buildActivity(PreViewActivity.class, pre.intent).setup().get();
        Host.idle();
        Host.save(preview, R.id.save_btn, R.id.draft_lay);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // The result closes the create and the details screens on the way back.
        shadowOf(creator).receiveResult(pre.intent, shadowOf(preview).getResultCode(), null);
        assertTrue(creator.isFinishing());
        shadowOf(details).receiveResult(create.intent, shadowOf(creator).getResultCode(), null);
        assertTrue(details.isFinishing());
    }

    /** The details screen of the template of the given name, opened from the header's album screen. */
    private static ElectronicPhotoVideoDetails albumDetails(String name) throws Exception {
        MainActivity main = Host.main();
        // The header image on the main screen opens the album screen, whose start is only
        // recorded. It is then built from that intent.
        Host.tap(R.id.hot_iv2);
        ElectronicPhotoVideo album = Robolectric.buildActivity(ElectronicPhotoVideo.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The header behind shows the template names too, so the wait is for the grid's own cell.
        Host.waitFor(() -> {
            GridView grid = (GridView) Host.find(R.id.gv_electronic_photo_start);
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                if (cell.findViewById(R.id.tv_file_name) != null
                        && name.equals(((TextView) cell.findViewById(R.id.tv_file_name)).getText().toString())) {
                    // The click is done inside the wait, so it happens once, on the first poll
                    // that finds the cell, and the wait then ends.
                    grid.performItemClick(cell, grid.getPositionForView(cell), 0);
                    return true;
                }
            }
            return false;
        });
        ElectronicPhotoVideoDetails details = Robolectric.buildActivity(ElectronicPhotoVideoDetails.class,
                started(album, ElectronicPhotoVideoDetails.class).intent).setup().get();
        Host.idle();
        return details;
    }

    @Test
    public void paidTemplateLeadsAUserWithoutVipToThePurchaseScreen() throws Exception {
        ElectronicPhotoVideoDetails details = albumDetails("会员相册");
        // Drops intents started while the details screen was set up, so the check below sees only
        // what the VIP button starts.
        shadowOf(details).clearNextStartedActivities();
        // Several create buttons can be in the view tree at once; only the one whose label marks
        // the paid template is clicked.
        for (View button : Host.all(R.id.ctv_electronic_photo_creat)) {
            if ("VIP专属制作".equals(((TextView) button).getText().toString())) {
                button.performClick();
            }
        }
        Host.idle();
        assertEquals(PayActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // The paid template's zip is never fetched, which shows that the purchase screen comes
        // before any download.
        assertFalse(new File(FileUtil.kadianPath + "2_photo_vip.zip").exists());
    }

    @Test
    public void aTemplatePictureThatDoesNotDecodeStillOpensTheCreateScreen() throws Exception {
        ElectronicPhotoVideoDetails details = albumDetails("清新相册");
        Host.find(R.id.ctv_electronic_photo_creat).performClick();
        ShadowActivity.IntentForResult create = started(details, ElectronicPhotoVideoCreate.class);
        // The template's first picture slot comes with a damaged picture.
        Files.write(new File(FileUtil.kadianPath + "1/photo_free/special_errects_picture/img_0.png").toPath(), "no png".getBytes());
        Robolectric.buildActivity(ElectronicPhotoVideoCreate.class, create.intent).setup();
        Host.idle();
        // The shown texts are the failure message, so a failing run reports what the screen showed
        // instead.
        assertTrue(Host.texts().toString(), Host.texts().contains("批量导入（2）"));
    }

    @Test
    public void aBrokenTemplateZipOnDiskIsReportedAndNothingOpens() throws Exception {
        // A file that is not a zip is put where the free template's zip is kept, so the create
        // button finds it on disk and fails while unzipping.
        File zip = new File(FileUtil.kadianPath + "1_photo_free.zip");
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), "no zip".getBytes());
        try {
            ElectronicPhotoVideoDetails details = albumDetails("清新相册");
            shadowOf(details).clearNextStartedActivities();
            Host.find(R.id.ctv_electronic_photo_creat).performClick();
            Host.idle();
            assertEquals("解压压缩包失败，请联系客服", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(details).getNextStartedActivity());
        } finally {
            // Deleting the file in finally keeps later tests from finding the corrupt zip, even
            // when an assertion above fails.
            zip.delete();
        }
    }
}
