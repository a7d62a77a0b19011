/*
 * Covers the collection screen and the tab strips of it and of CommonListActivity. openCollection
 * logs in, goes through the profile tab to MyCollectionActivity and maps each
 * MyCollectionPageFragment's type argument to its SwipeListView; the tests then read ids through
 * the wrapped adapter, swipe a row open with raw touch events to delete it, and page through the
 * footer.
 */
package com.welrozo.hss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;
import com.welrozo.hss.entity.ArticleItem;
import com.welrozo.hss.fragment.MyCollectionPageFragment;
import com.welrozo.hss.standin.ApiStandIn;
import com.welrozo.hss.view.SwipeListView;
import com.welrozo.hss.view.tabstrip.PagerSlidingTabStrip;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectionActivityTest extends AppTestCase {

    private static final String USER = "13800000001";

    /** The collection pages by article type, once each has its first reply. */
    private Map<Integer, SwipeListView> openCollection() {
        loginAs(USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("extra_home_index", 3)).setup().get();
        idle();
        main.findViewById(R.id.rl_my_collection).performClick();
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        Map<Integer, SwipeListView> pages = new HashMap<>();
        // Fragments are collected once, right after idle, so all three pages must exist by then;
        // the wait below only waits for their adapters.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyCollectionPageFragment) {
                pages.put(fragment.getArguments().getInt("type"),
                        (SwipeListView) fragment.getView().findViewById(R.id.listView));
            }
        }
        waitFor("three pages", () -> pages.size() == 3 && pages.values().stream().allMatch(l -> l.getAdapter() != null));
        return pages;
    }

    private static List<String> ids(SwipeListView list) {
        // Casts the adapter to HeaderViewListAdapter and reads the inner rows, leaving out header
        // and footer.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            ids.add(((ArticleItem) rows.getItem(i)).getId());
        }
        return ids;
    }

    private static void touch(View view, int action, int x, int y) {
        // Down time and event time are the same instant, with meta state 0.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /**
     * The strip's first child holds the tab views in order. A tab click must move the pager, and a
     * pager move must recolor the tabs so that only the selected one uses theme_color.
     */
    private void checkStrip(PagerSlidingTabStrip strip, ViewPager pager) {
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        assertEquals(app().getString(R.string.text_title_tab_voice), ((TextView) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        idle();
        int selected = app().getResources().getColor(R.color.theme_color);
        assertEquals(selected, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertNotEquals(selected, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
    }

    @Test
    public void tabStripSwitchesPages() {
        CommonListActivity list = Robolectric.buildActivity(CommonListActivity.class,
                new Intent().putExtra("extra_list_type", 0)).setup().get();
        checkStrip(list.tabStrip, list.viewPager);
        loginAs(USER);
        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        checkStrip(collection.tabStrip, collection.viewPager);
    }

    @Test
    public void myCollectionListsByTypeAndSwipeDeleteCancels() {
        Map<Integer, SwipeListView> pages = openCollection();
        // Collections split by type: 15 under type 3, 13 under type 2, and 1 and 3 under type 1.
        assertEquals(List.of("15"), ids(pages.get(3)));
        assertEquals(List.of("13"), ids(pages.get(2)));
        SwipeListView list = pages.get(1);
        assertEquals(List.of("1", "3"), ids(list));

        // Child 1 is the row for id 1, the first data row below the header view.
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        int y = row.getTop() + row.getHeight() / 2;
        // Drags left from x 250 to 50 in ten 20-pixel moves (230, 210 ... 50); on release the row
        // must stay scrolled by exactly the delete button's width, that is, fully open.
        touch(list, MotionEvent.ACTION_DOWN, 250, y);
        for (int x = 230; x >= 50; x -= 20) {
            touch(list, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(list, MotionEvent.ACTION_UP, 50, y);
        View delete = row.getChildAt(1);
        assertEquals(delete.getWidth(), row.getScrollX());

        // Tapping the middle of the revealed delete button removes id 1 from the list and from the
        // account's collects, and the remaining row is not left scrolled.
        int x = row.getRight() - delete.getWidth() / 2;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        waitFor("row removed", () -> ids(list).equals(List.of("3")));
        assertFalse(ApiStandIn.data().user(USER).collects.contains("1"));
        assertEquals(0, list.getChildAt(1).getScrollX());

        // Removing the last collect from the data and refreshing must clear the list.
        synchronized (ApiStandIn.data()) {
            ApiStandIn.data().user(USER).collects.remove("3");
        }
        list.autoRefresh();
        waitFor("emptied by refresh", () -> ids(list).isEmpty());
    }

    @Test
    public void loadMoreStopsAtTotalAndStaysOff() {
        // Ten more collects, which the assertions below take as type 1, so the text page holds 12:
        // a full first page of 10 and a second of 2.
        ApiStandIn.data().user(USER).collects.addAll(List.of("2", "4", "5", "6", "7", "8", "9", "10", "11", "12"));
        Map<Integer, SwipeListView> pages = openCollection();
        SwipeListView voice = pages.get(2);
        // A footer click on the voice page, with its single item, shows no toast.
        footer(voice).performClick();
        assertEquals(0, ShadowToast.shownToastCount());

        SwipeListView text = pages.get(1);
        assertEquals(10, ids(text).size());
        assertEquals(View.VISIBLE, footer(text).findViewById(R.id.xlistview_footer_content).getVisibility());
        footer(text).performClick();
        waitFor("page 2", () -> ids(text).size() == 12);
        // Once all 12 are loaded, the next click toasts text_message_load_all and hides the footer
        // content; the click after that adds no second toast.
        footer(text).performClick();
        assertEquals(app().getString(R.string.text_message_load_all), toast());
        assertEquals(View.GONE, footer(text).findViewById(R.id.xlistview_footer_content).getVisibility());
        footer(text).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * The footer is the last position of the outer adapter.
     */
    private static View footer(SwipeListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(adapter.getCount() - 1, null, list);
    }
}
