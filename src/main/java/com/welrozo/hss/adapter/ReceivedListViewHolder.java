/*
 * Holds the heading, question list and date views of one chat row for a RecyclerView adapter. Each
 * view is looked up once, in the constructor. The fields are package-private, so adapters in this
 * package read them directly.
 */
package com.welrozo.hss.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.view.AutoSizeListView;

/**
 * A received list of common questions (item_chat_received_list): its heading, the questions and
 * the date.
 */
public class ReceivedListViewHolder extends RecyclerView.ViewHolder {

    TextView tvQuestionsTitle;
    AutoSizeListView listView;
    TextView tvDate;

    public ReceivedListViewHolder(View itemView) {
        super(itemView);
        tvQuestionsTitle = (TextView) itemView.findViewById(R.id.tv_questions_title);
        listView = (AutoSizeListView) itemView.findViewById(R.id.lv_questions);
        tvDate = (TextView) itemView.findViewById(R.id.tv_date);
    }
}
