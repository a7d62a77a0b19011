/*
 * Binds a pager whose adapter builds each page from its index alone. The only other thing it does
 * is give the layout, so how a page looks and acts is up to NavigationPageFragment.
 */
package com.welrozo.hss.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.welrozo.hss.R;
import com.welrozo.hss.fragment.NavigationPageFragment;

/**
 * 首次启动引导页。三页 NavigationPageFragment，最后一页进入主页。
 */
public class NavigateActivity extends BaseActivity {

    ViewPager viewPager;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_navigate;
    }

    @Override
    protected void onChildCreate(Bundle extras) {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only for pages the fragment manager does not yet hold; by getCount, the
                // indexes run from 0 to 2.
                return NavigationPageFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                // NavigationPageFragment has one image per page, for pages 0 to 2.
                return 3;
            }
        });
    }
}
