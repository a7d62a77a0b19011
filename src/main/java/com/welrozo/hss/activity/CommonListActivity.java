/*
 * Shows a titled screen with three swipeable list pages, for text, video and voice. Each page is a
 * CommonListPageFragment built from its tab position and the list type read from the launch
 * extras. onChildCreate stores that type, and initView then clamps it, uses it to pick the title,
 * styles the tab strip, attaches MyAdapter and binds the strip to the pager. For types 12, 13 and
 * 14 the screen is locked to a single page: the strip is hidden and the pager swallows touches.
 */
package com.welrozo.hss.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.welrozo.hss.R;
import com.welrozo.hss.fragment.CommonListPageFragment;
import com.welrozo.hss.util.Utility;
import com.welrozo.hss.view.tabstrip.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本、视频、音乐列表
 */
public class CommonListActivity extends BaseActivity {

    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;


    private int listType;
    /**
     * Indexed directly by listType. Its 15 entries give valid indexes 0 to 14, which is the range
     * initView enforces.
     */
    private int[] listTitles = {R.string.home_icon_text_0,
            R.string.home_icon_text_00,
            R.string.home_icon_text_01,
            R.string.home_icon_text_02,
            R.string.home_icon_text_03,
            R.string.home_icon_text_10,
            R.string.home_icon_text_11,
            R.string.home_icon_text_12,
            R.string.home_icon_text_14,
            R.string.home_icon_text_20,
            R.string.home_icon_text_21,
            R.string.home_icon_text_22,
            R.string.text_title_new_voice,
            R.string.text_title_new_video,
            R.string.text_title_recommend};

    @Override
    protected void onChildCreate(Bundle extras) {
        if (extras != null) {
            listType = extras.getInt(EXTRA_LIST_TYPE);
        }

        initView();

    }

    private void initView() {
        // A type outside 0..14 falls back to 0 so listTitles[listType] cannot go out of bounds.
        // For example, a type of 20 shows the first title and the default pages.
        if (listType < 0 || listType > 14) {
            listType = 0;
        }
        initTitleBar(CommonListActivity.LEFT_BACK, listTitles[listType], CommonListActivity.RIGHT_NONE);

        tabStrip.setIndicatorColorResource(R.color.theme_color);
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
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.text_title_tab_text));
        list.add(getString(R.string.text_title_tab_video));
        list.add(getString(R.string.text_title_tab_voice));
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), list));
        // With three tabs, a limit of 3 keeps every page retained once it has been created, so
        // switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setViewPager(viewPager);

        // Tab order comes from the list above: 0 is text, 1 is video and 2 is voice. So 12 opens
        // the voice page, 13 the video page, and 14 stays on page 0.
        if (listType == 13 || listType == 12 || listType == 14) {
            if (listType == 12) {
                viewPager.setCurrentItem(2);
            } else if (listType == 13) {
                viewPager.setCurrentItem(1);
            }
            tabStrip.setVisibility(View.GONE);

            // Returning true consumes every touch, so the user cannot swipe away from the page
            // chosen above.
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

        }


    }

    /**
     * The page count follows the size of the title list. Each page fragment receives its position
     * and the activity's listType as it is when getItem runs.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        private List<String> titles;

        public MyAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {

            return CommonListPageFragment.newInstance(position, listType);
        }


        @Override
        public int getCount() {
            // A null title list yields zero pages instead of throwing.
            return titles == null ? 0 : titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }


    }


    @Override
    protected int getContentLayout() {
        return R.layout.activity_common_list;
    }
}
