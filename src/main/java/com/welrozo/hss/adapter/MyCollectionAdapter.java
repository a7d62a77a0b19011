/*
 * Shows the user's collected articles with cover, title, description and date, with two tap
 * targets per row. The content area opens the article. The delete button sends the collect request
 * and, on success, removes the item from the backing list and redraws. The constructor keeps the
 * caller's list itself, so a delete shrinks the caller's list too. Views are cached through the
 * ViewHolder kept in each row's tag.
 */
package com.welrozo.hss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.hss.CommonCallBack;
import com.welrozo.hss.R;
import com.welrozo.hss.activity.BaseActivity;
import com.welrozo.hss.activity.CommonDetailActivity;
import com.welrozo.hss.activity.CommonWebViewActivity;
import com.welrozo.hss.entity.ArticleItem;
import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.util.HssUtil;
import com.welrozo.hss.util.ImageUtil;

import java.util.Date;
import java.util.List;

/**
 * 我的收藏: rows of a SwipeListView; a row swiped open offers delete, which cancels the collect.
 */
public class MyCollectionAdapter extends BaseAdapter {

    private List<ArticleItem> list;
    private Context context;

    public MyCollectionAdapter(Context context, List<ArticleItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. The other methods still index the list directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_collection, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ArticleItem item = list.get(position);
        ImageUtil.loadRoundImage(context, item.getCovers_url(), holder.ivIcon);
        holder.tvTitle.setText(item.getTitle());
        holder.tvContent.setText(item.getDescription());
        // created_at is in seconds.
        holder.tvDate.setText(HssUtil.getSmartTime(new Date(item.getCreated_at() * 1000L), "yyyy-MM-dd"));

        // Opens the article as CommonListAdapter does.
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Landing page 2 opens the url in a web view with the article title. Any other
                // value opens the native detail, but only if is_guest_show is 1 or
                // HssUtil.isChecked passes. If neither holds, the tap does nothing.
                if (item.getLandingpage() == 2) {
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra(BaseActivity.EXTRA_WEBVIEW_URL, item.getUrl());
                    intent.putExtra(BaseActivity.EXTRA_WEBVIEW_TITLE, item.getTitle());
                    intent.putExtra(BaseActivity.EXTRA_WEBVIEW_SHOW_RECEIVE_TITLE, false);
                    context.startActivity(intent);
                } else if (item.getIs_guest_show() == 1 || HssUtil.isChecked(context)) {
                    Intent intent = new Intent(context, CommonDetailActivity.class);
                    intent.putExtra(BaseActivity.EXTRA_ARTICLE_ID, item.getId());
                    context.startActivity(intent);
                }
            }
        });

        // The collect toggles, so sending it for a collected article cancels it.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the article id with 1. On error the callback does nothing, so the row
                // stays in place.
                BaseActivity.collectArticle(context, item.getId(), 1, new CommonCallBack() {
                    @Override
                    public void onNext(Object result) {
                        // remove(Object) uses ArticleItem.equals, which compares ids, so the first
                        // entry with this id is removed even if it is a different instance.
                        // notifyDataSetChanged then redraws the rows.
                        list.remove(item);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * rlContent is kept as a plain View because only its click listener is set.
     */
    static class ViewHolder {
        View rlContent;
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvContent;
        TextView tvDate;
        TextView tvDelete;

        ViewHolder(View view) {
            rlContent = view.findViewById(R.id.rl_content);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        }
    }
}
