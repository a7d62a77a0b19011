/*
 * Exercises LoginActivity by typing a number and password and clicking tv_login, then reading the
 * toast, the result code and what Utility stores. A fresh activity is built before each test.
 */
package com.welrozo.hss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;
import com.welrozo.hss.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

    private LoginActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(String number, String password) {
        ((TextView) activity.findViewById(R.id.et_number)).setText(number);
        ((TextView) activity.findViewById(R.id.et_password)).setText(password);
        idle();
        activity.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void badNumberEmptyPasswordAndWrongPasswordRefused() {
        // Only one toast is shown over all three attempts, so the ten-digit number and the empty
        // password are turned away without one, and only the wrong password brings the reply
        // toast.
        login("1380000000", "123456");
        login("13800000001", "");
        login("13800000001", "654321");
        waitFor("wrong password reply", () -> toast() != null);
        idle();
        assertEquals("密码错误", toast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        assertFalse(Utility.isLogin(app()));
    }

    @Test
    public void rightPasswordStoresUserAndCloses() {
        login("13800000003", "123456");
        waitFor("login", activity::isFinishing);
        assertEquals(app().getString(R.string.text_login_ok), toast());
        // Success finishes the activity with result code 100 and stores both the user data
        // (mobile) and the user info (nickname).
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals("13800000003", Utility.getUserData(app()).getMobile());
        assertEquals("王老师", Utility.getUserInfo(app()).getNickname());
    }
}
