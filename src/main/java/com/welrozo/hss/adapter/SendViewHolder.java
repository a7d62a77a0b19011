package com.welrozo.hss.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.view.LinkedTextView;

/**
 * A chat entry the user sent (item_chat_send): the user's avatar, the text and its date.
 */
public class SendViewHolder extends RecyclerView.ViewHolder {

    ImageView ivIcon;
    LinkedTextView tvContent;
    TextView tvDate;

    public SendViewHolder(View itemView) {
        super(itemView);
        ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        tvContent = (LinkedTextView) itemView.findViewById(R.id.tv_content);
        tvDate = (TextView) itemView.findViewById(R.id.tv_date);
    }
}
