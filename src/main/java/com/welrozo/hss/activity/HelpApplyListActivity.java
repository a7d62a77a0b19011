/*
 * Lists the user's help applications page by page and starts the flow for a new one. The apply
 * button in the title bar opens a notice screen; when it returns RESULT_OK the title screen opens,
 * and its RESULT_OK triggers a list refresh. When started with the auto-create flag and the first
 * page reports no applications, the same flow starts by itself once. Page 1 is loaded on create,
 * on every resume, on pull-down and on retry, and load-more asks for the next page until the list
 * holds total items.
 */
package com.welrozo.hss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.adapter.HelpApplyAdapter;
import com.welrozo.hss.entity.HelpApplyItem;
import com.welrozo.hss.entity.HelpListEntity;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpApplyListActivity extends BaseActivity {

	private HelpApplyAdapter adapter;

	/**
	 * Server count of all the user's applications; load-more stops once the list holds this many.
	 */
	private int total;

	private List<HelpApplyItem> list = new ArrayList<>();

	XListView listView;

	private int page = 1;

	RelativeLayout rl_empty_view;

	TextView tv_empty;
	
	/**
	 * Set from the start extra and cleared after the first automatic launch of the create flow, so
	 * later empty responses do not start it again.
	 */
	private boolean autoCreate = false;

	@Override
	protected void onChildCreate(Bundle bundle) {
		initTitleBar(LEFT_BACK, R.string.text_title_help_apply, RIGHT_TEXT);
		autoCreate = bundle.getBoolean(EXTRA_HELP_APPLY_AUTO_CREATE);
		initLoadError(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page = 1;
				loadData();
			}
		});
		tv_menu.setText("申请");
		tv_menu.setTextColor(getResources().getColor(R.color.white));
		tv_menu.setBackgroundResource(R.drawable.bg_btn_green_round);
		tv_menu.setPadding(10, 4, 10, 4);
		rl_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				createHelpApply();
			}
		});
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				// Example: total 23 with pages of 10; after two pages the list holds 20, so page 3
				// is requested, and at 23 the toast shows and load-more is turned off.
				if (list.size() >= total) {
					shortToast(R.string.text_message_no_more_data);
					listView.stopLoadMore();
					listView.setPullLoadEnable(false);
				} else {
					page++;
					loadData();
				}
			}
		});
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate, so the first show loads twice. Returning from any screen
		// reloads from page 1, which replaces the list.
		page = 1;
		loadData();
	}
	
	private void createHelpApply(){
		Intent intent = new Intent(this, HelpApplyNeedKnowActivity.class);
		// Request code 1000 marks the notice screen and 1001 the title screen in onActivityResult.
		startActivityForResult(intent, 1000);
	}
	
	private void newHelpApply(){
		Intent intent = new Intent(this, HelpApplyTitleActivity.class);
		startActivityForResult(intent, 1001);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			newHelpApply();
		}
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			// A new application was created, so the list is refreshed to show it.
			listView.autoRefresh();
		}
	}

	/**
	 * 加载数据
	 * 
	 */
	private void loadData() {
		Map params = new HashMap<>();
		params.put("page", page);
		ApiManager.getInstance().requestPost(this, false, "v1/help/user",
				HelpListEntity.class, params, new SubscriberListener<HelpListEntity>() {

					@Override
					public void onNext(HelpListEntity entity) {
						hideLoadError();
						total = entity.getTotal();
						// Auto-create fires only on the first page with a total of 0.
						if (page == 1 && total == 0 && autoCreate) {
							autoCreate = false;
							createHelpApply();
						}
						List<HelpApplyItem> tempList = entity.getList();
						// Page 1 replaces the list, even when it is empty, and later pages append
						// to it.
						if (page == 1) {
							list.clear();
						}
						if (tempList != null && tempList.size() > 0) {
							if (page == 1) {
								if (tempList.size() < entity.getPage_size()) {
									listView.setPullLoadEnable(false);
								} else {
									listView.setPullLoadEnable(true);
								}
							}
							list.addAll(tempList);
						}
						// The adapter and empty view are set on the first response; later
						// responses only redraw the same list object.
						if (adapter == null) {
							adapter = new HelpApplyAdapter(
									HelpApplyListActivity.this, list);
							listView.setAdapter(adapter);
							listView.setEmptyView(rl_empty_view);
						} else {
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
						listView.stopLoadMore();
						// Both stop calls run since the request may come from either gesture or
						// from neither.
						listView.stopRefresh();
					}

					@Override
					public void onError(ApiException e) {
						super.onError(e);
						showLoadError();
					}
				});
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_my_question;
	}

}
