/*
 * Writes random-noise PNGs of chosen sizes into the cache folder and checks that
 * `compressImageTo200KB` writes a new file under 200 KB for a large image but returns a small
 * image's path unchanged. It also checks that `ratioAndGenThumb` throws FileNotFoundException when
 * the thumbnail's folder does not exist.
 */
package com.welrozo.hss.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.activity.PictureScreensTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

/**
 * Native graphics mode makes Robolectric run real bitmap encoding, so the file sizes checked below
 * are real ones.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureUtilTest extends AppTestCase {

    /**
     * Returns the path of a new PNG of w×h noise pixels in the cache folder; noise resists
     * compression, which keeps the large image over the limit.
     */
    private String image(String name, int w, int h) throws Exception {
        File file = new File(app().getCacheDir(), name);
        Files.write(file.toPath(), PictureScreensTest.noise(w, h));
        return file.getPath();
    }

    @Test
    public void compressImageTo200KBShrinksLargeAndKeepsSmall() throws Exception {
        String large = image("large.png", 1000, 900);
        String compressed = PictureUtil.compressImageTo200KB(app(), large);
        assertNotEquals(large, compressed);
        long length = new File(compressed).length();
        // The message argument puts the actual byte count into the failure text; the limit is 200
        // × 1024 = 204800 bytes.
        assertTrue(length + " bytes", length > 0 && length < 200 * 1024);

        String small = image("small.png", 100, 100);
        assertEquals(small, PictureUtil.compressImageTo200KB(app(), small));
    }

    @Test
    public void thumbIntoMissingFolderReportsNotFound() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The "missing" subfolder is never created, so opening the output file must fail.
        String path = new File(app().getCacheDir(), "missing/thumb.jpg").getPath();
        assertThrows(FileNotFoundException.class, () -> ImageFactory.getInstance().ratioAndGenThumb(bitmap, path, 20, 20));
    }
}
