/*
 * Builds the home tab. onChildCreate sizes the banner, lays out twelve category icons and wires
 * taps on them and on the "more" links to CommonListActivity by list type. The first time the tab
 * is shown, loadHome fills the banner, the three lists and the notice, and loadUnread fills the
 * icon badges; later visits repeat only loadUnread. The notice from the last load stays in
 * message, which the click handler reads to mark it read and open it in CommonWebViewActivity.
 */
package com.welrozo.hss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.activity.BaseActivity;
import com.welrozo.hss.activity.CommonListActivity;
import com.welrozo.hss.activity.CommonWebViewActivity;
import com.welrozo.hss.activity.HelpApplyListActivity;
import com.welrozo.hss.activity.SearchActivity;
import com.welrozo.hss.adapter.BannerPagerAdapter;
import com.welrozo.hss.adapter.CommonListAdapter;
import com.welrozo.hss.entity.HomeDataEntity;
import com.welrozo.hss.entity.HomeIconUnread;
import com.welrozo.hss.entity.MessageItem;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.util.DbUtil;
import com.welrozo.hss.util.HssUtil;
import com.welrozo.hss.util.Utility;
import com.welrozo.hss.view.AutoSizeListView;
import com.welrozo.hss.view.xlistview.XScrollView;

import java.util.HashMap;

/**
 * 首页：轮播、分类图标（带未读数）、推荐和最新音频、视频列表、公告。
 */
public class Tab00Fragment extends BaseFragment {

    View viewTitle;
    TextView tvSearch;
    TextView tvMessage;
    TextView tvRedDot;
    RelativeLayout rlMessage;
    LinearLayout llTitle;
    XScrollView scrollView;

    /**
     * Sized in onChildCreate and given a fresh BannerPagerAdapter on each successful home load.
     */
    private ViewPager vpBanner;
    /**
     * Height-adapting lists for the recommended, latest audio and latest video items; each gets a
     * new CommonListAdapter per home load.
     */
    private AutoSizeListView lvRecommend, lvAudio, lvVideo;
    /**
     * Unread badges of the category icons, indexed by list type 0 to 11.
     */
    private TextView[] tvCounts = new TextView[12];
    /**
     * The notice of the latest home reply, or null when that reply had none; the click handler
     * opens only this one.
     */
    private MessageItem message;

    /**
     * Icon i opens CommonListActivity with list type i, whose title has the same string.
     */
    private int[] iconTitles = {R.string.home_icon_text_0, R.string.home_icon_text_00,
            R.string.home_icon_text_01, R.string.home_icon_text_02, R.string.home_icon_text_03,
            R.string.home_icon_text_10, R.string.home_icon_text_11, R.string.home_icon_text_12,
            R.string.home_icon_text_14, R.string.home_icon_text_20, R.string.home_icon_text_21,
            R.string.home_icon_text_22};
    /**
     * Icon drawables in the same order as iconTitles; initIcons reads icons[i] and tvCounts[i] for
     * every index of iconTitles, so all three arrays need the same length.
     */
    private int[] icons = {R.mipmap.icon_home_0, R.mipmap.icon_home_1, R.mipmap.icon_home_2,
            R.mipmap.icon_home_3, R.mipmap.icon_home_4, R.mipmap.icon_home_5, R.mipmap.icon_home_6,
            R.mipmap.icon_home_7, R.mipmap.icon_home_8, R.mipmap.icon_home_9, R.mipmap.icon_home_10,
            R.mipmap.icon_home_11};

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_tab_00;
    }

    @Override
    protected void onChildCreate(Bundle savedInstanceState) {
        vpBanner = rootView.findViewById(R.id.vp_banner);
        // The banner pages are as wide as the window at 2:1, as BannerPagerAdapter sizes them.
        vpBanner.getLayoutParams().height = HssUtil.getWindowWidth(context) / 2;
        lvRecommend = rootView.findViewById(R.id.lv_recommend);
        lvAudio = rootView.findViewById(R.id.lv_audio);
        lvVideo = rootView.findViewById(R.id.lv_video);
        // initIcons fills every tvCounts entry, and the loadUnread handler dereferences each of
        // them, so this has to happen before any unread reply arrives.
        initIcons();
        // The "more" links use list types 12 to 14, past the icon range 0 to 11, so they carry no
        // unread badge.
        setOpenList(R.id.tv_more_recommend, 14);
        setOpenList(R.id.tv_more_audio, 12);
        setOpenList(R.id.tv_more_video, 13);
        rootView.findViewById(R.id.rl_help_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HssUtil.isChecked(context)) {
                    // With no application yet, the list opens the create flow by itself.
                    Intent intent = new Intent(context, HelpApplyListActivity.class);
                    intent.putExtra(BaseActivity.EXTRA_HELP_APPLY_AUTO_CREATE, true);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Lays the category icons in rows of four.
     */
    private void initIcons() {
        LinearLayout llIcons = rootView.findViewById(R.id.ll_icons);
        LinearLayout row = null;
        // A new row starts at i = 0, 4 and 8, so the twelve icons fill three rows of four; with a
        // count not divisible by 4, the last row is simply shorter.
        for (int i = 0; i < iconTitles.length; i++) {
            if (i % 4 == 0) {
                row = new LinearLayout(context);
                llIcons.addView(row);
            }
            View item = View.inflate(context, R.layout.item_home_icon, null);
            ((ImageView) item.findViewById(R.id.iv_icon)).setImageResource(icons[i]);
            ((TextView) item.findViewById(R.id.tv_name)).setText(iconTitles[i]);
            tvCounts[i] = item.findViewById(R.id.tv_count);
            // Zero width with weight 1 splits each row into equal columns, whatever the label
            // lengths.
            row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // The list type is the icon's index, the same number loadUnread reads as category_id.
            setOpenList(item, i);
        }
    }

    private void setOpenList(int viewId, int listType) {
        setOpenList(rootView.findViewById(viewId), listType);
    }

    private void setOpenList(View view, final int listType) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommonListActivity.class);
                intent.putExtra(BaseActivity.EXTRA_LIST_TYPE, listType);
                startActivity(intent);
            }
        });
    }

    /**
     * Both requests run only once the tab is first shown, not when it is created.
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        loadHome();
        loadUnread();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Opening a category's list clears its count on the server, so it is read again here.
        loadUnread();
    }

    /**
     * No loading dialog (showLoading false); on a failed request the listener's default onError
     * shows the message and the screen keeps what it had.
     */
    private void loadHome() {
        ApiManager.getInstance().requestGet(context, false, "v1/home/index", HomeDataEntity.class, new HashMap<String, Object>(), new SubscriberListener<HomeDataEntity>() {
            @Override
            public void onNext(HomeDataEntity data) {
                // Null data means a code 200 reply without data; everything stays as it was.
                if (data == null) {
                    return;
                }
                vpBanner.setAdapter(new BannerPagerAdapter(context, data.getBanner()));
                lvRecommend.setAdapter(new CommonListAdapter(context, data.getRecommend()));
                lvAudio.setAdapter(new CommonListAdapter(context, data.getLatest_audio()));
                lvVideo.setAdapter(new CommonListAdapter(context, data.getLatest_video()));
                bindMessage(data.getMessage());
            }
        });
    }

    /**
     * Shows the notice, stores it and shows the red dot while it is unread.
     */
    private void bindMessage(MessageItem item) {
        // Stored before the null check, so a reply without a notice also stops the click handler
        // from opening the previous one.
        message = item;
        if (item == null) {
            return;
        }
        tvMessage.setText(item.getTitle());
        // Stored first; the red dot then follows the read state MessageService holds for the
        // notice, not anything in the reply.
        DbUtil.getMessageService().saveMessage(item);
        tvRedDot.setVisibility(DbUtil.getMessageService().isRead(item) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows each category's unread count and stores their sum for the launcher badge.
     */
    private void loadUnread() {
        ApiManager.getInstance().requestGet(context, false, "v1/home/unread", HomeIconUnread[].class, new HashMap<String, Object>(), new SubscriberListener<HomeIconUnread[]>() {
            @Override
            public void onNext(HomeIconUnread[] list) {
                int sum = 0;
                for (TextView tvCount : tvCounts) {
                    // All badges are hidden first, so a category missing from this reply, or now
                    // at zero, loses the count it showed before.
                    tvCount.setVisibility(View.GONE);
                }
                if (list != null) {
                    for (HomeIconUnread unread : list) {
                        int i = unread.getCategory_id();
                        // Ids outside 0 to 11 and counts of zero are skipped; for example,
                        // {category_id 3, unread 5} shows "5" on the fourth icon and adds 5 to
                        // sum.
                        if (i >= 0 && i < tvCounts.length && unread.getUnread() > 0) {
                            tvCounts[i].setText(String.valueOf(unread.getUnread()));
                            tvCounts[i].setVisibility(View.VISIBLE);
                            sum += unread.getUnread();
                        }
                    }
                }
                // Written on every reply, so a reply with no unread entries, or a null one, stores
                // 0.
                Utility.put(context, "sp_unread_home_icon_count", sum);
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.rl_message:
                // Without a notice the tap does nothing.
                if (message != null) {
                    // Marked read and the dot hidden before leaving, so returning to the tab shows
                    // the notice as read without a reload.
                    DbUtil.getMessageService().setRead(message);
                    tvRedDot.setVisibility(View.GONE);
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra(BaseActivity.EXTRA_WEBVIEW_URL, message.getUrl());
                    intent.putExtra(BaseActivity.EXTRA_WEBVIEW_TITLE, message.getTitle());
                    intent.putExtra(BaseActivity.EXTRA_WEBVIEW_SHOW_RECEIVE_TITLE, false);
                    startActivity(intent);
                }
                break;
        }
    }
}
