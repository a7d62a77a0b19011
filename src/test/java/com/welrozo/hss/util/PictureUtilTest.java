package com.welrozo.hss.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.activity.PictureScreensTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureUtilTest extends AppTestCase {

    @Test
    public void compressImageTo200KBShrinksLargeAndKeepsSmall() throws Exception {
        String large = PictureScreensTest.noise(new File(app().getCacheDir(), "large.png"), 1000, 900).getPath();
        String compressed = PictureUtil.compressImageTo200KB(app(), large);
        assertNotEquals(large, compressed);
        long length = new File(compressed).length();
        assertTrue(length + " bytes", length > 0 && length < 200 * 1024);

        String small = PictureScreensTest.noise(new File(app().getCacheDir(), "small.png"), 100, 100).getPath();
        assertEquals(small, PictureUtil.compressImageTo200KB(app(), small));
    }
}
