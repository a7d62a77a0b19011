/*
 * Sets up a styled tab strip over a pager that holds one MyCollectionPageFragment per title, and
 * links the two so taps on the strip and swipes on the pager stay in step. The title list gives
 * the page count, and each page index is handed to the fragment, which uses it to choose what that
 * page shows.
 */
package com.welrozo.hss.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;

import com.welrozo.hss.R;
import com.welrozo.hss.fragment.MyCollectionPageFragment;
import com.welrozo.hss.util.Utility;
import com.welrozo.hss.view.tabstrip.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: the collected texts, videos and voices, one tab each.
 */
public class MyCollectionActivity extends BaseActivity {

    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;

    @Override
    protected void onChildCreate(Bundle extras) {
        initTitleBar(LEFT_BACK, R.string.text_title_my_collection, RIGHT_NONE);

        tabStrip.setIndicatorColorResource(R.color.theme_color);
        // Sizes are turned from dp and sp into pixels before they are passed; for example, the
        // indicator is 2dp tall on any screen density.
        tabStrip.setIndicatorHeight(Utility.dp2px(this, 2));
        tabStrip.setDividerColorResource(android.R.color.transparent);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        tabStrip.setScreenWidth(metrics.widthPixels);
        tabStrip.setShouldExpand(true);
        tabStrip.setTextColorResource(R.color.text_color_1);
        tabStrip.setTextSize(Utility.sp2px(getResources(), 13));
        tabStrip.setSelectedTextColorResource(R.color.theme_color);
        tabStrip.setTabPaddingLeftRight(Utility.dp2px(this, 2));
        tabStrip.setUnderlineHeight(Utility.dp2px(this, 14));
        tabStrip.setUnderlineColorResource(android.R.color.transparent);
        // The order matches MyCollectionPageFragment.newInstance: text, video, voice.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.text_title_tab_text));
        list.add(getString(R.string.text_title_tab_video));
        list.add(getString(R.string.text_title_tab_voice));
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), list));
        // With three pages, a limit of 3 keeps every page alive once made, so switching tabs does
        // not rebuild a page's view.
        viewPager.setOffscreenPageLimit(3);
        // The strip is linked after the adapter is set, so the pager already has its pages and
        // titles when the strip attaches.
        tabStrip.setViewPager(viewPager);
    }

    /**
     * The titles also give the page count: getCount returns 0 for a null list, while getPageTitle
     * expects a non-null list and a valid index.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        private List<String> titles;

        public MyAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call makes a new fragment; FragmentPagerAdapter calls getItem only for a page
            // the fragment manager does not already hold.
            return MyCollectionPageFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_my_collection;
    }
}
