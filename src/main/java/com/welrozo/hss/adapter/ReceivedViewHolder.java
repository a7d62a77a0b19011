package com.welrozo.hss.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.view.LinkedTextView;

/**
 * A chat entry received as text (item_chat_received): the text and its date.
 */
public class ReceivedViewHolder extends RecyclerView.ViewHolder {

    LinkedTextView tvContent;
    TextView tvDate;

    public ReceivedViewHolder(View itemView) {
        super(itemView);
        tvContent = (LinkedTextView) itemView.findViewById(R.id.tv_content);
        tvDate = (TextView) itemView.findViewById(R.id.tv_date);
    }
}
