/*
 * Caches the views of one lesson row, so an adapter finds each view once when the row is inflated
 * and reuses the holder when the row is recycled. The constructor does every lookup up front. The
 * fields are package-private, so adapters in this package read and set them directly.
 */
package com.welrozo.hss.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrozo.hss.R;

/**
 * The views of one item_my_lesson row, looked up once; CommonListAdapter keeps it in the row's tag.
 */
public class CommonListViewHolder {

    /**
     * A field stays null when the inflated layout has no view with the matching id, since
     * findViewById returns null in that case.
     */
    RelativeLayout rlLesson;
    ImageView ivIcon;
    ImageView ivIconVideo;
    ImageView ivIconVoice;
    ImageView ivTag;
    TextView tvTitle;
    TextView tvContent;
    TextView tv_date;
    TextView tv_mark;
    RelativeLayout rl_info;
    TextView tvInfo;
    TextView tvUsers;
    View view_line;

    /**
     * view must be the inflated row itself, because each lookup searches only that view's subtree.
     */
    public CommonListViewHolder(View view) {
        rlLesson = (RelativeLayout) view.findViewById(R.id.rl_lesson);
        ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        ivIconVideo = (ImageView) view.findViewById(R.id.iv_icon_video);
        ivIconVoice = (ImageView) view.findViewById(R.id.iv_icon_voice);
        ivTag = (ImageView) view.findViewById(R.id.iv_tag);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_mark = (TextView) view.findViewById(R.id.tv_mark);
        rl_info = (RelativeLayout) view.findViewById(R.id.rl_info);
        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        tvUsers = (TextView) view.findViewById(R.id.tv_users);
        view_line = view.findViewById(R.id.view_line);
    }
}
