package com.welrozo.hss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrozo.hss.R;
import com.welrozo.hss.fragment.Tab00Fragment;
import com.welrozo.hss.fragment.Tab01Fragment;
import com.welrozo.hss.fragment.Tab02Fragment;
import com.welrozo.hss.fragment.Tab03Fragment;
import com.welrozo.hss.service.HeartService;
import com.welrozo.hss.util.Utility;

/**
 * 主页：首页、课程、客服、我的四个标签页。extra_home_index 选择打开的标签页。
 */
public class MainActivity extends BaseActivity {

    ViewPager viewPager;
    RadioGroup rgTab;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onChildCreate(Bundle savedInstanceState) {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new Tab00Fragment();
                    case 1:
                        return new Tab01Fragment();
                    case 2:
                        return new Tab02Fragment();
                    default:
                        return new Tab03Fragment();
                }
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
        // All four pages stay alive: Tab02Fragment registers on EventBus when its view is made
        // and unregisters only in onDestroy, so its view must not be made twice.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgTab.getChildAt(position)).setChecked(true);
            }
        });
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)), false);
            }
        });
        showTab(getIntent());
        checkUpdate(false, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(intent);
    }

    private void showTab(Intent intent) {
        viewPager.setCurrentItem(intent.getIntExtra(EXTRA_HOME_INDEX, 0), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chat heartbeat runs only while a user is logged in; after login or logout this
        // screen resumes and starts or stops it.
        if (Utility.isLogin(this)) {
            startService(new Intent(this, HeartService.class));
        } else {
            stopHeartService();
        }
    }

    @Override
    protected void onDestroy() {
        stopHeartService();
        super.onDestroy();
    }
}
