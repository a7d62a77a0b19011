/*
 * Checks that search history keeps only the five newest words: six words are searched, each from a
 * new SearchActivity, and a fresh instance then shows "六" through "二", newest first, with the
 * oldest word "一" dropped.
 */
package com.welrozo.hss.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryTest extends AppTestCase {

    @Test
    public void historyShowsAtMostFiveWords() {
        for (String word : List.of("一", "二", "三", "四", "五", "六")) {
            SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
            activity.etSearch.setText(word);
            // Each tap stores its word in history, which outlives the activity.
            activity.tv_search.performClick();
        }
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // populateItems makes the list create its rows before they are read.
        shadowOf(activity.lvHistory).populateItems();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < activity.lvHistory.getChildCount(); i++) {
            shown.add(((TextView) activity.lvHistory.getChildAt(i).findViewById(R.id.tv_record)).getText().toString());
        }
        assertEquals(List.of("六", "五", "四", "三", "二"), shown);
    }
}
