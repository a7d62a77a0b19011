/*
 * Shows one article: a web view in the list header loads the article's link, and the list below it
 * holds the article's comments, fetched page by page. refresh resets the paging state and both
 * done flags, then starts the article request and the first comment request together. hideLoading
 * closes the progress dialog and stops the list's refresh and load-more only once detailDone and
 * commentDone are both true, so whichever request ends second does it. The praise, share and
 * collect values from the ArticleItem drive the icons and the branches of onClick. Actions that
 * change the article call loadData(false), which rebinds counts and icons without reloading the
 * web page.
 */
package com.welrozo.hss.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrozo.hss.CommonCallBack;
import com.welrozo.hss.R;
import com.welrozo.hss.adapter.CommentAdapter;
import com.welrozo.hss.entity.ArticleItem;
import com.welrozo.hss.entity.CommentEntity;
import com.welrozo.hss.entity.CommentListEntity;
import com.welrozo.hss.entity.ShareEntity;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.util.HssUtil;
import com.welrozo.hss.util.ProgressDialogUtils;
import com.welrozo.hss.util.Utility;
import com.welrozo.hss.view.OnOkClickListener;
import com.welrozo.hss.view.X5WebView;
import com.welrozo.hss.view.xlistview.XListView;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：全文详情页
 */
public class CommonDetailActivity extends BaseActivity {

    /**
     * These package-private view fields are assigned by CommonDetailActivity_ViewBinding and set
     * to null by its unbind.
     */
    XListView listView;
    LinearLayout llComment;
    TextView tvComment;
    TextView tv_all_comment;
    TextView tv_comment_count;
    TextView tvGood;
    TextView tvBad;
    TextView tv_good_count;
    TextView tv_bad_count;
    private TextView tv_comment;

    private RelativeLayout rl_comment_count;
    private WebView wv_content;

    /**
     * One-based comment page number; refresh sets it back to 1, and loadComment clears the list
     * when it is 1.
     */
    private int page = 1;
    /**
     * detailDone and commentDone are each set true when their request succeeds or fails, and
     * hideLoading waits for both.
     */
    private boolean detailDone = false;
    private boolean commentDone = false;
    private boolean showReceiveTitle = false;
    private List<CommentEntity> list = new ArrayList<>();
    /**
     * Set false once a comment page returns fewer items than page_size, or none; onLoadMore checks
     * it before asking for the next page.
     */
    private boolean hasMore = true;

    /**
     * Comment count as the server sends it; onActivityResult parses it as an integer unless it
     * holds a "+".
     */
    private String total;
    /**
     * 本地缓存评论，临时保存
     */
    private String defComment;

    /**
     * Wraps the same list instance, so the list is changed in place and then announced with
     * notifyDataSetChanged in bindComment.
     */
    private CommentAdapter adapter;

    private String id;
    private ArticleItem article;
    private String url;

    /**
     * 1 means liked, 2 means disliked, and any other value means neither, as read in bindArticle
     * and onClick.
     */
    private int praise;
    /**
     * Not reset by refresh, so addToMyLesson runs at most once for each instance of this activity.
     */
    private boolean needBuffer = true;
    /**
     * 0 disables sharing; collected is 0 when the article is not collected.
     */
    private int share;
    private int collected;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_common_detail;
    }

    @Override
    protected void onChildCreate(Bundle extras) {
        // Article id used by every request and by the comment screen.
        id = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
        initTitleBar(LEFT_BACK, "", RIGHT_DETAIL);
        initLoadError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // Load-more stays off until the first comment page comes back as a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // The page number is raised before the request, so loadComment fetches the
                    // next page and appends it.
                    page++;
                    loadComment();
                } else {
                    shortToast(R.string.text_message_no_more_data);
                    listView.setPullLoadEnable(false);
                    listView.stopLoadMore();
                }
            }
        });
        // The web view and the comment count row live in a list header, so the article and its
        // comments scroll as one list.
        View headerView = View.inflate(this, R.layout.layout_h5detail_header, null);
        wv_content = (WebView) headerView.findViewById(R.id.wv_content);
        rl_comment_count = (RelativeLayout) headerView.findViewById(R.id.rl_comment_count);
        tv_comment = (TextView) headerView.findViewById(R.id.tv_comment);
        ImageView iv_reward = (ImageView) headerView.findViewById(R.id.iv_reward);
        X5WebView.initView(wv_content);
        // The bridge name must match window.jsCallJavaObj in the script injected in
        // onPageFinished.
        wv_content.addJavascriptInterface(new JsCallJavaObj() {
            @JavascriptInterface
            @Override
            public void showBigImg(String url) {
                Utility.log("js: openImage url:" + url);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_PHOTO_URL, url);
                intent.setClass(CommonDetailActivity.this, PhotoViewActivity.class);
                startActivity(intent);
            }
        }, "jsCallJavaObj");

        wv_content.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new page load counts as unfinished, so the dialog stays up until it ends.
                detailDone = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                detailDone = true;
                hideLoading();
                // Runs after the page has finished loading so the img elements exist; clicking any
                // image passes its src to showBigImg, which opens PhotoViewActivity.
                wv_content.loadUrl("javascript:(function(){" +
                        "var imgs=document.getElementsByTagName(\"img\");" +
                        "for(var i=0;i<imgs.length;i++){" +
                        "imgs[i].onclick=function(){" +
                        "window.jsCallJavaObj.showBigImg(this.src);" +
                        "}" +
                        "}" +
                        "})()");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A load error still counts as done, so the dialog can close once comments finish.
                detailDone = true;
                hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        wv_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the bar title only when showReceiveTitle is true.
                if (showReceiveTitle) {
                    tv_title.setText(title);
                }
            }
        });
        listView.addHeaderView(headerView);
        listView.autoRefresh();
        adapter = new CommentAdapter(this, list);
        listView.setAdapter(adapter);
        // The confirm dialog is shown only when HssUtil.isChecked passes; confirming sends the
        // article by email.
        iv_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转发到邮箱
                if (HssUtil.isChecked(CommonDetailActivity.this)) {
                    HssUtil.showMessageDialog(CommonDetailActivity.this,
                            "转发到邮箱", "确认将此文章转发到邮箱吗", R.string.text_sure, new OnOkClickListener() {
                                @Override
                                public void onClick() {
                                    sendEmail();
                                }
                            });
                }
            }


        });
    }

    @Override
    public void onBackPressed() {
        // Pauses, clears and destroys the web view before the activity finishes.
        if (wv_content != null) {
            wv_content.onPause();
            wv_content.clearCache(true);
            wv_content.clearHistory();
            wv_content.destroy();
        }
        super.onBackPressed();
    }

    private void refresh() {
        // Both flags are reset before either request starts, so a fast reply cannot close the
        // dialog before the other request is done.
        ProgressDialogUtils.showProgressDialog(this, false);
        commentDone = false;
        detailDone = false;
        page = 1;
        hasMore = true;
        loadData(true);
        loadComment();
    }

    /**
     * initView is true only from refresh; with false, only the title, counts and icons are rebound
     * and the web page is left as is.
     */
    private void bindArticle(boolean initView) {
        if (article != null) {
            int type = article.getType();
            // Type 1 picks the text title, 2 the voice title, and any other type the video title.
            String title = getString(titles[type == 1 ? DETAIL_TYPE_TEXT : type == 2 ? DETAIL_TYPE_VOICE : DETAIL_TYPE_VIDEO]);
            initTitleBar(LEFT_BACK, title, RIGHT_DETAIL);
            if (needBuffer) {
                HssUtil.addToMyLesson(this, article);
                needBuffer = false;
            }
            url = article.getLink();
            if (initView && !TextUtils.isEmpty(article.getLink())) {
                wv_content.loadUrl(url);
            } else if (initView) {
                // No page to load, so the detail is done once it is bound.
                detailDone = true;
                hideLoading();
            }
            // An empty or missing count shows as "0".
            String goodCount = article.getPraise_num();
            if (TextUtils.isEmpty(goodCount)) {
                goodCount = "0";
            }
            String badCount = article.getTrample_num();
            if (TextUtils.isEmpty(badCount)) {
                badCount = "0";
            }
            tv_good_count.setText(goodCount);
            tv_bad_count.setText(badCount);

            praise = article.getPraise();
            if (praise == 1) {
                //已点赞
                tvGood.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_good_1, 0, 0, 0);
                tvBad.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_bad_2, 0, 0, 0);
            } else if (praise == 2) {
                //已点踩
                tvGood.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_good_2, 0, 0, 0);
                tvBad.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_bad_1, 0, 0, 0);
            } else {
                //未点赞
                tvGood.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_good_0, 0, 0, 0);
                tvBad.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_bad_0, 0, 0, 0);
            }

            //可分享
            share = article.getIs_share();
            // Sharing is disabled only for 0; any other value shows the normal share icon.
            if (share == 0) {
                tv_menu.setBackgroundResource(R.mipmap.icon_menu_share_disable);
            } else {
                tv_menu.setBackgroundResource(R.mipmap.icon_menu_share);
            }

            collected = article.getCollect();
            if (collected == 0) {
                tv_collect.setBackgroundResource(R.mipmap.icon_collect_0);
            } else {
                tv_collect.setBackgroundResource(R.mipmap.icon_collect_1);
            }
        }
    }


    /**
     * The comment count row is shown only when at least one comment is in the list.
     */
    private void bindComment() {
        if (list != null && list.size() > 0) {
            rl_comment_count.setVisibility(View.VISIBLE);
        } else {
            rl_comment_count.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the comment screen started from the tv_comment case in onClick.
        if (requestCode == 0) {
            // The draft is cleared first; RESULT_OK with data keeps the unsent text so the next
            // comment screen opens with it.
            defComment = "";
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    defComment = data.getStringExtra(EXTRA_COMMENT_DEF_CONTENT);
                }
            } else if (resultCode == RESULT_CODE_COMMENT_DONE) {
                //评论成功，写入到列表
                rl_comment_count.setVisibility(View.VISIBLE);
                // The count is raised locally instead of refetched: "12" becomes "13", and "999"
                // becomes 1000, which shows as "999+"; a total already holding "+" stays at
                // "999+".
                if (!TextUtils.isEmpty(total) && !total.contains("+")) {
                    int count = Integer.parseInt(total) + 1;
                    if (count > 999) {
                        total = "999+";
                    } else {
                        total = "" + count;
                    }
                    tv_comment_count.setText("" + total);
                    tv_comment.setText(getResources().getString(R.string.text_comment_count, total));
                } else {
                    tv_comment_count.setText("999+");
                    tv_comment.setText(getResources().getString(R.string.text_comment_count, "999+"));
                }
                if (data != null) {
                    CommentEntity entity = (CommentEntity) data.getSerializableExtra(EXTRA_COMMENT);
                    // The new comment goes to the top of the list; page and hasMore are left
                    // unchanged.
                    list.add(0, entity);
                    bindComment();
                }
            }
        }
    }

    private void loadData(final boolean initView) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        ApiManager.getInstance().requestGet(this, true, "v1/article/detail", ArticleItem.class,
                params, new SubscriberListener<ArticleItem>() {
                    @Override
                    public void onNext(ArticleItem article) {
                        // onNext stores the article first, because bindArticle and onClick read
                        // the field.
                        hideLoadError();
                        CommonDetailActivity.this.article = article;
                        bindArticle(initView);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The refresh header stops here only if comments are already in; otherwise
                        // hideLoading stops it when they arrive.
                        if (commentDone) {
                            listView.stopRefresh();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Marks the detail as done so hideLoading can close the dialog, then shows
                        // the load error view.
                        detailDone = true;
                        hideLoading();
                        showLoadError();
                    }
                });
    }

    private void hideLoading() {
        Utility.log("hideLoading ======= detailDone " + detailDone + " commentDone " + commentDone);
        // Called from each completion path of both requests; it does nothing until both flags are
        // true.
        if (detailDone && commentDone) {
            ProgressDialogUtils.dismissProgressDialogNow();
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }


    private void loadComment() {
        // Raw map because it mixes Integer and String values; type 1 matches the comment type sent
        // to CommentActivity.
        Map commentParams = new HashMap<>();
        commentParams.put("type", 1);
        commentParams.put("relation_id", id);
        commentParams.put("page", page);
        ApiManager.getInstance().requestGet(this, page == 1, "v1/comment/list",
                CommentListEntity.class, commentParams, new SubscriberListener<CommentListEntity>() {
                    @Override
                    public void onNext(CommentListEntity result) {
                        hideLoadError();
                        commentDone = true;
                        hideLoading();
                        total = result.getTotal();
                        List<CommentEntity> data = result.getList();
                        // Page 1 replaces the list instead of appending, even when it is empty, so
                        // a refresh neither duplicates nor keeps deleted comments.
                        if (page == 1) {
                            list.clear();
                        }
                        // With page_size 10, a page of 10 sets hasMore true and a page of 7 sets
                        // it false; only page 1 toggles pull-load, and later pages rely on
                        // onLoadMore to turn it off.
                        if (data != null && data.size() > 0) {
                            if (page == 1) {
                                if (data.size() < result.getPage_size()) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                            }
                            if (data.size() < result.getPage_size()) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            list.addAll(data);
                        } else {
                            hasMore = false;
                        }
                        // The total text is rewritten from each page, which also sets the count
                        // shown after a refresh.
                        tv_comment_count.setText("" + total);
                        tv_comment.setText(getResources().getString(R.string.text_comment_count, total));
                        bindComment();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        commentDone = true;
                        hideLoading();
                        showLoadError();
                    }
                });

    }

    /**
     * Reached through the listeners set up in CommonDetailActivity_ViewBinding.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            //全部评论
            case R.id.rl_all_comment:
                listView.setSelection(2);
                break;
            //分享
            case R.id.tv_menu:
                // The share branch reads the article field, so it needs the article loaded by
                // loadData.
                if (share == 0) {
                    shortToast(R.string.text_message_not_support_share);
                } else {
                    ShareEntity entity = new ShareEntity();
                    entity.setId(article.getId());
                    entity.setTitle(article.getTitle());
                    entity.setContent(article.getDescription());
                    entity.setImage(article.getCovers_url());
                    entity.setUrl(article.getLink());
                    Intent shareIntent = new Intent(this, ShareBottomActivity.class);
                    shareIntent.putExtra(EXTRA_SHARE_ENTITY, entity);
                    startActivity(shareIntent);
                }

                break;
            //收藏
            case R.id.tv_collect:
                // After a collect change, the article is reloaded without reloading the page so
                // the collect icon matches the server.
                collectArticle(this, id, collected,new CommonCallBack(){
                    @Override
                    public void onNext(Object result) {
                        loadData(false);
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
                break;
            //评论
            case R.id.tv_comment:
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra(EXTRA_COMMENT_TYPE, 1);
                intent.putExtra(EXTRA_COMMENT_DEF_CONTENT, defComment);
                intent.putExtra(EXTRA_DETAIL_ID, id);
                startActivityForResult(intent, 0);
                break;
            //赞
            case R.id.rl_good:
                // A like is refused while the article is disliked, liking a liked article sends -1
                // to cancel it, and otherwise it sends 1; the rl_bad case mirrors this with 2 and
                // -2.
                if (praise == 2) {
                    shortToast(R.string.text_message_please_cancel_bad_first);
                } else if (praise == 1) {
                    operateArticle(-1);
                } else {
                    operateArticle(1);
                }
                break;
            //踩
            case R.id.rl_bad:
                if (praise == 1) {
                    shortToast(R.string.text_message_please_cancel_good_first);
                } else if (praise == 2) {
                    operateArticle(-2);
                } else {
                    operateArticle(2);
                }
                break;
        }
    }

    private void sendEmail() {
        //转发到邮件
        Map<String, String> params = new HashMap<>();
        // Reads the article field, so it needs the article loaded by loadData.
        params.put("id", article.getId());
        ApiManager.getInstance().requestGet(this, false, "v1/article/email", Object.class,
                params, new SubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        shortToast("发送成功，请注意查收！");
                    }
                });
    }

    private void operateArticle(final int value) {
        Map params = new HashMap<>();
        params.put("type", 1);
        params.put("relation_id", id);
        // Negative values mean cancel and go to the server as 0; the signed value is kept only to
        // pick the toast, e.g. -2 sends 0 and shows text_message_cancel_bad.
        params.put("value", value < 0 ? 0 : value);
        ApiManager.getInstance().requestPost(this, false, "v1/article/praise", ArticleItem.class,
                params, new SubscriberListener<ArticleItem>() {
                    @Override
                    public void onNext(ArticleItem object) {
                        // Reloads the article so the counts and icons show the server's praise
                        // state.
                        loadData(false);
                        int res = 0;
                        switch (value) {
                            case 1:
                                res = R.string.text_message_give_good;
                                break;
                            case 2:
                                res = R.string.text_message_give_bad;
                                break;
                            case -1:
                                res = R.string.text_message_cancel_good;
                                break;
                            case -2:
                                res = R.string.text_message_cancel_bad;
                                break;
                        }
                        shortToast(res);
                    }
                });
    }


}
