/*
 * Tests the search screen and its results screen: hot words, the newest-first history, refusal of
 * a blank word, paging, and a search for a new word that has no results. open waits for the hot
 * words to arrive, search types a word, taps, and returns whatever intent was started, and rows
 * reads the article ids in the list. Search history persists across SearchActivity instances, so
 * later opens see the earlier searches.
 */
package com.welrozo.hss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;
import com.welrozo.hss.entity.ArticleItem;
import com.welrozo.hss.standin.ApiStandIn;
import com.welrozo.hss.view.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SearchActivityTest extends AppTestCase {

    private SearchActivity open() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Hot words load asynchronously, so the helper waits until at least one is shown.
        waitFor("hot words", () -> activity.wwvHotWords.getChildCount() > 0);
        return activity;
    }

    private List<String> texts(ViewGroup group, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private Intent search(SearchActivity activity, String word) {
        activity.etSearch.setText(word);
        activity.tv_search.performClick();
        idle();
        // The result is null when nothing was started, which is how the blank-word case is
        // detected.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void historyNewestFirstHotWordsEmptyRefused() {
        SearchActivity first = open();
        assertEquals(ApiStandIn.data().hot_words, texts(first.wwvHotWords, R.id.tv_hot_word));
        // A word of spaces alone starts nothing and shows the empty-search toast.
        assertNull(search(first, "  "));
        assertEquals(app().getString(R.string.text_message_search_empty), toast());
        assertFalse(first.isFinishing());

        search(first, "阅读");
        SearchActivity second = open();
        // Tapping a hot word both searches for it and adds it to history, which is why the third
        // screen lists it ahead of the typed word.
        second.wwvHotWords.getChildAt(0).performClick();
        Intent result = shadowOf(second).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("课堂管理", result.getStringExtra("extra_search_word"));

        SearchActivity third = open();
        // populateItems makes the ListView create its row views, so getChildAt can read them.
        shadowOf(third.lvHistory).populateItems();
        assertEquals(List.of("课堂管理", "阅读"), texts(third.lvHistory, R.id.tv_record));
    }

    @Test
    public void resultsPagedThenNewWordWithoutResults() {
        Intent intent = search(open(), "课堂管理");
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        XListView list = result.listView;
        // The first page holds 10 rows.
        waitFor("page 1", () -> rows(list).size() == 10);
        ListAdapter adapter = list.getAdapter();
        // The last adapter position is the list's footer row, and tapping it loads the next page,
        // bringing the total to 16 for this word.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        waitFor("page 2", () -> rows(list).size() == 16);
        // Sixteen distinct ids show that the second page was appended without repeating any row.
        assertEquals(16, new HashSet<>(rows(list)).size());

        result.findViewById(R.id.tv_search).performClick();
        // The new word comes back as an activity result, which replaces the rows; with no matches
        // the list is empty and the empty view is shown.
        Intent searchAgain = shadowOf(result).getNextStartedActivityForResult().intent;
        shadowOf(result).receiveResult(searchAgain, Activity.RESULT_OK, new Intent().putExtra("extra_search_word", "无此内容"));
        waitFor("no results", () -> rows(list).isEmpty());
        assertEquals(View.VISIBLE, result.findViewById(R.id.rl_empty_view).getVisibility());
    }

    private List<String> rows(XListView list) {
        List<String> ids = new ArrayList<>();
        // The list wraps its adapter with header and footer rows, so the wrapped adapter is
        // unwrapped to count articles alone; before any adapter is set the result is empty.
        if (list.getAdapter() != null) {
            ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                ids.add(((ArticleItem) rows.getItem(i)).getId());
            }
        }
        return ids;
    }
}
