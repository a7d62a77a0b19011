/*
 * Footer row for XListView: the content view's bottom margin grows as the list is pulled up, and a
 * hint text and spinner switch among three states. XListView drives it through setState,
 * setBottomMargin and show/hide. Hiding makes the content GONE, so the row takes no height.
 */
package com.welrozo.hss.view.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrozo.hss.R;

/**
 * XListView 的加载更多底部：上拉时底边距变大，隐藏时高度为 0
 */
public class XListViewFooter extends LinearLayout {

    /**
     * NORMAL is idle, READY means a release will load, and LOADING waits for stopLoadMore.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private final View content;
    private final ProgressBar progressBar;
    private final TextView hintTextView;

    public XListViewFooter(Context context) {
        super(context);
        // Inflated against this layout so the root gets LinearLayout params, then added
        // explicitly.
        View root = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
        addView(root);
        content = root.findViewById(R.id.xlistview_footer_content);
        progressBar = (ProgressBar) root.findViewById(R.id.xlistview_footer_progressbar);
        hintTextView = (TextView) root.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void setState(int state) {
        // The spinner shows only while loading.
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            hintTextView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            hintTextView.setText(R.string.xlistview_footer_hint_loading);
        } else {
            hintTextView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void setBottomMargin(int height) {
        // The cast needs the content view to sit directly inside a LinearLayout.
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        // Negative values clamp to 0, so pushing the footer back down stops at its resting margin.
        lp.bottomMargin = Math.max(0, height);
        content.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    public void show() {
        content.setVisibility(View.VISIBLE);
    }

    public void hide() {
        content.setVisibility(View.GONE);
    }
}
