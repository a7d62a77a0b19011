/*
 * A pull-to-refresh header whose visible height is the height of one inner container. The
 * container is added with zero height, so the header starts collapsed and only grows when the
 * owning list calls setVisibleHeight. setState changes the hint text and the progress bar for the
 * three STATE_ codes. getContentHeight gives the list a threshold to compare against
 * getVisibleHeight.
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
 * XListView 的下拉刷新头：高度随下拉变化，内容贴底显示
 */
public class XListViewHeader extends LinearLayout {

    /**
     * Codes for setState. Any value other than READY or REFRESHING gets the normal hint.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private final View container;
    private final View content;
    private final ProgressBar progressBar;
    private final TextView hintTextView;
    /**
     * This is the last state applied, and setState compares against it. A first call with
     * STATE_NORMAL therefore changes nothing on screen.
     */
    private int state = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        // The container is inflated with attachToRoot false, so it can be added next with its own
        // zero-height params instead of the layout's.
        container = LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
        // Starts hidden: the visible height is the container's height.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        content = container.findViewById(R.id.xlistview_header_content);
        progressBar = (ProgressBar) container.findViewById(R.id.xlistview_header_progressbar);
        hintTextView = (TextView) container.findViewById(R.id.xlistview_header_hint_textview);
    }

    public void setState(int state) {
        // Repeating the current state returns early, so calls made on every drag step don't reset
        // the text each time.
        if (state == this.state) {
            return;
        }
        // The progress bar shows only while refreshing; both other states use GONE, so it takes no
        // space.
        progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            hintTextView.setText(R.string.xlistview_header_hint_ready);
        } else if (state == STATE_REFRESHING) {
            hintTextView.setText(R.string.xlistview_header_hint_loading);
        } else {
            hintTextView.setText(R.string.xlistview_header_hint_normal);
        }
        this.state = state;
    }

    public void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        // Negative heights clamp to zero, so setVisibleHeight(-30) leaves the container at 0.
        lp.height = Math.max(0, height);
        container.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // This reads back the value stored by setVisibleHeight, not a measured height, so it is 0
        // right after construction.
        return container.getLayoutParams().height;
    }

    /**
     * 完整显示内容所需的高度，下拉超过它松开即刷新
     */
    public int getContentHeight() {
        // This returns the content view's declared layout height, not its measured height.
        return content.getLayoutParams().height;
    }
}
