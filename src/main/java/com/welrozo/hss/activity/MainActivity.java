package com.welrozo.hss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrozo.hss.R;
import com.welrozo.hss.fragment.BaseFragment;
import com.welrozo.hss.fragment.Tab00Fragment;
import com.welrozo.hss.fragment.Tab01Fragment;
import com.welrozo.hss.fragment.Tab02Fragment;
import com.welrozo.hss.fragment.Tab03Fragment;
import com.welrozo.hss.service.HeartService;
import com.welrozo.hss.util.Utility;

import java.util.List;

/**
 * 主页：首页、课程、客服、我的四个标签页。extra_home_index 选择打开的标签页。
 */
public class MainActivity extends BaseActivity {

    ViewPager viewPager;
    RadioGroup rgTab;

    /** Whether a user was logged in when the tab pages were made. */
    private boolean tabsLogin;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onChildCreate(Bundle extras) {
        setTabs();
        // All four pages stay alive: Tab02Fragment registers on EventBus when its view is made
        // and unregisters only in onDestroy, so its view must not be made twice.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgTab.getChildAt(position)).setChecked(true);
                readChat();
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

    private void setTabs() {
        tabsLogin = Utility.isLogin(this);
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
    }

    /** Replies shown on the chat tab are read: the badge no longer counts them. */
    private void readChat() {
        if (viewPager.getCurrentItem() == 2) {
            Utility.put(this, "sp_unread_chat_count", 0);
        }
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
        // The pages show the user they were made for; after a login or logout they are made anew
        // on the same tab.
        if (Utility.isLogin(this) != tabsLogin) {
            int current = viewPager.getCurrentItem();
            List<Fragment> pages = getSupportFragmentManager().getFragments();
            viewPager.setAdapter(null);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment page : pages) {
                if (page instanceof BaseFragment) {
                    transaction.remove(page);
                }
            }
            transaction.commitNowAllowingStateLoss();
            setTabs();
            viewPager.setCurrentItem(current, false);
        }
        // The chat heartbeat runs only while a user is logged in; after login or logout this
        // screen resumes and starts or stops it.
        if (Utility.isLogin(this)) {
            startService(new Intent(this, HeartService.class));
        } else {
            stopHeartService();
        }
    }

    @Override
    protected void onPause() {
        readChat();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        stopHeartService();
        super.onDestroy();
    }
}
