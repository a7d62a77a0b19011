/*
 * Shows paged article search results for one keyword and lets the user pick a new keyword through
 * SearchActivity. loadData sends the keyword and page to the search endpoint. Each response sets
 * total and replaces or extends list, and the adapter built on the first response shows that list.
 * Pull-to-refresh resets page to 1, load-more increments it until list holds total items, and a
 * keyword returned from SearchActivity restarts the search at page 1.
 */
package com.welrozo.hss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.adapter.CommonListAdapter;
import com.welrozo.hss.entity.ArticleItem;
import com.welrozo.hss.entity.CommonListEntity;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.util.Utility;
import com.welrozo.hss.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends BaseActivity {

    TextView tvSearch;
    TextView tvClear;
    TextView tvCancel;
    LinearLayout llTitle;
    XListView listView;
    RelativeLayout rl_empty_view;
    TextView tv_empty;

    private CommonListAdapter adapter;
    /**
     * The 1-based page sent with the next request; callers set it before calling loadData.
     */
    private int page = 1;
    private List<ArticleItem> list = new ArrayList<>();
    private String keyword;
    /**
     * The result count from the latest response; load-more stops once list.size() reaches it.
     */
    private int total;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void onChildCreate(Bundle extras) {
        tv_empty.setText(R.string.text_no_search_result);
        tv_empty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.image_no_search_result, 0, 0);
        // extras is read without a null check, so this screen must be started with extras,
        // normally holding EXTRA_SEARCH_WORD.
        keyword = extras.getString(EXTRA_SEARCH_WORD);
        // Load-more stays off until a first page arrives full.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // For example, with total 25 and 20 items loaded, page goes from 2 to 3; with all
                // 25 loaded, the toast shows and load-more is switched off.
                if (list.size() >= total) {
                    Utility.shortToast(SearchResultActivity.this, R.string.text_message_load_all);
                    listView.stopLoadMore();
                    listView.setPullLoadEnable(false);
                } else {
                    page++;
                    loadData();
                }
            }
        });
        // With no keyword nothing is requested, so no adapter or empty view is attached yet.
        if (!TextUtils.isEmpty(keyword))
            listView.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //进入搜索界面返回搜索词后，直接搜索
        if (requestCode == 1000 && resultCode == RESULT_OK
                && data != null) {
            // Request code 1000 is the one onClick uses to open SearchActivity. The returned
            // keyword replaces the current one and the search starts over from page 1.
            keyword = data.getStringExtra(EXTRA_SEARCH_WORD);
            page = 1;
            loadData();
        }
    }

    /**
     * 搜索文章
     */
    private void loadData() {
        if (TextUtils.isEmpty(keyword)) {
            shortToast(R.string.text_message_search_empty);
        } else {
            // The title shows the keyword being searched, which also restores it after tv_clear
            // has blanked it.
            tvSearch.setText(keyword);
            // A raw Map, so page can go in as an Integer next to the String keyword.
            Map data = new HashMap<>();
            data.put("keyword", keyword);
            data.put("page", page);
            ApiManager.getInstance().requestGet(this,
                    "v1/article/search", CommonListEntity.class,
                    data, new SubscriberListener<CommonListEntity>() {
                        @Override
                        public void onNext(CommonListEntity commonListEntity) {
                            // total is refreshed from every page, not only from the first.
                            total = commonListEntity.getTotal();
                            List<ArticleItem> pageList = commonListEntity.getList();
                            // Page 1 replaces the list, even when it is empty, so a keyword with no
                            // results shows the empty view. Later pages are appended.
                            if (page == 1) {
                                list.clear();
                            }
                            if (pageList != null && pageList.size() > 0) {
                                // Only page 1 decides on load-more. For example, with page_size
                                // 10, a first page of 7 turns load-more off.
                                if (page == 1) {
                                    if (pageList.size() < commonListEntity.getPage_size()) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                }
                                list.addAll(pageList);
                            }
                            // The adapter and the empty view are attached only on the first
                            // successful response. list is handed over once and afterwards only
                            // cleared and appended to, never reassigned, so later responses just
                            // notify.
                            if (adapter == null) {
                                adapter = new CommonListAdapter(SearchResultActivity.this, list);
                                listView.setAdapter(adapter);
                                listView.setEmptyView(rl_empty_view);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            // A failed page is asked for again on the next load-more.
                            if (page > 1) {
                                page--;
                            }
                        }

                        @Override
                        public void onCompleted() {
                            // Stops both indicators, since the same loadData serves refresh and
                            // load-more.
                            super.onCompleted();
                            listView.stopRefresh();
                            listView.stopLoadMore();
                        }
                    }
            );
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // The flag makes SearchActivity return the new keyword here under request code
                // 1000 instead of opening another results screen.
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra(EXTRA_FROM_SEARCH_RESULT, true);
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_clear:
                // Clears only the shown text. keyword and the loaded list stay unchanged.
                tvSearch.setText("");
                break;
            case R.id.tv_cancel:
                onBackPressed();
                break;
        }
    }
}
