/*
 * Robolectric tests of the feedback, user info, verification and update-check screens. Each test
 * logs in with loginAs where needed, types into fields, and taps through click. It then checks
 * both the toast and what ApiStandIn recorded. VERIFY_STEPS drives verifyScreen, where each row is
 * the refusal expected before its field is typed. The rows therefore must follow the order in
 * which the screen validates.
 */
package com.welrozo.hss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;
import com.welrozo.hss.standin.ApiStandIn;
import com.welrozo.hss.standin.StandInData;
import com.welrozo.hss.util.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;
import java.util.Map;

public class AccountScreensTest extends AppTestCase {

    /** VerifyInfoActivity's refusals in order: the toast, then the field typed to get past it. */
    private static final Object[][] VERIFY_STEPS = {
            {R.string.text_verify_info_name_hint, R.id.et_name, "张三"},
            {R.string.text_verify_info_position_hint, R.id.et_position, "语文教师"},
            {R.string.text_verify_info_email_hint, R.id.et_email, "zhang3"},
            {R.string.text_verify_info_address_hint, R.id.et_address, "北京市海淀区"},
            {R.string.text_verify_info_phone_hint, R.id.et_phone, "1391234"},
            {R.string.text_message_phone_error, R.id.et_phone, "13912345678"},
            {R.string.text_message_email_error, R.id.et_email, "zhang3@example.com"},
            {"请填写推荐人姓名", R.id.et_referee, "李四"},
            {"请填写推荐人联系电话", R.id.et_referee_phone, "12345"},
            {"推荐人手机号格式不正确", R.id.et_referee_phone, "13912345670"},
    };

    /**
     * Rows mix resource ids and literal strings. An Integer is resolved through the app's
     * resources, and anything else is cast to String.
     */
    private String text(Object stringOrId) {
        return stringOrId instanceof Integer ? app().getString((Integer) stringOrId) : (String) stringOrId;
    }

    /**
     * Sets the text directly with no key events. Text watchers still run, which the feedback
     * counter check relies on.
     */
    private void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks and idles, so ButterKnife's debounce (static, shared by all screens) is open again. */
    private void click(Activity activity, int id) {
        idle();
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * With checkRefusals, each row resets toasts, taps submit, expects that row's refusal, then
     * types the value that gets past it. For example, the phone is first typed as 1391234, which
     * draws the phone-format error in the next row, and is then corrected to 11 digits. Without
     * checkRefusals, the values are only typed.
     */
    private Activity verifyScreen(boolean checkRefusals) {
        loginAs("13800000004");
        Activity activity = Robolectric.buildActivity(VerifyInfoActivity.class).setup().get();
        for (Object[] step : VERIFY_STEPS) {
            if (checkRefusals) {
                // Clearing toasts first keeps the previous step's toast from satisfying this
                // assertion.
                ShadowToast.reset();
                click(activity, R.id.tv_menu);
                assertEquals(text(step[0]), toast());
            }
            type(activity, (Integer) step[1], (String) step[2]);
        }
        return activity;
    }

    @Test
    public void feedbackTextIsSaved() {
        loginAs("13800000001");
        Activity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        click(activity, R.id.rl_menu);
        assertEquals(app().getString(R.string.text_feed_back_content_hint), toast());
        type(activity, R.id.et_content, "希望增加更多视频课程");
        // The counter shows typed length over the limit: the 10-character text gives 10/1000.
        assertEquals("10/1000", ((TextView) activity.findViewById(R.id.tv_input_num)).getText().toString());
        click(activity, R.id.rl_menu);
        waitFor("feedback saved", activity::isFinishing);

        assertEquals(app().getString(R.string.text_feed_back_ok), toast());
        // ApiStandIn is started fresh for each test, so the first feedback entry is the one this
        // test sent.
        Map<String, String> saved = ApiStandIn.data().feedbacks.get(0);
        assertEquals("希望增加更多视频课程", saved.get("content"));
        assertEquals("1", saved.get("user_id"));
    }

    @Test
    public void userInfoIsLoadedAndSaved() {
        loginAs("13800000001");
        Activity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.et_user_name);
        // The name stays empty until the detail reply is delivered, so the test waits for any
        // text.
        waitFor("user detail", () -> name.getText().length() > 0);
        StandInData.User user = ApiStandIn.data().user("13800000001");
        assertEquals("张老师", name.getText().toString());
        assertEquals(user.school, ((TextView) activity.findViewById(R.id.tv_school)).getText().toString());

        type(activity, R.id.et_user_name, "张明");
        click(activity, R.id.rl_edit_user_gender);
        // Item 1 of the gender dialog shows 女 and is saved as gender 2, as checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女", ((TextView) activity.findViewById(R.id.tv_user_gender)).getText().toString());
        click(activity, R.id.rl_edit_user_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here: 4 means May, which is shown as 1990-5-20 and stored as
        // seconds from the same calendar fields.
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1990-5-20", ((TextView) activity.findViewById(R.id.tv_user_birthday)).getText().toString());
        click(activity, R.id.tv_menu);
        waitFor("user saved", activity::isFinishing);

        assertEquals("更新成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("张明", user.nickname);
        assertEquals(2, user.gender);
        assertEquals(new GregorianCalendar(1990, 4, 20).getTimeInMillis() / 1000, user.birthday);
        assertEquals("zhang@example.com", user.email);
    }

    @Test
    public void verifyInfoRefusesEachMissingFieldInOrder() {
        Activity activity = verifyScreen(true);
        // A status still at -1 shows that no submission reached ApiStandIn while the refusals were
        // being collected.
        assertEquals(-1, ApiStandIn.data().user("13800000004").status);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void verifyInfoSetsReviewAwaiting() {
        Activity activity = verifyScreen(false);
        // School is not among VERIFY_STEPS, so it is typed here before the final submit.
        type(activity, R.id.et_school, "海淀实验小学");
        click(activity, R.id.tv_menu);
        waitFor("verify info sent", activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        StandInData.User user = ApiStandIn.data().user("13800000004");
        assertEquals(0, user.status);
        assertEquals("张三", user.verify.get("name"));
        assertEquals("13912345670", user.verify.get("referee_phone"));
        // The stored user is refreshed after the reply arrives, so the test waits until the stored
        // check status reads 0.
        waitFor("stored user refreshed", () -> Utility.getCheckStatus(app()) == 0);
        assertEquals("zhang3@example.com", Utility.getUserInfo(app()).getEmail());
        // A new UserInfoActivity loads the school from the API, which confirms the verify form's
        // school reached the account.
        TextView school = Robolectric.buildActivity(UserInfoActivity.class).setup().get().findViewById(R.id.tv_school);
        waitFor("school on user info", () -> "海淀实验小学".equals(school.getText().toString()));
    }

    @Test
    public void updateCheckOffersNewerVersionOnly() {
        // No loginAs here, so the update check runs without a logged-in user.
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity, R.id.rl_check_update);
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.text_title_new_version), shadowOf(dialog).getTitle().toString());
        assertEquals("1. 新增帮扶申请评价\n2. 修复已知问题", shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.isShowing());

        // Lowering the reported version to 1.0.0 makes the second check find nothing newer. The
        // same dialog object staying latest proves no second dialog opened.
        ApiStandIn.data().setVersion("1.0.0");
        ShadowToast.reset();
        click(activity, R.id.rl_check_update);
        waitFor("no-update toast", () -> toast() != null);
        assertEquals(app().getString(R.string.text_no_new_version), toast());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
