/*
 * Checks the read-lesson history: opening an article from the class-management list's text page
 * records it through HssUtil, MyLessonActivity lists recorded articles newest first, and the list
 * colors read titles differently. The last test calls HssUtil.addToMyLesson directly to pin the
 * ordering and the cap of ten.
 */
package com.welrozo.hss.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;
import com.welrozo.hss.entity.ArticleItem;
import com.welrozo.hss.fragment.CommonListPageFragment;
import com.welrozo.hss.util.HssUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MyLessonActivityTest extends AppTestCase {

    private CommonListActivity listScreen;

    /** The text page of the class-management list, loaded. */
    private ListView textList() {
        listScreen = Robolectric.buildActivity(CommonListActivity.class,
                new Intent().putExtra("extra_list_type", 0)).setup().get();
        idle();
        for (Fragment fragment : listScreen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommonListPageFragment && fragment.getArguments().getInt("type") == 1) {
                ListView list = fragment.getView().findViewById(R.id.listView);
                // Waits until the header and rows 0 to 2 are laid out, since read and titleColor
                // pick children by position.
                waitFor("text list", () -> list.getAdapter() != null && list.getLastVisiblePosition() >= 3);
                return list;
            }
        }
        throw new AssertionError("no text page");
    }

    /**
     * Building the detail activity from the started intent is what the helper relies on to record
     * the article; it then waits until the id shows in getMyLessons.
     */
    private void read(ListView list, int row) {
        row(list, row).findViewById(R.id.rl_lesson).performClick();
        Intent intent = shadowOf(listScreen).getNextStartedActivity();
        Robolectric.buildActivity(CommonDetailActivity.class, intent).setup();
        String id = intent.getStringExtra("extra_article_id");
        waitFor("lesson " + id, () -> ids(HssUtil.getMyLessons(app())).contains(id));
    }

    private static List<String> ids(List<ArticleItem> items) {
        List<String> ids = new ArrayList<>();
        // A null history counts as empty.
        if (items != null) {
            for (ArticleItem item : items) {
                ids.add(item.getId());
            }
        }
        return ids;
    }

    private static View row(ListView list, int row) {
        // Adds 1 for the header at position 0 and subtracts the first visible position: row 2 with
        // the list at the top is child 3.
        return list.getChildAt(row + 1 - list.getFirstVisiblePosition());
    }

    private int titleColor(ListView list, int row) {
        return ((TextView) row(list, row).findViewById(R.id.tv_title)).getCurrentTextColor();
    }

    @Test
    public void myLessonsListReadArticlesNewestFirstAndMarkThemRead() {
        ListView list = textList();
        // Reading row 2 then row 0 gives 1 then 3 in the history, newest first, so row 0 holds id
        // 1 and row 2 holds id 3.
        read(list, 2);
        read(list, 0);

        ListView lessons = Robolectric.buildActivity(MyLessonActivity.class).setup().get().listView;
        ListAdapter adapter = lessons.getAdapter();
        List<ArticleItem> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add((ArticleItem) adapter.getItem(i));
        }
        assertEquals(List.of("1", "3"), ids(shown));

        ListView again = textList();
        int read = app().getResources().getColor(R.color.text_color_2);
        int unread = app().getResources().getColor(R.color.text_color_1);
        // Rows 0 and 2 now use text_color_2, while the unread row 1 keeps text_color_1.
        assertEquals(List.of(read, unread, read), List.of(titleColor(again, 0), titleColor(again, 1), titleColor(again, 2)));
    }

    @Test
    public void lessonsMoveRereadToFrontAndKeepTen() {
        // Adding ids 1 to 11 keeps the newest ten, 11 down to 2; adding 5 again moves it to the
        // front without a copy, so 1 stays out and the list is still ten long.
        for (int id = 1; id <= 11; id++) {
            HssUtil.addToMyLesson(app(), new Gson().fromJson("{\"id\":\"" + id + "\"}", ArticleItem.class));
        }
        HssUtil.addToMyLesson(app(), new Gson().fromJson("{\"id\":\"5\"}", ArticleItem.class));
        assertEquals(List.of("5", "11", "10", "9", "8", "7", "6", "4", "3", "2"), ids(HssUtil.getMyLessons(app())));
    }
}
