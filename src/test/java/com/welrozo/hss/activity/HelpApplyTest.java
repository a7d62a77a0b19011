/*
 * Drives the help-application screens through Robolectric: the list opens a notice screen, then an
 * item picker, then a form whose submission is read back from ApiStandIn.data(), after which the
 * list and detail screens show, page and rate what was stored. Robolectric records started
 * activities without launching them, so each test builds the next activity from the recorded
 * intent and hands results back with receiveResult by hand. Seeding and edits of the shared data
 * are made while holding the monitor of ApiStandIn.data(), and waitFor polls until replies have
 * reached the views before anything is asserted.
 */
package com.welrozo.hss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;
import com.welrozo.hss.entity.CommentEntity;
import com.welrozo.hss.entity.HelpApplyItem;
import com.welrozo.hss.standin.ApiStandIn;
import com.welrozo.hss.standin.StandInData;
import com.welrozo.hss.view.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;

public class HelpApplyTest extends AppTestCase {

    /**
     * Account the first test logs in as; its applications are read back through helps(MOBILE).
     */
    private static final String MOBILE = "13800000005";

    /**
     * Idles before the click so the target view and any pending layout exist, and after it so work
     * the click queued has run before the caller asserts.
     */
    private void click(Activity activity, int id) {
        idle();
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * peekNextStartedActivityForResult waits without consuming; getNext then removes the recorded
     * start, so successive calls on the same activity see successive starts. Class and request
     * code are both asserted, so a wrong screen or code fails here rather than later.
     */
    private IntentForResult next(Activity from, Class<? extends Activity> type, int requestCode) {
        waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /**
     * Clicks submit and checks the toast that names the first field still missing.
     */
    private void submitRefused(Activity form, String expected) {
        click(form, R.id.tv_submit);
        assertEquals(expected, toast());
    }

    /** Picks today + days in the date dialog the view opens; returns that day's start in seconds. */
    private long pickDate(Activity form, int id, int days) {
        click(form, id);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // The latest dialog is taken to be the one the click above opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Expected value is local midnight of the picked day in seconds; Calendar.MONTH is
        // zero-based and is passed unchanged to both updateDate and GregorianCalendar, so the two
        // agree. With days 3 the result is the start of the day three days from now.
        return new GregorianCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
                .getTimeInMillis() / 1000;
    }

    /**
     * position counts adapter rows while getChildAt counts visible children, so the first visible
     * position is subtracted; with the list at the top, position 3 is child 3. An off-screen row
     * gives null from getChildAt.
     */
    private void tick(ListView items, int position) {
        idle();
        items.getChildAt(position - items.getFirstVisiblePosition()).findViewById(R.id.cb_item).performClick();
    }

    /**
     * The index-th tag in the wwv_stars layout; tapping it toggles that tag in the rating below.
     */
    private View tag(Activity detail, int index) {
        return ((ViewGroup) detail.findViewById(R.id.wwv_stars)).getChildAt(index).findViewById(R.id.tv_hot_word);
    }

    @Test
    public void helpApplicationIsCreatedListedAndRated() {
        loginAs(MOBILE);
        Intent start = new Intent(app(), HelpApplyListActivity.class)
                .putExtra(BaseActivity.EXTRA_HELP_APPLY_AUTO_CREATE, false);
        Activity list = Robolectric.buildActivity(HelpApplyListActivity.class, start).setup().get();
        click(list, R.id.rl_menu);
        IntentForResult needKnow = next(list, HelpApplyNeedKnowActivity.class, 1000);
        Activity know = Robolectric.buildActivity(HelpApplyNeedKnowActivity.class, needKnow.intent).setup().get();
        click(know, R.id.rl_menu);
        assertTrue(know.isFinishing());
        // The item picker (request 1001) is expected only after the list gets the notice screen's
        // result, handed back here with the notice's own result code.
        shadowOf(list).receiveResult(needKnow.intent, shadowOf(know).getResultCode(), null);

        IntentForResult titleStart = next(list, HelpApplyTitleActivity.class, 1001);
        Activity title = Robolectric.buildActivity(HelpApplyTitleActivity.class, titleStart.intent).setup().get();
        ListView items = title.findViewById(R.id.listView);
        // Ticking positions 1 to 3 must give names[1..3] in that order as the form's items;
        // names[0] later appears as the stored title.
        for (int position : new int[]{1, 2, 3}) {
            tick(items, position);
        }
        click(title, R.id.tv_submit);
        IntentForResult formStart = next(title, HelpApplyActivity.class, 1001);
        String[] names = app().getResources().getStringArray(R.array.help_apply_items);
        assertEquals(Arrays.asList(names[1], names[2], names[3]),
                formStart.intent.getStringArrayListExtra(BaseActivity.EXTRA_HELP_APPLY_ITEMS));

        Activity form = Robolectric.buildActivity(HelpApplyActivity.class, formStart.intent).setup().get();
        // Each refused submit is followed by filling only the field its message names, so the
        // checks follow the form's order: count, then content, then dates.
        submitRefused(form, app().getString(R.string.text_message_help_apply_empty_count));
        ((TextView) form.findViewById(R.id.et_count)).setText("30");
        submitRefused(form, app().getString(R.string.text_message_help_apply_empty_content));
        ((TextView) form.findViewById(R.id.et_content)).setText("希望来校指导课题研究");
        submitRefused(form, "请选择时间");
        // Start three days ahead and end five days ahead, so the end follows the start; the
        // returned seconds are compared with the stored dates.
        long startDate = pickDate(form, R.id.tv_date_start, 3);
        long endDate = pickDate(form, R.id.tv_date_end, 5);
        click(form, R.id.tv_submit);
        waitFor("application created", form::isFinishing);
        assertEquals(app().getString(R.string.text_message_help_apply_ok), toast());
        // The assertions take the account's first stored application to be the one just created;
        // items are stored comma-joined, people_num as the string "30", with type 1.
        StandInData.Help help = ApiStandIn.data().helps(MOBILE).get(0);
        assertEquals(names[0], help.title);
        assertEquals(names[1] + "," + names[2] + "," + names[3], help.items);
        assertEquals(1, help.type);
        assertEquals(startDate, help.start_date);
        assertEquals(endDate, help.end_date);
        assertEquals("30", help.people_num);

        // Status 2 is set before the list reloads, so its row shows text_help_apply_status_2 and
        // the detail screen takes a rating.
        synchronized (ApiStandIn.data()) {
            help.status = 2;
        }
        // RESULT_OK to the item picker makes it finish, and RESULT_OK to the list under request
        // 1001 makes it load again and show the new row.
        shadowOf(title).receiveResult(formStart.intent, Activity.RESULT_OK, null);
        assertTrue(title.isFinishing());
        shadowOf(list).receiveResult(titleStart.intent, Activity.RESULT_OK, null);
        ListView rows = list.findViewById(R.id.listView);
        // Counts only data rows by subtracting the list's header and footer views.
        waitFor("new application listed", () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1);
        // The first data row sits right after the header views.
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals(app().getString(R.string.text_help_apply_status_2),
                ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        row.performClick();

        Activity detail = Robolectric.buildActivity(HelpApplyDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        RatingBar stars = detail.findViewById(R.id.rb_star);
        // Rating 4, tapping tag 0, then rating 3 checks that changing the rating drops earlier tag
        // choices: the taps 0, 1, 2, 1 at three stars leave tags 0 and 2 on and 1 off, giving
        // score_desc level3[0] and level3[2]; had tag 0 stayed on from four stars, the next tap
        // would have turned it off.
        stars.setRating(4);
        tag(detail, 0).performClick();
        stars.setRating(3);
        assertEquals("一般", ((TextView) detail.findViewById(R.id.tv_star)).getText().toString());
        for (int index : new int[]{0, 1, 2, 1}) {
            tag(detail, index).performClick();
        }
        ((TextView) detail.findViewById(R.id.et_comment)).setText("老师讲得很好");
        // Submitting the rating hides tv_comment_star once the reply is handled, which is what the
        // wait watches.
        detail.findViewById(R.id.tv_comment_star).performClick();
        waitFor("rated state shown", () -> detail.findViewById(R.id.tv_comment_star).getVisibility() == View.GONE);

        assertEquals("评价成功", toast());
        String[] level3 = app().getResources().getStringArray(R.array.comment_star_level_3);
        // The stored application moves to status 3 with score 3.0, the comma-joined three-star tag
        // names and the comment text.
        assertEquals(3, help.status);
        assertEquals(3.0, help.score, 0);
        assertEquals(level3[0] + "," + level3[2], help.score_desc);
        assertEquals("老师讲得很好", help.comment);
    }

    @Test
    public void applicationCommentsComePageByPage() {
        // Seeds 11 comments on relation "1" with created_at 1 to 11; with the one comment already
        // stored for it, the header counts 12.
        String mobile = "13800000001";
        synchronized (ApiStandIn.data()) {
            for (int i = 1; i <= 11; i++) {
                StandInData.Comment comment = new StandInData.Comment();
                comment.id = 100 + i;
                comment.type = 2;
                comment.relation_id = "1";
                comment.user_id = ApiStandIn.data().user(mobile).id;
                comment.content = "评论" + i;
                comment.created_at = i;
                ApiStandIn.data().comments.add(comment);
            }
        }
        loginAs(mobile);
        Activity list = Robolectric.buildActivity(HelpApplyListActivity.class, new Intent(app(), HelpApplyListActivity.class)
                .putExtra(BaseActivity.EXTRA_HELP_APPLY_AUTO_CREATE, false)).setup().get();
        ListView applications = list.findViewById(R.id.listView);
        waitFor("applications", () -> applications.getAdapter() != null && MainActivityTest.rows(applications).getCount() > 0);
        // The first application row opens a detail screen whose comments include the seeded ones,
        // as the count of 12 shows.
        MainActivityTest.rows(applications).getView(0, null, null).performClick();
        Activity detail = Robolectric.buildActivity(HelpApplyDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ListView comments = detail.findViewById(R.id.list_view);
        ListAdapter rows = MainActivityTest.rows(comments);
        // Pages hold 10 comments, newest first: the comment stored before seeding leads, then
        // seeded comments 11 down to 3; the second page adds 2 and 1, so item 11 is the first
        // seeded comment.
        waitFor("first page", () -> rows.getCount() == 10);
        assertEquals("希望安排在下午。", ((CommentEntity) rows.getItem(0)).getContent());
        assertEquals("评论（12）", ((TextView) comments.findViewById(R.id.tv_comment)).getText().toString());

        // The footer is the outer adapter's last item; the same view is clicked again after the
        // second page.
        View footer = comments.getAdapter().getView(comments.getAdapter().getCount() - 1, null, comments);
        footer.performClick();
        waitFor("second page", () -> rows.getCount() == 12);
        assertEquals("评论1", ((CommentEntity) rows.getItem(11)).getContent());
        // With all 12 loaded, a further click toasts text_message_no_more_data and hides the
        // footer content.
        footer.performClick();
        assertEquals(app().getString(R.string.text_message_no_more_data), toast());
        assertEquals(View.GONE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());
    }

    @Test
    public void applicationListStartsAgainOnReturnAndEmptiesOnRefresh() throws Exception {
        String mobile = "13800000001";
        // Nine more applications for this account, created_at 1 to 9, make 12 with the three it
        // already holds, so the list fills a first page of 10 and a second of 2.
        int userId = ApiStandIn.data().user(mobile).id;
        synchronized (ApiStandIn.data()) {
            for (int i = 1; i <= 9; i++) {
                StandInData.Help help = new StandInData.Help();
                help.id = String.valueOf(100 + i);
                help.user_id = userId;
                help.title = "申请" + i;
                help.status = 1;
                help.created_at = i;
                ApiStandIn.data().help.add(help);
            }
        }
        loginAs(mobile);
        ActivityController<HelpApplyListActivity> controller = Robolectric.buildActivity(HelpApplyListActivity.class,
                new Intent(app(), HelpApplyListActivity.class).putExtra(BaseActivity.EXTRA_HELP_APPLY_AUTO_CREATE, false)).setup();
        XListView applications = controller.get().findViewById(R.id.listView);
        waitFor("first page", () -> applications.getAdapter() != null && MainActivityTest.rows(applications).getCount() == 10);
        // onCreate and onResume each ask for page 1; both replies land before the next page is asked.
        waitForReplies();
        // Clicking the footer asks for page 2.
        applications.getAdapter().getView(applications.getAdapter().getCount() - 1, null, applications).performClick();
        waitFor("second page", () -> MainActivityTest.rows(applications).getCount() == 12);

        // Pausing and resuming reloads page 1: the count falls from 12 back to 10, and ten
        // distinct ids show the rows were replaced, neither appended nor doubled.
        controller.pause().resume();
        ListAdapter rows = MainActivityTest.rows(applications);
        waitFor("first page again", () -> rows.getCount() == 10);
        HashSet<String> ids = new HashSet<>();
        for (int i = 0; i < rows.getCount(); i++) {
            ids.add(((HelpApplyItem) rows.getItem(i)).getId());
        }
        assertEquals(10, ids.size());

        // With every application of this account removed, a refresh must empty the list and show
        // rl_empty_view.
        synchronized (ApiStandIn.data()) {
            ApiStandIn.data().help.removeIf(help -> help.user_id == userId);
        }
        applications.autoRefresh();
        waitFor("empty list", () -> rows.getCount() == 0);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.rl_empty_view).getVisibility());
    }
}
