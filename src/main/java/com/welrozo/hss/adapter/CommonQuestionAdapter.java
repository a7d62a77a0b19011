/*
 * Backs a list of common questions with one title per row. Tapping a row opens the question's url
 * in CommonWebViewActivity. The constructor stores the caller's list itself, so later changes to
 * it show after notifyDataSetChanged. No holder is kept: the title view is looked up again on
 * every getView, and a recycled row is reused whenever one is given.
 */
package com.welrozo.hss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.activity.BaseActivity;
import com.welrozo.hss.activity.CommonWebViewActivity;
import com.welrozo.hss.entity.Question;

import java.util.List;

/**
 * 常见问题: the questions of one chat entry; a tap opens the question's page as chat links do.
 */
public class CommonQuestionAdapter extends BaseAdapter {

    private List<Question> list;
    private Context context;

    public CommonQuestionAdapter(Context context, List<Question> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives. getItem
        // and getView still need a valid position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id only names a row until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_common_question, null);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_question_title);

        final Question item = list.get(position);
        tvTitle.setText(item.getTitle());
        // The listener is replaced on every bind, so a recycled row opens the question it shows
        // now, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra(BaseActivity.EXTRA_WEBVIEW_URL, item.getUrl());
                // Unlike the article links, no title extra is sent here, and the received-title
                // flag is true.
                intent.putExtra(BaseActivity.EXTRA_WEBVIEW_SHOW_RECEIVE_TITLE, true);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
