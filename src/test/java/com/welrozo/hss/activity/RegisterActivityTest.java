/*
 * Tests RegisterActivity in each way it is reached: a new account from login, a password reset
 * from ForgetPasswordActivity, a password change from settings, and a refusal of a wrong code.
 * Each flow types into fields, taps after idling, and uses waitFor for replies that arrive
 * asynchronously. The verification code is read back from ApiStandIn with lastCode, so the tests
 * use whatever code was issued. Results are checked through the activity result codes,
 * ApiStandIn's user records and the login state kept by Utility.
 */
package com.welrozo.hss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;
import com.welrozo.hss.standin.ApiStandIn;
import com.welrozo.hss.util.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTestCase {

    /**
     * This number is taken to be unregistered; wrongCodeIsRefused asserts that no user exists for
     * it at the end.
     */
    private static final String NEW_NUMBER = "13900000009";

    private void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void click(Activity activity, int id) {
        // Idling first lets earlier replies and posted work settle before the tap.
        idle();
        activity.findViewById(id).performClick();
    }

    private void sendCode(Activity activity, String mobile) {
        click(activity, R.id.tv_get_code);
        // The code is issued asynchronously, so the helper waits until ApiStandIn has recorded one
        // for this number.
        waitFor("code for " + mobile, () -> ApiStandIn.data().lastCode(mobile) != null);
    }

    /** Types code and password into a RegisterActivity and submits; waits for it to close. */
    private void submit(Activity activity, String code, String password) {
        type(activity, R.id.et_code, code);
        type(activity, R.id.et_password, password);
        click(activity, R.id.tv_submit);
        // A refused submit never finishes the screen, so this helper is used only where the code
        // is valid.
        waitFor("register screen to close", activity::isFinishing);
    }

    /** Logs in on LoginActivity; true when it closes, false when it shows a toast. */
    private boolean login(String mobile, String password) {
        // Earlier toasts are cleared so that a non-null toast() can only be this attempt's reply.
        ShadowToast.reset();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_number, mobile);
        type(activity, R.id.et_password, password);
        click(activity, R.id.tv_login);
        waitFor("login reply", () -> activity.isFinishing() || toast() != null);
        // A finished screen means the login succeeded; otherwise the toast carries the refusal.
        return activity.isFinishing();
    }

    @Test
    public void newUserRegistersWithIssuedCodeAndIsSignedIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        Activity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        type(register, R.id.et_number, NEW_NUMBER);
        sendCode(register, NEW_NUMBER);
        submit(register, ApiStandIn.data().lastCode(NEW_NUMBER), "abc123");

        // Registration returns 101, stores the new user's mobile as the signed-in user with check
        // status -1, and creates the account in ApiStandIn with the typed password.
        assertEquals(101, shadowOf(register).getResultCode());
        assertEquals(NEW_NUMBER, Utility.getUserData(app()).getMobile());
        assertEquals(-1, Utility.getCheckStatus(app()));
        assertEquals("abc123", ApiStandIn.data().user(NEW_NUMBER).password);
        // When 101 is fed back to login, login finishes with code 100.
        shadowOf(login).receiveResult(started.intent, 101, null);
        assertTrue(login.isFinishing());
        assertEquals(100, shadowOf(login).getResultCode());
    }

    @Test
    public void forgottenPasswordIsReplacedWithSentCode() {
        String mobile = "13800000005";
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.et_number, mobile);
        click(forget, R.id.tv_submit);
        // The forget screen starts RegisterActivity only after its reply arrives, so the test
        // waits for the started request.
        waitFor("register screen", () -> shadowOf(forget).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(forget).getNextStartedActivityForResult().intent;
        assertEquals(3, intent.getIntExtra(BaseActivity.EXTRA_TYPE, 0));
        Activity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // With type 3 the get-code button is hidden and the number arrives filled in, because the
        // forget screen has already had the code sent, which is why lastCode has it.
        assertEquals(View.GONE, register.findViewById(R.id.tv_get_code).getVisibility());
        assertEquals(mobile, ((TextView) register.findViewById(R.id.et_number)).getText().toString());
        submit(register, ApiStandIn.data().lastCode(mobile), "newpass");

        shadowOf(forget).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(forget.isFinishing());
        // The old password 123456 is now refused with a toast and leaves no session, while the new
        // one logs in.
        assertFalse(login(mobile, "123456"));
        assertEquals("密码错误", toast());
        assertFalse(Utility.isLogin(app()));
        assertTrue(login(mobile, "newpass"));
        assertEquals(mobile, Utility.getUserData(app()).getMobile());
    }

    @Test
    public void passwordIsChangedFromSettings() {
        String mobile = "13800000001";
        loginAs(mobile);
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.rl_modify_password);
        // Settings starts the screen with a plain start, not a start for result, and passes type
        // 4.
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(4, intent.getIntExtra(BaseActivity.EXTRA_TYPE, 0));
        Activity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // The number field is disabled because the change applies to the logged-in account.
        assertFalse(register.findViewById(R.id.et_number).isEnabled());
        sendCode(register, mobile);
        submit(register, ApiStandIn.data().lastCode(mobile), "changed1");

        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("changed1", ApiStandIn.data().user(mobile).password);
    }

    @Test
    public void wrongCodeIsRefused() {
        Intent intent = new Intent(app(), RegisterActivity.class).putExtra(BaseActivity.EXTRA_TYPE, 1);
        Activity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.et_number, NEW_NUMBER);
        sendCode(register, NEW_NUMBER);
        String code = ApiStandIn.data().lastCode(NEW_NUMBER);
        // The issued code could be any value, so the test picks whichever of two fixed codes
        // differs from it.
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(register, R.id.et_code, wrong);
        type(register, R.id.et_password, "abc123");
        // The reset ensures the wait below sees only the refusal toast.
        ShadowToast.reset();
        click(register, R.id.tv_submit);
        waitFor("refusal", () -> toast() != null);

        assertEquals("验证码错误", toast());
        assertFalse(register.isFinishing());
        assertFalse(Utility.isLogin(app()));
        // A refused code must leave no account behind.
        assertNull(ApiStandIn.data().user(NEW_NUMBER));
    }
}
