/*
 * Shows a list backed by one ArrayList that the adapter wraps. onChildCreate binds the adapter
 * once, and each onResume refills that same list in place.
 */
package com.welrozo.hss.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welrozo.hss.R;
import com.welrozo.hss.adapter.CommonListAdapter;
import com.welrozo.hss.entity.ArticleItem;
import com.welrozo.hss.util.HssUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程: the lessons read lately, newest first, as HssUtil keeps them.
 */
public class MyLessonActivity extends BaseActivity {

    ListView listView;

    RelativeLayout rl_empty_view;

    /**
     * The adapter holds this same list object, so it must be changed in place with clear and
     * addAll, not replaced by a new list.
     */
    private List<ArticleItem> list = new ArrayList<>();
    private CommonListAdapter adapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_my_lesson;
    }

    @Override
    protected void onChildCreate(Bundle extras) {
        initTitleBar(LEFT_BACK, R.string.text_title_my_lesson, RIGHT_NONE);
        adapter = new CommonListAdapter(this, list);
        listView.setAdapter(adapter);
        // The empty view shows whenever the list has no items, which also happens when HssUtil
        // returns null.
        listView.setEmptyView(rl_empty_view);
    }

    /**
     * Reloads on every return, since opening a lesson moves it to the top.
     */
    @Override
    protected void onResume() {
        super.onResume();
        list.clear();
        List<ArticleItem> myLessons = HssUtil.getMyLessons(this);
        if (myLessons != null) {
            list.addAll(myLessons);
        }
        adapter.notifyDataSetChanged();
    }
}
