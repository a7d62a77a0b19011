/*
 * Tests the launch path and the main screen: the splash hands over after two seconds of looper
 * time, to the guide on first launch and to MainActivity later; the bottom tab group and the
 * ViewPager stay in step both ways; and the profile tab opens the user's applications. The static
 * helpers page and rows are also called by the other screen tests to reach pager fragments and an
 * XListView's own rows.
 */
package com.welrozo.hss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;
import com.welrozo.hss.fragment.Tab00Fragment;
import com.welrozo.hss.fragment.Tab01Fragment;
import com.welrozo.hss.fragment.Tab02Fragment;
import com.welrozo.hss.fragment.Tab03Fragment;
import com.welrozo.hss.standin.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class MainActivityTest extends AppTestCase {

    @Before
    public void noUpdate() {
        ApiStandIn.data().setVersion("1.0.0");
    }

    /**
     * Advancing the main looper 1900 ms leaves the splash open and 100 ms more finishes it,
     * pinning its delay between 1.9 s and 2 s; the activity it started is then built.
     */
    private Activity afterSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return start(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Builds whatever activity class the intent names so callers can assert its type; an unknown
     * class name fails the test.
     */
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The fragment a screen's ViewPager shows at position. */
    public static Fragment page(Activity activity, int position) {
        // The tag has the form android:switcher:<pager id>:<position>, which FragmentPagerAdapter
        // gives its fragments, so a page not yet created gives null.
        return ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    @Test
    public void firstLaunchShowsGuideThenLaterLaunchOpensMain() {
        Activity guide = afterSplash();
        assertTrue(guide instanceof NavigateActivity);
        idle();
        ViewPager pages = guide.findViewById(R.id.viewPager);
        assertEquals(3, pages.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            pages.setCurrentItem(page, false);
            idle();
            Fragment shown = page(guide, page);
            // performClick returns true only when a click listener is set, so only the third
            // page's icon responds, and that click finishes the guide and opens MainActivity.
            assertEquals(page == 2, shown.getView().findViewById(R.id.iv_icon).performClick());
        }
        assertTrue(guide.isFinishing());
        assertTrue(start(shadowOf(guide).getNextStartedActivity()) instanceof MainActivity);

        // A second launch in the same test skips the guide, so passing through it once must be
        // remembered.
        assertTrue(afterSplash() instanceof MainActivity);
    }

    @Test
    public void eachTabOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ViewPager pager = main.findViewById(R.id.viewPager);
        RadioGroup tabs = main.findViewById(R.id.rg_tab);
        Class<?>[] pages = {Tab00Fragment.class, Tab01Fragment.class, Tab02Fragment.class, Tab03Fragment.class};
        // Tabs are visited out of order so each click moves to a different page, which must be the
        // matching fragment type, visible to the user.
        for (int tab : new int[]{3, 1, 2, 0}) {
            tabs.getChildAt(tab).performClick();
            idle();
            assertEquals(tab, pager.getCurrentItem());
            Fragment shown = page(main, tab);
            assertTrue(pages[tab].isInstance(shown) && shown.getUserVisibleHint() && shown.getView().isShown());
        }
        // Moving the pager directly checks the reverse link: the radio button follows the page.
        pager.setCurrentItem(2);
        idle();
        assertTrue(((RadioButton) tabs.getChildAt(2)).isChecked());
    }

    /** A list's own adapter, without an XListView's header and footer. */
    public static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list without headers or footers returns its adapter as is.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private HelpApplyListActivity applications(Intent intent) {
        HelpApplyListActivity list = Robolectric.buildActivity(HelpApplyListActivity.class, intent).setup().get();
        ListView view = list.findViewById(R.id.listView);
        // Rows arrive after setup, so this waits for the first non-empty reply.
        waitFor("applications", () -> view.getAdapter() != null && rows(view).getCount() > 0);
        return list;
    }

    @Test
    public void profileRowListsUsersApplications() {
        loginAs("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        page(main, 3).getView().findViewById(R.id.rl_my_question).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpApplyListActivity.class.getName(), intent.getComponent().getClassName());
        ListAdapter rows = rows((ListView) applications(intent).findViewById(R.id.listView));
        // This account holds three applications, listed in the order and with the status texts
        // below.
        assertEquals(3, rows.getCount());
        String[] titles = {"课堂管理", "家校沟通", "心理健康"};
        String[] states = {"待确定", "待评价", "已评价"};
        for (int i = 0; i < 3; i++) {
            View row = rows.getView(i, null, null);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(states[i], ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        }
    }
}
