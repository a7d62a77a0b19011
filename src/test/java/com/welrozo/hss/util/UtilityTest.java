/*
 * Sets the installed versionName through Robolectric's package manager shadow and checks
 * `Utility.hasNewVersion` against server version strings whose dotted parts differ in count and in
 * digit length.
 */
package com.welrozo.hss.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welrozo.hss.AppTestCase;

import org.junit.Test;

public class UtilityTest extends AppTestCase {

    private boolean newer(String local, String server) {
        // Changes the package info that the app's package manager returns, so `hasNewVersion`
        // reads `local` as the installed version.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = local;
        return Utility.hasNewVersion(app(), server);
    }

    @Test
    public void hasNewVersionComparesDottedNumbers() {
        // The parts compare as numbers: 10 > 9, although the text "10" sorts before "9".
        assertTrue(newer("1.0.9", "1.0.10"));
        assertFalse(newer("1.0.10", "1.0.9"));
        assertFalse(newer("1.0.9", "1.0.9"));
        assertTrue(newer("1.0.9", "1.1"));
        assertFalse(newer("1.0.9", "1.0"));
        // Missing parts count as zero, so "1.0.0" equals "1.0" and is not newer, while "1.0.1" is.
        assertFalse(newer("1.0", "1.0.0"));
        assertTrue(newer("1.0", "1.0.1"));
        assertTrue(newer("0.9.9", "2"));
    }
}
