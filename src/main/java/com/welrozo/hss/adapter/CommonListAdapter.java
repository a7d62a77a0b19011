/*
 * Backs a ListView of articles, binding each one to a reused item_my_lesson row with its cover,
 * title, description, date, media icon, mark text and an optional label tag. Titles of articles
 * found in HssUtil.getMyLessons use a second text colour. Tapping a row opens either a web page or
 * the article's detail screen; the detail screen is gated by the guest flag and HssUtil.isChecked.
 */
package com.welrozo.hss.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrozo.hss.R;
import com.welrozo.hss.activity.BaseActivity;
import com.welrozo.hss.activity.CommonDetailActivity;
import com.welrozo.hss.activity.CommonWebViewActivity;
import com.welrozo.hss.entity.ArticleItem;
import com.welrozo.hss.util.HssUtil;
import com.welrozo.hss.util.ImageUtil;

import java.util.Date;
import java.util.List;

/**
 * 课程列表
 */
public class CommonListAdapter extends BaseAdapter {

    private List<ArticleItem> list;
    private Context context;
    /**
     * When false, the label tag is hidden on every row, whatever the item's label.
     */
    private boolean showTag = true;

    public CommonListAdapter(Context context, List<ArticleItem> list) {
        this(context, list, true);
    }

    public CommonListAdapter(Context context, List<ArticleItem> list, boolean showTag) {
        this.list = list;
        this.context = context;
        this.showTag = showTag;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CommonListViewHolder holder;

        // A new row is inflated only when there is none to reuse. The holder travels in the view's
        // tag, so later calls skip the view lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_lesson, null);
            holder = new CommonListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommonListViewHolder) convertView.getTag();
        }

        final ArticleItem item = list.get(position);

        // Each branch sets both icons because a reused row may still show a previous item's icon.
        // Type 3 shows the video icon, type 2 the voice icon, and any other type shows neither.
        if (item.getType() == 3) {
            holder.ivIconVideo.setVisibility(View.VISIBLE);
            holder.ivIconVoice.setVisibility(View.GONE);
        } else if (item.getType() == 2) {
            holder.ivIconVideo.setVisibility(View.GONE);
            holder.ivIconVoice.setVisibility(View.VISIBLE);
        } else {
            holder.ivIconVideo.setVisibility(View.GONE);
            holder.ivIconVoice.setVisibility(View.GONE);
        }

        // The divider is hidden under the last row only.
        if (position == list.size() - 1) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(item.getMark())) {
            holder.tv_mark.setVisibility(View.GONE);
        } else {
            holder.tv_mark.setVisibility(View.VISIBLE);
            holder.tv_mark.setText(item.getMark());
        }

        // Stays true for labels 1 to 3 and becomes false for any other label. When showTag is
        // false the switch is skipped and the tag is hidden anyway.
        boolean showIcon = true;
        if (showTag) {
            switch (item.getLabel()) {
                case 1:
                    holder.ivTag.setImageResource(R.mipmap.icon_article_hot);
                    break;
                case 2:
                    holder.ivTag.setImageResource(R.mipmap.icon_article_new);
                    break;
                case 3:
                    holder.ivTag.setImageResource(R.mipmap.icon_article_recommend);
                    break;
                default:
                    showIcon = false;
            }
        }

        if (showTag && showIcon) {
            holder.ivTag.setVisibility(View.VISIBLE);
        } else {
            holder.ivTag.setVisibility(View.GONE);
        }

        // created_at is in seconds, so it is converted to milliseconds before it goes to
        // HssUtil.getSmartTime with the pattern yyyy-MM-dd.
        holder.tv_date.setText(HssUtil.getSmartTime(new Date(item.getCreated_at() * 1000L), "yyyy-MM-dd"));

        ImageUtil.loadRoundImage(context, item.getCovers_url(), holder.ivIcon);
        holder.tvTitle.setText(item.getTitle());

        List<ArticleItem> myLessons = HssUtil.getMyLessons(context);
        // contains compares items with ArticleItem.equals, so how lessons match depends on that
        // method. A null or empty list leaves the default colour.
        if (myLessons != null && myLessons.size() > 0 && myLessons.contains(item)) {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_2));
        } else {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_1));
        }

        holder.tvContent.setText(item.getDescription());
        holder.rl_info.setVisibility(View.GONE);
        holder.tvInfo.setText(context.getResources().getString(R.string.text_item_lesson_info, position, position));
        holder.tvUsers.setText(context.getResources().getString(R.string.text_item_lesson_users, position));

        holder.rlLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A landingpage value of 2 opens the item's url in CommonWebViewActivity with its
                // title. Any other value goes to CommonDetailActivity by article id.
                if (item.getLandingpage() == 2) {
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra(BaseActivity.EXTRA_WEBVIEW_URL, item.getUrl());
                    intent.putExtra(BaseActivity.EXTRA_WEBVIEW_TITLE, item.getTitle());
                    intent.putExtra(BaseActivity.EXTRA_WEBVIEW_SHOW_RECEIVE_TITLE, false);
                    context.startActivity(intent);
                } else {

                    // As in the banner, a guest-visible item opens at once. Other items open only
                    // when HssUtil.isChecked returns true, and otherwise the tap does nothing
                    // here.
                    if (item.getIs_guest_show() == 1) {
                        Intent intent = new Intent(context, CommonDetailActivity.class);
                        intent.putExtra(BaseActivity.EXTRA_ARTICLE_ID, item.getId());
                        context.startActivity(intent);
                    } else {
                        if (HssUtil.isChecked(context)) {
                            Intent intent = new Intent(context, CommonDetailActivity.class);
                            intent.putExtra(BaseActivity.EXTRA_ARTICLE_ID, item.getId());
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });

        return convertView;
    }
}
