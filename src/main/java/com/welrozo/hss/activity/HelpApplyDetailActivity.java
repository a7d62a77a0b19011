/*
 * Shows one help application passed in the start bundle, with its paged comment list beneath a
 * header built from its fields. The item from the bundle is bound at once and the first comment
 * page is requested. Pulling down or retrying after an error fetches the item again, rebinds it
 * and then reloads comments. While the item's status is 2 the header offers a star rating with tag
 * choices that comment() posts, and the server's answer replaces the item and is bound again.
 * Comments are written in CommentActivity, whose result updates the count and the list here.
 */
package com.welrozo.hss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.adapter.CommentAdapter;
import com.welrozo.hss.entity.CommentEntity;
import com.welrozo.hss.entity.CommentListEntity;
import com.welrozo.hss.entity.HelpApplyItem;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.util.Utility;
import com.welrozo.hss.view.WordWrapView;
import com.welrozo.hss.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpApplyDetailActivity extends BaseActivity {

	/**
	 * Count row in the list header; bindComment shows it only while the comment list is non-empty,
	 * and a posted comment forces it visible.
	 */
	private RelativeLayout rl_comment_count;

	/**
	 * These package-private views are assigned by HelpApplyDetailActivity_ViewBinding, unlike the
	 * header views that onChildCreate finds by id.
	 */
	RelativeLayout rlComment;

	TextView tvComment, tv_comment_star;

	private TextView tv_comment, tv_apply_title, tv_users, tv_type,
			tv_content, tv_date_start, tv_date_end, tv_star;
	
	private WordWrapView wwv_items, wwv_stars;
	
	private RatingBar rb_star;
	
	private EditText et_comment;
	
	private LinearLayout ll_star;

	XListView listView;

	private CommentAdapter adapter;

	/**
	 * Comment page to request; it is reset to 1 on pull-to-refresh and raised by one for each
	 * load-more while hasMore holds.
	 */
	private int page = 1;

	private List<CommentEntity> list = new ArrayList<>();

	/**
	 * Comment count text from the server, kept as a string because it may read like "999+";
	 * onActivityResult raises it locally after a post.
	 */
	private String total;

	/**
	 * Becomes false once a comment page comes back shorter than its page size or empty; load-more
	 * then shows a toast instead of requesting.
	 */
	private boolean hasMore = true;
	
	/**
	 * Item shown on screen; it starts as the bundle extra and is replaced by the responses of the
	 * detail and comment-post requests.
	 */
	private HelpApplyItem detail;
	
	/**
	 * Draft text that CommentActivity hands back with RESULT_OK; it is passed to that screen as
	 * its default content the next time it opens, and any other result clears it.
	 */
	private String defComment;
	
	/**
	 * Star level chosen for a new rating, 1 to 5, starting at 5; it indexes starsTitle and picks
	 * which starLevel array supplies the tags.
	 */
	private int score = 5;
	
	/**
	 * starsTitle is indexed directly by score, so it needs at least six entries; starLevel1 to
	 * starLevel5 hold the tag texts offered for each star level.
	 */
	private String[] starsTitle, starLevel1, starLevel2, starLevel3, starLevel4, starLevel5;
	
	/**
	 * Tags the user has picked at the current star level; comment() joins them as score_desc, and
	 * a change of level empties it.
	 */
	private List<String> starsList = new ArrayList<>();

	@Override
	protected void onChildCreate(Bundle bundle) {
		starsTitle = getResources().getStringArray(R.array.comment_star_score_text);
		starLevel1 = getResources().getStringArray(R.array.comment_star_level_1);
		starLevel2 = getResources().getStringArray(R.array.comment_star_level_2);
		starLevel3 = getResources().getStringArray(R.array.comment_star_level_3);
		starLevel4 = getResources().getStringArray(R.array.comment_star_level_4);
		starLevel5 = getResources().getStringArray(R.array.comment_star_level_5);
		initTitleBar(LEFT_BACK, R.string.text_title_help_apply, RIGHT_NONE);
		initLoadError(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDetail();
			}
		});
		// Without an item there is nothing to show or to request comments for, so the screen
		// closes before any view is set up.
		detail = (HelpApplyItem) bundle
				.getSerializable(EXTRA_HELP_APPLY_ENTITY);
		if (detail == null) {
			finish();
			return;
		}

		// Load-more stays off until the first comment page comes back full; it then asks for the
		// next page while there is more. Pull-to-refresh reloads the detail and comments from page 1.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The reload goes through loadDetail, which requests comments only after the item
				// arrives.
				page = 1;
				hasMore = true;
				loadDetail();
			}

			@Override
			public void onLoadMore() {
				if (hasMore) {
					page++;
					loadComment();
				} else {
					shortToast(R.string.text_message_no_more_data);
					listView.setPullLoadEnable(false);
					listView.stopLoadMore();
				}
			}
		});
		
		View head = View.inflate(this, R.layout.layout_help_apply_detail_header, null);
		
		tv_apply_title = (TextView) head.findViewById(R.id.tv_title);
		tv_users = (TextView) head.findViewById(R.id.tv_users);
		tv_type = (TextView) head.findViewById(R.id.tv_type);
		tv_content = (TextView) head.findViewById(R.id.tv_content);
		tv_date_start = (TextView) head.findViewById(R.id.tv_date_start);
		tv_date_end = (TextView) head.findViewById(R.id.tv_date_end);
		wwv_items = (WordWrapView) head.findViewById(R.id.wwv_items);
		wwv_stars = (WordWrapView) head.findViewById(R.id.wwv_stars);
		tv_star = (TextView) head.findViewById(R.id.tv_star);
		rb_star = (RatingBar) head.findViewById(R.id.rb_star);
		et_comment = (EditText) head.findViewById(R.id.et_comment);
		ll_star = (LinearLayout) head.findViewById(R.id.ll_star);
		tv_comment = (TextView) head.findViewById(R.id.tv_comment);
		rl_comment_count = (RelativeLayout) head.findViewById(R.id.rl_comment_count);
		

		// Opens the comment editor with comment type 2 and this item's id; request code 0 is the
		// one onActivityResult handles.
		rlComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HelpApplyDetailActivity.this,
						CommentActivity.class);
				intent.putExtra(EXTRA_COMMENT_TYPE, 2);
				intent.putExtra(EXTRA_COMMENT_DEF_CONTENT, defComment);
				intent.putExtra(EXTRA_DETAIL_ID,
						detail.getId());
				startActivityForResult(intent, 0);
			}
		});

		adapter = new CommentAdapter(this, list);
		listView.setAdapter(adapter);
		listView.addHeaderView(head);
		
		// The bundle's copy is shown at once without a detail request; only refresh or retry fetch
		// the item from the server.
		bindDetail();
		loadComment();
		// This submit button is visible only in status 2, as bindDetail sets it.
		tv_comment_star.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				comment();
			}
		});
	}

	/**
	 * 加载数据
	 * 
	 */
	private void loadDetail() {
		// Fetches the item by id; on success it replaces detail, rebinds the header and reloads
		// comments at the current page, and on failure shows the load-error view whose retry calls
		// this method again.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", detail.getId());
		ApiManager.getInstance().requestGet(this, false, "v1/help/detail",
				HelpApplyItem.class, params,
				new SubscriberListener<HelpApplyItem>() {
					@Override
					public void onNext(HelpApplyItem result) {
						listView.stopRefresh();
						detail = result;
						bindDetail();
						hideLoadError();
						loadComment();
					}

					@Override
					public void onError(ApiException e) {
						super.onError(e);
						listView.stopRefresh();
						showLoadError();
						Utility.log("====== onError " + e.getMessage());
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
						listView.stopRefresh();
					}
				});
	}
	
	private void comment(){
		// Puts a comma after each picked tag, e.g. ["A","B"] gives "A,B,", which the score_desc
		// line trims to "A,B"; no tags give "".
		StringBuilder sb = new StringBuilder();
		for (String s: starsList) {
			sb.append(s + ",");
		}
		String des = sb.toString();
		Map params = new HashMap<>();
		params.put("id", detail.getId());
		// The rating is sent as the bar's float value, not as the truncated score field.
		params.put("score", rb_star.getRating());
		// drop the trailing comma
		params.put("score_desc", TextUtils.isEmpty(des) ? "" : des.substring(0, des.length() - 1));
		params.put("comment", et_comment.getText().toString());
		ApiManager.getInstance().requestPost(this, true, "v1/help/comment",
				HelpApplyItem.class, params,
				new SubscriberListener<HelpApplyItem>() {
					@Override
					public void onNext(HelpApplyItem result) {
						shortToast("评价成功");
						// The server returns the updated item; binding it switches the header to
						// the read-only view when its status is 3.
						detail = result;
						bindDetail();
					}

					@Override
					public void onError(ApiException e) {
						super.onError(e);
						Utility.log("====== onError " + e.getMessage());
					}
				});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			// Cleared first, so any result other than RESULT_OK with data leaves no old draft.
			defComment = "";
			switch (resultCode) {
			case RESULT_OK:
				if (data != null) {
					defComment = data
							.getStringExtra(EXTRA_COMMENT_DEF_CONTENT);
				}
				break;
			// A comment was posted. The shown count goes up by one and is capped at
			// "999+".
			case RESULT_CODE_COMMENT_DONE:
				rl_comment_count.setVisibility(View.VISIBLE);
				// An empty or already capped total just shows "999+" and is left as it is;
				// otherwise total must be a plain number for parseInt.
				if (TextUtils.isEmpty(total) || total.contains("+")) {
					tv_comment.setText(getResources().getString(
							R.string.text_comment_count, "999+"));
				} else {
					// Example: "41" becomes "42"; "999" becomes 1000, past the cap, so "999+" is
					// stored and shown.
					int count = Integer.parseInt(total);
					count++;
					if (count > 999) {
						total = "999+";
					} else {
						total = count + "";
					}
					tv_comment.setText(getResources().getString(
							R.string.text_comment_count, total));
				}
				// The returned comment goes to the top of the loaded list, so it shows without a
				// reload.
				if (data != null) {
					CommentEntity entity = (CommentEntity) data
							.getSerializableExtra(EXTRA_COMMENT);
					list.add(0, entity);
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}
	
	private void bindDetail() {
		tv_apply_title.setText(detail.getTitle());
		tv_content.setText("申请说明：" + detail.getContent());
		tv_users.setText(detail.getPeople_num());
		// Start and end dates are multiplied by 1000L to turn seconds into milliseconds for
		// formatting, in long arithmetic.
		tv_date_start.setText(Utility.getFormatDate(detail.getStart_date() * 1000L, "MM月dd日"));
		tv_date_end.setText(Utility.getFormatDate(detail.getEnd_date() * 1000L, "MM月dd日"));
		// Type 1 shows the phone label and every other value the on-site label.
		if (detail.getType() == 1) {
			tv_type.setText(getString(R.string.text_help_apply_type_phone));
		}else {
			tv_type.setText(getString(R.string.text_help_apply_type_site));
		}
		// Requested items arrive as one comma-separated string, one tag per part.
		if (!TextUtils.isEmpty(detail.getItems())) {
			String[] items = detail.getItems().split(",");
			wwv_items.removeAllViews();
			if (items.length > 0) {
				for (String item : items) {
					View view = LayoutInflater.from(this).inflate(R.layout.item_help_apply_subtitle, null);
					TextView tv_hot_word = (TextView) view.findViewById(R.id.tv_hot_word);
					tv_hot_word.setText(item);
					wwv_items.addView(view);
				}
			}
		}
		// Statuses 1, 2 and 3 each set up the rating area; any other value leaves it as it was.
		int status = detail.getStatus();
		if (status == 1) {
			//待确定，无评价
			ll_star.setVisibility(View.GONE);
			tv_comment_star.setVisibility(View.GONE);
		}else if (status == 2) {
			//待评价
			rb_star.setOnRatingBarChangeListener(listener);
			rb_star.setIsIndicator(false);
			ll_star.setVisibility(View.VISIBLE);
			tv_comment_star.setVisibility(View.VISIBLE);
			tv_star.setText(starsTitle[score]);
			rb_star.setRating(score);
			bindStarLevel();
		}else if (status == 3) {
			//已评价
			rb_star.setOnRatingBarChangeListener(null);
			rb_star.setIsIndicator(true);
			ll_star.setVisibility(View.VISIBLE);
			tv_comment_star.setVisibility(View.GONE);
			rb_star.setRating(detail.getScore());
			// Saved tags are shown as plain tags, without the selection toggles of status 2.
			if (!TextUtils.isEmpty(detail.getScore_desc())) {
				wwv_stars.setVisibility(View.VISIBLE);
				String[] items = detail.getScore_desc().split(",");
				wwv_stars.removeAllViews();
				if (items.length > 0) {
					for (String item : items) {
						View view = LayoutInflater.from(HelpApplyDetailActivity.this).inflate(R.layout.item_help_apply_subtitle, null);
						TextView tv_hot_word = (TextView) view.findViewById(R.id.tv_hot_word);
						tv_hot_word.setText(item);
						wwv_stars.addView(view);
					}
				}
			}else {
				wwv_stars.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(detail.getComment())) {
				et_comment.setVisibility(View.VISIBLE);
				et_comment.setEnabled(false);
				et_comment.setText(detail.getComment());
			}else {
				et_comment.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Ratings are cut to whole stars, e.g. 3.5 gives 3; a value under 1 is pushed back to 1, which
	 * calls this listener again. A new level clears the picked tags and rebuilds the tag row; the
	 * same level changes nothing.
	 */
	private RatingBar.OnRatingBarChangeListener listener = new RatingBar.OnRatingBarChangeListener() {
		
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			int score = (int) rating;
			if (score <= 0) {
				rb_star.setRating(1);
			}else {
				if (score != HelpApplyDetailActivity.this.score) {
					//选星星
					HelpApplyDetailActivity.this.score = score;
					starsList.clear();
					bindStarLevel();
				}
			}
		}
	};
	
	/**
	 * Shows the title for score and rebuilds the tag row from that level's array, marking tags
	 * already in starsList; clicking a tag toggles it in starsList and swaps its style.
	 */
	private void bindStarLevel(){
		tv_star.setText(starsTitle[score]);
		String[] newStars = null;
		switch (score) {
		case 1:
			newStars = starLevel1;
			break;
		case 2:
			newStars = starLevel2;
			break;
		case 3:
			newStars = starLevel3;
			break;
		case 4:
			newStars = starLevel4;
			break;

		// Any score outside 1 to 4, in practice 5, takes the level-5 tags.
		default:
			newStars = starLevel5;
			break;
		}
		if (newStars != null) {
			wwv_stars.setVisibility(View.VISIBLE);
			wwv_stars.removeAllViews();
			if (newStars.length > 0) {
				for (final String text : newStars) {
					View view = LayoutInflater.from(this).inflate(R.layout.item_help_apply_subtitle, null);
					final TextView tv_hot_word = (TextView) view.findViewById(R.id.tv_hot_word);
					tv_hot_word.setText(text);
					// Picked tags get the filled gray style and text_color_1, the others the
					// bordered style and text_color_2, the same pair the click handler swaps.
					if (starsList.contains(text)) {
						tv_hot_word.setBackgroundResource(R.drawable.bg_btn_gray_round);
						tv_hot_word.setTextColor(getResources().getColor(R.color.text_color_1));
					}else {
						tv_hot_word.setBackgroundResource(R.drawable.bg_btn_gray_round_border);
						tv_hot_word.setTextColor(getResources().getColor(R.color.text_color_2));
					}
					wwv_stars.addView(view);
					tv_hot_word.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (starsList.contains(text)) {
								starsList.remove(text);
								tv_hot_word.setBackgroundResource(R.drawable.bg_btn_gray_round_border);
								tv_hot_word.setTextColor(getResources().getColor(R.color.text_color_2));
							}else {
								starsList.add(text);
								tv_hot_word.setBackgroundResource(R.drawable.bg_btn_gray_round);
								tv_hot_word.setTextColor(getResources().getColor(R.color.text_color_1));
							}
						}
					});
				}
			}
		}else {
			wwv_stars.setVisibility(View.GONE);
		}
		
	}

	/**
	 * 加载评论数据
	 * 
	 */
	private void loadComment() {
		// Type 2 with the item id as relation_id asks for this item's comments, the same type
		// passed to CommentActivity.
		Map params = new HashMap<>();
		params.put("type", 2);
		params.put("relation_id", detail.getId());
		params.put("page", page);
		hideLoadError();
		ApiManager.getInstance().requestGet(this, false, "v1/comment/list",
				CommentListEntity.class, params,
				new SubscriberListener<CommentListEntity>() {
					@Override
					public void onNext(CommentListEntity result) {
						hideLoadError();
						total = result.getTotal();
						List<CommentEntity> newList = result.getList();
						// Page 1 replaces the list, even when it is empty.
						if (page == 1) {
							list.clear();
						}
						if (newList != null && newList.size() > 0) {
							if (page == 1) {
								// Example with a page size of 10: a first page of 10 turns
								// load-more on and keeps hasMore, a first page of 4 turns it off;
								// a later page of 4 sets hasMore false, so the next pull-up only
								// shows the no-more toast.
								if (newList.size() < result.getPage_size()) {
									listView.setPullLoadEnable(false);
								} else {
									listView.setPullLoadEnable(true);
								}
							}
							if (newList.size() < result.getPage_size()) {
								hasMore = false;
							} else {
								hasMore = true;
							}
							list.addAll(newList);
						} else {
							hasMore = false;
						}
						// The count text is set from total on every page, even while the count row
						// stays hidden.
						tv_comment.setText(getResources().getString(
								R.string.text_comment_count, total));
						bindComment();
					}

					@Override
					public void onError(ApiException e) {
						super.onError(e);
						showLoadError();
					}

					@Override
					public void onCompleted() {
						// Both stop calls run since either gesture may have started this request.
						super.onCompleted();
						listView.stopRefresh();
						listView.stopLoadMore();
					}
				});

	}

	/**
	 * 绑定数据
	 * 
	 */
	private void bindComment() {
		// Shows or hides the count row by whether any comment is loaded, then redraws the list.
		if (list != null && list.size() > 0) {
			rl_comment_count.setVisibility(View.VISIBLE);
		} else {
			rl_comment_count.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_help_apply_detail;
	}

}
