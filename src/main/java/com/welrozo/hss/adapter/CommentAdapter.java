/*
 * Adapts a list of comments to rows inflated from item_comment, reusing recycled rows through a
 * ViewHolder kept in each row's tag. Each row takes the avatar and nickname from the comment's
 * user info, passing a null url and an empty name when that info is missing, and shows the comment
 * time as HssUtil's smart time text.
 */
package com.welrozo.hss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.entity.CommentEntity;
import com.welrozo.hss.entity.UserInfo;
import com.welrozo.hss.util.HssUtil;
import com.welrozo.hss.util.ImageUtil;

import java.util.Date;
import java.util.List;

/**
 * 评论列表: avatar, nickname, time and text of each comment.
 */
public class CommentAdapter extends BaseAdapter {

    private List<CommentEntity> list;
    private Context context;

    public CommentAdapter(Context context, List<CommentEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView are called only for positions below
        // this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_comment, null);
            // Child views are looked up once per inflated row and travel with it through the tag.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommentEntity item = list.get(position);
        UserInfo userInfo = item.getUserinfo();
        ImageUtil.loadCircleImage(context, userInfo == null ? null : userInfo.getAvatar(), holder.ivAvatar);
        // Setting "" rather than skipping clears a name left over from the recycled row.
        holder.tvNickname.setText(userInfo == null ? "" : userInfo.getNickname());
        // created_at is in seconds.
        holder.tvTime.setText(HssUtil.getSmartTime(new Date(item.getCreated_at() * 1000L)));
        holder.tvContent.setText(item.getContent());
        return convertView;
    }

    static class ViewHolder {
        ImageView ivAvatar;
        TextView tvNickname;
        TextView tvTime;
        TextView tvContent;

        ViewHolder(View view) {
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
