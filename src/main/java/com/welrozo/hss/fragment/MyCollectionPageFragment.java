/*
 * Lists collected articles of one type, fetched page by page from v1/user/collect into a single
 * list behind a swipe list view. The first load runs only when Utility.hasNet reports a
 * connection; otherwise a toast is shown and nothing loads until the user pulls to refresh.
 * Refresh resets to page 1, and load-more moves ahead until the list holds total items. Each
 * response replaces or extends the list, and a failed later page moves the page number back. No
 * error panel is used.
 */
package com.welrozo.hss.fragment;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.adapter.MyCollectionAdapter;
import com.welrozo.hss.entity.ArticleItem;
import com.welrozo.hss.entity.CommonListEntity;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.util.Utility;
import com.welrozo.hss.view.SwipeListView;
import com.welrozo.hss.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectionPageFragment extends BaseFragment {

    SwipeListView listView;

    RelativeLayout rl_empty_view;

    TextView tv_empty;

    private int page = 1;
    private List<ArticleItem> list = new ArrayList<>();
    private MyCollectionAdapter adapter;

    private int total;
    private int type;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_my_collection_list;
    }

    @Override
    protected void onChildCreate(Bundle savedInstanceState) {

        type = getArguments().getInt("type");
        // This text shows once the empty view is attached with the adapter, after the first
        // response.
        tv_empty.setText(R.string.text_no_collect);

        // 不进行加载更多直接判断
        listView.setPullLoadEnable(false);
        // 下拉刷新,加载更多 监听
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // 下拉时不显示loading
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                // Example: total 12 and pages of 10. The second page brings the list to 12, so the
                // next pull only toasts and turns load-more off.
                if (list.size() >= total) {
                    Utility.shortToast(getContext(), R.string.text_message_load_all);
                    listView.stopLoadMore();
                    listView.setPullLoadEnable(false);
                } else {
                    ++page;
                    // 加载更多时不显示loading
                    loadData(false);
                }
            }
        });

        // Only this first load passes true for isShowLoading; refresh and load-more pass false.
        if (Utility.hasNet(getContext())) {
            loadData(true);
        } else {
            Utility.shortToast(getContext(), R.string.no_net_error);
        }
    }

    /**
     * 加载数据
     */
    private void loadData(boolean isShowLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("page", page);

        ApiManager.getInstance().requestGet(getContext(), false, isShowLoading, "v1/user/collect", CommonListEntity.class, params, new SubscriberListener<CommonListEntity>() {
            @Override
            public void onNext(CommonListEntity entity) {

                total = entity.getTotal();
                List<ArticleItem> result = entity.getList();

                // Page 1 replaces the list, so an empty refresh clears the old rows.
                if (page == 1) {
                    list.clear();
                }
                if (result != null && result.size() > 0) {
                    // 根据返回判断是否可加载更多
                    if (page == 1) {
                        // With page_size 10, a first page of fewer than 10 items leaves load-more
                        // off.
                        if (result.size() < entity.getPage_size()) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                    }
                    list.addAll(result);
                }

                // The adapter is built on the first successful response around the same list
                // object, so later responses only notify it; until then no empty view is attached.
                if (adapter == null) {
                    adapter = new MyCollectionAdapter(getContext(), list);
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
                    // Example: if page 3 fails, page drops back to 2 and the next load-more asks
                    // for 3 again; a failed page 1 stays at 1.
                    page--;
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    public static MyCollectionPageFragment newInstance(int position) {
        MyCollectionPageFragment fragment = new MyCollectionPageFragment();
        Bundle bundle = new Bundle();

        // Same mapping as the common list: position 0 gives type 1, position 1 gives type 3, and
        // any other position gives 2.
        int type = 2;
        if (position == 0) {
            type = 1;
        } else if (position == 1) {
            type = 3;
        }

        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
