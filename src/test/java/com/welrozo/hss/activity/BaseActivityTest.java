/*
 * Tests two behaviours seen from app screens. One is the launcher badge broadcast sent when
 * MainActivity pauses, read back from the broadcasts Robolectric records. The other is the update
 * path from SettingActivity through DownloadProgressActivity to an install intent.
 */
package com.welrozo.hss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;
import com.welrozo.hss.util.DbUtil;
import com.welrozo.hss.util.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URL;

public class BaseActivityTest extends AppTestCase {

    /**
     * Scans every recorded broadcast and keeps the last badge count, since each pause adds one
     * more. The result is -1 when none was sent.
     */
    private int badge() {
        int count = -1;
        for (Intent intent : shadowOf((Application) app()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                count = intent.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    @Test
    public void leavingScreenSetsLauncherBadge() {
        loginAs("13800000001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the home icon count of 5 and the unread message count of 1, both loaded after
        // login.
        waitFor("home counts", () -> Utility.get(app(), "sp_unread_home_icon_count", 0) == 5
                && DbUtil.getMessageService().getUnreadCount() == 1);
        Utility.put(app(), "sp_unread_chat_count", 2);
        main.pause();
        // First pause on tab 0 adds message 1, chat 2 and home 5 for a badge of 8.
        assertEquals(1 + 2 + 5, badge());

        main.resume();
        main.get().findViewById(R.id.rb_tab_2).performClick();
        main.pause();
        // After switching to tab 2, the chat count of 2 is no longer in the badge: 1 + 5 = 6.
        assertEquals(1 + 5, badge());

        main.resume();
        main.get().findViewById(R.id.rb_tab_0).performClick();
        Utility.put(app(), "sp_unread_chat_count", 2);
        // Logout zeroes the stored chat count, and the badge on the next pause is 0 even though
        // message and home counts were nonzero before.
        Utility.logout(app());
        assertEquals((Integer) 0, Utility.get(app(), "sp_unread_chat_count", 0));
        main.pause();
        assertEquals(0, badge());
    }

    @Test
    public void acceptedUpdateIsDownloadedAndInstalled() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_check_update).performClick();
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Accepting the dialog starts the next activity, whose intent is handed to
        // DownloadProgressActivity below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        DownloadProgressActivity download = Robolectric.buildActivity(DownloadProgressActivity.class, intent).setup().get();
        // peek leaves the intent queued, so getNextStartedActivity can take it next.
        waitFor("installer", () -> shadowOf(download).peekNextStartedActivity() != null);

        Intent install = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content length reported at the download URL must equal the size of the file the
        // installer intent points to.
        long length = new URL(intent.getStringExtra(BaseActivity.EXTRA_URL)).openConnection().getContentLengthLong();
        assertEquals(length, new File(install.getData().getPath()).length());
        assertEquals(100, download.progressBar.getProgress());
        assertEquals("正在下载新版本：100%", download.tvProgress.getText().toString());
        assertTrue(download.isFinishing());
    }
}
