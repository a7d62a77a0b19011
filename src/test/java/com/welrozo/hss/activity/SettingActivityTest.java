/*
 * Tests logging out from settings while MainActivity is open on its fourth tab. Logout clears the
 * session, finishes settings and starts MainActivity again; the existing instance receives that
 * intent, returns to tab 0, and then shows a placeholder name, an empty id and the default avatar.
 * A second loginAs followed by pause and resume makes the page show the new user.
 */
package com.welrozo.hss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;
import com.welrozo.hss.util.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingActivityTest extends AppTestCase {

    @Test
    public void logoutClearsSessionAndReturnsToHomeTab() {
        loginAs("13800000001");
        // EXTRA_HOME_INDEX 3 opens on pager page 3, the fragment whose fields text reads.
        Intent mine = new Intent(app(), MainActivity.class).putExtra(BaseActivity.EXTRA_HOME_INDEX, 3);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mine).setup();
        idle();
        ViewPager pager = main.get().findViewById(R.id.viewPager);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("张老师", text(main.get(), R.id.tv_name));

        // Main is paused, as it would be with settings covering it.
        main.pause();
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        setting.findViewById(R.id.tv_logout).performClick();
        assertFalse(Utility.isLogin(app()));
        assertTrue(setting.isFinishing());
        Intent home = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The relaunch intent goes to the same instance through newIntent, not to a new activity,
        // so the pager and views captured above are still the live ones.
        main.newIntent(home).resume();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) main.get().findViewById(R.id.rb_tab_0)).isChecked());
        // Returning to tab 3 shows the logged-out profile.
        main.get().findViewById(R.id.rb_tab_3).performClick();
        idle();
        assertEquals(app().getString(R.string.text_click_to_edit), text(main.get(), R.id.tv_name));
        assertEquals("", text(main.get(), R.id.tv_id));
        ImageView avatar = MainActivityTest.page(main.get(), 3).getView().findViewById(R.id.iv_icon);
        assertEquals(R.mipmap.default_user_face, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        // loginAs alone does not update the page, so main is paused and resumed, and the test
        // waits for the new name to load.
        loginAs("13800000002");
        main.pause().resume();
        waitFor("the new user", () -> "李老师".equals(text(main.get(), R.id.tv_name)));
    }

    /**
     * The field is read from the page-3 fragment's view, which MainActivityTest.page looks up.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) MainActivityTest.page(main, 3).getView().findViewById(id)).getText().toString();
    }
}
