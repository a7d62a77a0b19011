/*
 * Checks when the item picker's submit starts the form, through the activity's own listView and
 * tv_submit fields; ticks stay in effect across calls within the test.
 */
package com.welrozo.hss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class HelpApplyTitleActivityTest extends AppTestCase {

    private HelpApplyTitleActivity activity;

    /**
     * Rows index visible children directly, so the list must be at the top; the result is the
     * intent submit started, or null when it started nothing.
     */
    private Intent checkAndSubmit(int... rows) {
        for (int row : rows) {
            activity.listView.getChildAt(row).findViewById(R.id.cb_item).performClick();
            idle();
        }
        activity.tv_submit.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void submitNeedsThreeCheckedItemsOfOneGroup() {
        activity = Robolectric.buildActivity(HelpApplyTitleActivity.class).setup().get();
        idle();
        // Rows 1, 2, 7 and then 8 are refused; adding 9 yields three items of one group along with
        // that group's title.
        assertNull(checkAndSubmit(1, 2, 7));
        assertNull(checkAndSubmit(8));
        Intent intent = checkAndSubmit(9);
        assertEquals(HelpApplyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("课题班成果汇报会", intent.getStringExtra("extra_help_apply_title"));
        assertEquals(List.of("成果展示指导", "汇报材料整理", "课例点评"), intent.getStringArrayListExtra("extra_help_apply_items"));
    }
}
