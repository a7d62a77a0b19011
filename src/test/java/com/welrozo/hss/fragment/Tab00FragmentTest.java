/*
 * Tests the home page of MainActivity: its banner, the icon grid with unread badges, the three
 * article lists and the notice row, plus the screens these entries open. openHome sets the
 * controller, activity and home-view fields that the other helpers read, so each test calls it
 * first. Launches are checked through Robolectric's record of started activities; some target
 * activities are then built from those intents to check titles, tabs and loaded lists. Row clicks
 * are checked for guests and for users in several verification states.
 */
package com.welrozo.hss.fragment;

import static com.welrozo.hss.activity.MainActivityTest.page;
import static com.welrozo.hss.activity.MainActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;
import com.welrozo.hss.activity.BaseActivity;
import com.welrozo.hss.activity.CommonDetailActivity;
import com.welrozo.hss.activity.CommonListActivity;
import com.welrozo.hss.activity.CommonWebViewActivity;
import com.welrozo.hss.activity.HelpApplyListActivity;
import com.welrozo.hss.activity.HelpApplyNeedKnowActivity;
import com.welrozo.hss.activity.HelpApplyTitleActivity;
import com.welrozo.hss.activity.MainActivity;
import com.welrozo.hss.entity.ArticleItem;
import com.welrozo.hss.standin.ApiStandIn;
import com.welrozo.hss.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Tab00FragmentTest extends AppTestCase {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View home;

    @Before
    public void noUpdate() {
        ApiStandIn.data().setVersion("1.0.0");
    }

    private void openHome(String mobile) {
        if (mobile != null) {
            loginAs(mobile);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        home = page(main, 0).getView();
        // The home view counts as loaded once lv_video has an adapter; the other lists are read
        // right after this.
        waitFor("home", () -> ((ListView) home.findViewById(R.id.lv_video)).getAdapter() != null);
    }

    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            ids.add(((ArticleItem) rows(list).getItem(i)).getId());
        }
        return ids;
    }

    private ListView list(int id) {
        return home.findViewById(id);
    }

    private View icon(int i) {
        // Icons sit in rows of four, so icon i is child i % 4 of row i / 4; for example, icon 11
        // is column 3 of row 2.
        return ((ViewGroup) ((ViewGroup) home.findViewById(R.id.ll_icons)).getChildAt(i / 4)).getChildAt(i % 4);
    }

    private TextView count(int i) {
        return icon(i).findViewById(R.id.tv_count);
    }

    private Intent next(Activity activity, Class<?> type) {
        // Pops the launch, so each call checks a different one, and fails if nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeShowsBannerIconsWithUnreadAndLists() {
        openHome("13800000001");
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vp_banner)).getAdapter().getCount());
        assertEquals(Arrays.asList("28", "34", "3"), ids(list(R.id.lv_recommend)));
        assertEquals(Arrays.asList("28", "13", "14"), ids(list(R.id.lv_audio)));
        assertEquals(Arrays.asList("34", "15", "16"), ids(list(R.id.lv_video)));
        View row = rows(list(R.id.lv_audio)).getView(0, null, list(R.id.lv_audio));
        assertEquals(ApiStandIn.data().article("28").title, ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("帮扶故事", ((TextView) icon(11).findViewById(R.id.tv_name)).getText().toString());
        waitFor("unread counts", () -> count(0).isShown());
        assertEquals("2", count(0).getText().toString());
        assertEquals("2", count(1).getText().toString());
        assertEquals("1", count(2).getText().toString());
        assertEquals(View.GONE, count(3).getVisibility());
        // The stored total, 5, is the sum of the shown badges 2, 2 and 1.
        assertEquals(Integer.valueOf(5), Utility.get(app(), "sp_unread_home_icon_count", 0));
    }

    @Test
    public void categoryIconOpensItsListWithThreeTabs() {
        openHome("13800000001");
        // The badge must be shown before the click, so that its later clearing proves something.
        waitFor("unread counts", () -> count(1).isShown());
        icon(1).performClick();
        Intent intent = next(main, CommonListActivity.class);
        assertEquals(1, intent.getIntExtra(BaseActivity.EXTRA_LIST_TYPE, -1));
        ActivityController<CommonListActivity> list = Robolectric.buildActivity(CommonListActivity.class, intent);
        // Main is paused while the list screen runs, so that resuming it later runs the path that
        // refreshes the badges.
        controller.pause();
        list.setup();
        assertEquals("政策解读", ((TextView) list.get().findViewById(R.id.tv_title)).getText().toString());
        // The tab strip's first child holds one view for each tab title.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) list.get().findViewById(R.id.tabStrip)).getChildAt(0);
        String[] titles = {"文本", "视频", "音频"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(3, tabs.getChildCount());
        assertTrue(tabs.isShown());
        List<List<String>> pages = new ArrayList<>();
        // Retried until all three pages have adapters; page 1 is expected to be empty.
        waitFor("category lists", () -> pageIds(list.get(), pages));
        assertEquals(Arrays.asList(Arrays.asList("17"), Arrays.asList(), Arrays.asList("28")), pages);
        tabs.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) list.get().findViewById(R.id.viewPager)).getCurrentItem());

        list.pause();
        controller.resume();
        // Only the opened category's badge clears; icon 0 keeps its badge.
        waitFor("count cleared", () -> !count(1).isShown());
        assertTrue(count(0).isShown());
    }

    private static boolean pageIds(Activity list, List<List<String>> pages) {
        // Cleared on every try, so a try that stops partway leaves nothing behind for the next
        // one.
        pages.clear();
        for (int i = 0; i < 3; i++) {
            ListView view = page(list, i).getView().findViewById(R.id.listView);
            if (view.getAdapter() == null) {
                return false;
            }
            pages.add(ids(view));
        }
        return true;
    }

    @Test
    public void moreOpensLatestVoiceVideoAndRecommendLists() {
        openHome(null);
        int[] views = {R.id.tv_more_audio, R.id.tv_more_video, R.id.tv_more_recommend};
        String[] titles = {"最新音频", "最新视频", "推荐阅读"};
        // The "more" entries open list types 12, 13 and 14 with the tab strip hidden, and land on
        // pages 2, 1 and 0.
        int[] shown = {2, 1, 0};
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("28", "13", "14", "29", "30", "31", "32", "33"),
                Arrays.asList("34", "15", "16", "35", "36", "37", "38"),
                Arrays.asList("28", "34", "3", "13", "15", "20"));
        for (int i = 0; i < 3; i++) {
            home.findViewById(views[i]).performClick();
            Intent intent = next(main, CommonListActivity.class);
            assertEquals(12 + i, intent.getIntExtra(BaseActivity.EXTRA_LIST_TYPE, -1));
            Activity list = Robolectric.buildActivity(CommonListActivity.class, intent).setup().get();
            assertEquals(titles[i], ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(View.GONE, list.findViewById(R.id.tabStrip).getVisibility());
            assertEquals(shown[i], ((ViewPager) list.findViewById(R.id.viewPager)).getCurrentItem());
            ListView rows = page(list, shown[i]).getView().findViewById(R.id.listView);
            waitFor("list " + titles[i], () -> rows.getAdapter() != null);
            assertEquals(expected.get(i), ids(rows));
        }
    }

    private String openRow(String mobile) {
        // Logs out first, so each call starts as a guest whatever the previous call left.
        Utility.logout(app());
        if (mobile != null) {
            loginAs(mobile);
        }
        ListView recommend = list(R.id.lv_recommend);
        rows(recommend).getView(0, null, recommend).findViewById(R.id.rl_lesson).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String shown = "";
        // The latest dialog can be from an earlier click, so only one still showing is read;
        // pressing its positive button dismisses it and may start a screen.
        if (dialog != null && dialog.isShowing()) {
            shown = shadowOf(dialog).getMessage() + " ";
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Gives the dialog text, then the launched class with ".activity." stripped from its short
        // name and the article id extra, for example "CommonDetailActivity 28"; "-" means nothing
        // was started.
        return shown + (intent == null ? "-" : intent.getComponent().getShortClassName().replace(".activity.", "")
                + " " + intent.getStringExtra(BaseActivity.EXTRA_ARTICLE_ID));
    }

    @Test
    public void bannerOrListItemOpensDetailForGuestItemOrApprovedUser() {
        openHome(null);
        ViewPager banner = home.findViewById(R.id.vp_banner);
        // A banner click opens the detail screen of article 1 even for a guest.
        banner.getChildAt(0).findViewById(R.id.iv_icon).performClick();
        assertEquals("1", next(main, CommonDetailActivity.class).getStringExtra(BaseActivity.EXTRA_ARTICLE_ID));

        assertEquals("您还未登录，请先登录 LoginActivity null", openRow(null));
        assertEquals("您的资料审核未通过，请重新填写 VerifyInfoActivity null", openRow("13800000002"));
        // This user's dialog starts no screen, so the result ends with "-".
        assertEquals("您的资料正在审核中，请耐心等待 -", openRow("13800000003"));
        assertEquals("您的资料还不完善，请先补充信息 VerifyInfoActivity null", openRow("13800000004"));
        assertEquals("CommonDetailActivity 28", openRow("13800000001"));
    }

    @Test
    public void noticeOpensAndItsRedDotClears() {
        openHome(null);
        TextView dot = home.findViewById(R.id.tv_red_dot);
        assertTrue(dot.isShown());
        assertEquals("关于暑期教师培训报名的通知", ((TextView) home.findViewById(R.id.tv_message)).getText().toString());
        home.findViewById(R.id.rl_message).performClick();
        // The dot hides as soon as the row is clicked, before the web screen is built.
        assertEquals(View.GONE, dot.getVisibility());
        Activity web = Robolectric.buildActivity(CommonWebViewActivity.class, next(main, CommonWebViewActivity.class)).setup().get();
        assertEquals("关于暑期教师培训报名的通知", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(host + "pages/notice-2.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        openHome(null);
        // A new home page still hides the dot, so the read state outlives the activity.
        assertEquals(View.GONE, home.findViewById(R.id.tv_red_dot).getVisibility());
    }

    @Test
    public void helpEntryWithNoApplicationGoesToCreateFlow() throws InterruptedException {
        openHome("13800000005");
        home.findViewById(R.id.rl_help_apply).performClick();
        Intent intent = next(main, HelpApplyListActivity.class);
        Activity list = Robolectric.buildActivity(HelpApplyListActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(list);
        // HelpApplyListActivity starts the need-know step by itself once it finds no application.
        waitFor("create flow", () -> shadow.peekNextStartedActivity() != null);
        Intent needKnow = next(list, HelpApplyNeedKnowActivity.class);
        // A real-time wait followed by a looper run must still show no further launch.
        Thread.sleep(1000);
        idle();
        assertNull(shadow.getNextStartedActivity());
        // Only an OK result from the need-know step leads on to HelpApplyTitleActivity.
        shadow.receiveResult(needKnow, Activity.RESULT_OK, null);
        next(list, HelpApplyTitleActivity.class);
    }
}
