package com.welrozo.hss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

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
        Intent mine = new Intent(app(), MainActivity.class).putExtra(BaseActivity.EXTRA_HOME_INDEX, 3);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mine).setup();
        idle();
        ViewPager pager = main.get().findViewById(R.id.viewPager);
        assertEquals(3, pager.getCurrentItem());

        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        setting.findViewById(R.id.tv_logout).performClick();
        assertFalse(Utility.isLogin(app()));
        assertTrue(setting.isFinishing());
        Intent home = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        main.newIntent(home);
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) main.get().findViewById(R.id.rb_tab_0)).isChecked());
    }
}
