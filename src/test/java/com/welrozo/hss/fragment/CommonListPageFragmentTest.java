/*
 * Tests paging in CommonListPageFragment on a CommonListActivity opened with list type 0. It finds
 * the page whose "type" argument is 1 and loads two pages through the list footer until the total
 * is reached. It then adds an article to ApiStandIn.data() and checks that a pull-down gesture
 * reloads page one with that article first.
 */
package com.welrozo.hss.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;
import com.welrozo.hss.activity.CommonListActivity;
import com.welrozo.hss.entity.ArticleItem;
import com.welrozo.hss.standin.ApiStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CommonListPageFragmentTest extends AppTestCase {

    /**
     * The list adapter wraps the data adapter with header and footer views, so the data adapter is
     * unwrapped to count only article rows; it is null before the first load.
     */
    private ListAdapter rows(CommonListPageFragment page) {
        return page.listView.getAdapter() == null ? null
                : ((HeaderViewListAdapter) page.listView.getAdapter()).getWrappedAdapter();
    }

    private int count(CommonListPageFragment page) {
        return rows(page) == null ? 0 : rows(page).getCount();
    }

    private void loadMore(CommonListPageFragment page) {
        ListAdapter adapter = page.listView.getAdapter();
        // The last position of the wrapped adapter is the footer, and clicking it asks for the
        // next page.
        adapter.getView(adapter.getCount() - 1, null, page.listView).performClick();
    }

    private void pullDown(CommonListPageFragment page) {
        long time = SystemClock.uptimeMillis();
        page.listView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Ten moves from y=40 to y=310 in steps of 30 make a 300 px downward drag that starts at
        // y=10.
        for (int y = 40; y <= 310; y += 30) {
            page.listView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        page.listView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 310, 0));
    }

    private CommonListPageFragment textPage(CommonListActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommonListPageFragment && fragment.getArguments().getInt("type") == 1) {
                return (CommonListPageFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void pullRefreshesPageOneAndLoadMoreStopsAtTotal() {
        CommonListActivity activity = Robolectric.buildActivity(CommonListActivity.class,
                new Intent().putExtra("extra_list_type", 0)).setup().get();
        idle();
        CommonListPageFragment page = textPage(activity);
        waitFor("page 1", () -> count(page) == 10);
        loadMore(page);
        // Page two adds only 2 rows, bringing the total to 12.
        waitFor("page 2", () -> count(page) == 12);
        loadMore(page);
        // With all 12 rows loaded, another footer click shows the "all loaded" toast.
        assertEquals(app().getString(R.string.text_message_load_all), toast());

        ApiStandIn.data().addArticle(1, 0, "新课堂管理文章");
        pullDown(page);
        // A refresh replaces the rows rather than appending to them, so the count goes back from
        // 12 to 10.
        waitFor("refreshed page 1", () -> count(page) == 10);
        assertEquals("新课堂管理文章", ((ArticleItem) rows(page).getItem(0)).getTitle());
    }
}
