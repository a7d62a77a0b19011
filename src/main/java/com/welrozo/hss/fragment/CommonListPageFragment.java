/*
 * Shows a paged article list for the type and category in its arguments, loading pages from
 * v1/article/list into one list. Page 1 is requested by the first load, by pull-to-refresh and by
 * the error panel's retry, each of which resets page. Load-more raises page until the list holds
 * total items. Each response updates total, replaces or extends the list, and creates the adapter
 * on first use; errors stop the list's spinners and show the error panel.
 */
package com.welrozo.hss.fragment;

import android.os.Bundle;
import android.view.View;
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

public class CommonListPageFragment extends BaseFragment {

    XListView listView;

    RelativeLayout rl_empty_view;

    TextView tv_empty;

    /**
     * Page number of the next request; reset to 1 for refresh and retry, and raised only by
     * load-more.
     */
    private int page = 1;
    private List<ArticleItem> list = new ArrayList<>();
    private CommonListAdapter adapter;

    /**
     * Item count from the last response; load-more compares the list size against it.
     */
    private int total;
    private int type;
    private int category;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_common_list;
    }

    @Override
    protected void onChildCreate(Bundle savedInstanceState) {

        type = getArguments().getInt("type");
        category = getArguments().getInt("category");

        initLoadError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                loadData();
            }
        });

        // 不进行加载更多直接判断
        listView.setPullLoadEnable(false);
        // 下拉刷新,加载更多 监听
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Example: total 25 and pages of 10. After pages 1 to 3 the list holds 25, so the
                // next pull shows a toast and turns load-more off instead of asking for page 4.
                if (list.size() >= total) {
                    Utility.shortToast(getContext(), R.string.text_message_load_all);
                    listView.stopLoadMore();
                    listView.setPullLoadEnable(false);
                } else {
                    ++page;
                    loadData();
                }
            }
        });

        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("category", category);
        params.put("page", page);

        ApiManager.getInstance().requestGet(getContext(), false, "v1/article/list", CommonListEntity.class, params, new SubscriberListener<CommonListEntity>() {
            @Override
            public void onNext(CommonListEntity entity) {
                hideLoadError();

                total = entity.getTotal();
                List<ArticleItem> result = entity.getList();

                // Clearing only on page 1 makes a refresh replace the rows, even with an empty
                // result, while later pages append.
                if (page == 1) {
                    list.clear();
                }
                if (result != null && result.size() > 0) {
                    // 根据返回判断是否可加载更多
                    if (page == 1) {
                        // Only the first page decides whether load-more is offered: with page_size
                        // 10, a first page of 7 items turns it off and one of 10 turns it on.
                        if (result.size() < entity.getPage_size()) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                    }
                    list.addAll(result);
                }

                // The adapter wraps the same list object, so later responses only need
                // notifyDataSetChanged. The empty view is attached along with it, after the first
                // response.
                if (adapter == null) {
                    adapter = new CommonListAdapter(getContext(), list);
                    listView.setAdapter(adapter);
                    listView.setEmptyView(rl_empty_view);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                listView.stopRefresh();
                listView.stopLoadMore();
                showLoadError();
            }
        });
    }

    public static CommonListPageFragment newInstance(int position, int category) {
        CommonListPageFragment fragment = new CommonListPageFragment();
        Bundle bundle = new Bundle();

        // Maps the tab position to the request type: 0 gives 1, 1 gives 3, and any other position
        // gives 2.
        int type = 2;
        if (position == 0) {
            type = 1;
        } else if (position == 1) {
            type = 3;
        }

        bundle.putInt("type", type);
        bundle.putInt("category", category);
        fragment.setArguments(bundle);
        return fragment;
    }
}
