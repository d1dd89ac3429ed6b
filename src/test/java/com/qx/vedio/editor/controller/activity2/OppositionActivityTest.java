/*
 * Tests for the mirror tool, checked in two places. The preview is checked by reading VideoLayer's
 * private subLayers list and each SubLayer's mirrorX flag through reflection. The saved file is
 * checked by reading its video track's display matrix with mp4parser. Mirroring on gives one
 * mirrored sub-layer and a matrix other than ROTATE_0. Toggling twice empties the list and exports
 * ROTATE_0.
 */
package com.qx.vedio.editor.controller.activity2;

import com.lansosdk.box.SubLayer;
import com.lansosdk.box.VideoLayer;
import com.qx.vedio.editor.AppTest;
import com.qx.vedio.editor.Host;
import com.qx.vedio.editor.R;

import org.junit.Test;
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.mp4parser.support.Matrix;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class OppositionActivityTest extends AppTest {

    /**
     * The field is looked up on the given class, not on owner's runtime class, so a field declared
     * in a superclass is reached by passing that superclass.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The display matrix of the saved file's video track. */
    private static Matrix videoMatrix(File mp4) throws Exception {
        // Try-with-resources closes the IsoFile once the matrix is read or the loop ends.
        try (IsoFile iso = new IsoFile(mp4.getPath())) {
            for (TrackBox track : iso.getMovieBox().getBoxes(TrackBox.class)) {
                // The standard handler type vide marks the video track, so audio tracks are
                // skipped.
                if ("vide".equals(track.getMediaBox().getHandlerBox().getHandlerType())) {
                    return track.getTrackHeaderBox().getMatrix();
                }
            }
        }
        throw new AssertionError("no video track in " + mp4);
    }

    private static OppositionActivity open() throws Exception {
        Host.video("clip.mp4");
        OppositionActivity screen = (OppositionActivity) Host.openFromEditor(R.id.itme11, 1);
        // Only the video layer is awaited here, unlike ready, which also waits for the player's
        // duration.
        Host.waitFor(() -> screen.videoLayer != null);
        return screen;
    }

    @Test
    public void mirrorIsShownInThePreviewAndExportedToDrafts() throws Exception {
        OppositionActivity screen = open();
        // The list is fetched before the tap and read again after it, so the assertions rely on
        // the tap changing this same list object.
        List<?> preview = (List<?>) field(screen.videoLayer, VideoLayer.class, "subLayers");
        Host.tap(R.id.iv_bottom_img);
        assertEquals(1, preview.size());
        assertEquals(true, field(preview.get(0), SubLayer.class, "mirrorX"));

        File out = Host.save(screen, R.id.tv_bbqm_basetitle_righttxt, R.id.draft_lay);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
        // A mirrored export must carry a display matrix other than the identity ROTATE_0.
        assertNotEquals(Matrix.ROTATE_0, videoMatrix(out));
    }

    @Test
    public void mirrorTurnedOffAgainIsNotExported() throws Exception {
        OppositionActivity screen = open();
        List<?> preview = (List<?>) field(screen.videoLayer, VideoLayer.class, "subLayers");
        Host.tap(R.id.iv_bottom_img);
        Host.tap(R.id.iv_bottom_img);
        assertTrue(preview.isEmpty());

        File out = Host.save(screen, R.id.tv_bbqm_basetitle_righttxt, R.id.draft_lay);
        assertEquals("保存视频成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Matrix.ROTATE_0, videoMatrix(out));
    }
}
