package com.welrozo.hss.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载更多的 ListView
 * <p>
 * The refresh header is list position 0. Pulling down at the top past the header's height and
 * releasing calls onRefresh; pulling up at the end, or tapping the footer, calls onLoadMore while
 * pull-load is enabled. Both stay busy until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

    /**
     * Pulled distance is divided by this, so the header follows the finger at half speed.
     */
    private static final float OFFSET_RATIO = 2f;

    public interface IXListViewListener {

        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listViewListener;

    private XListViewHeader headerView;
    private boolean pullRefreshing = false;

    private XListViewFooter footerView;
    private boolean footerAdded = false;
    private boolean enablePullLoad = false;
    private boolean pullLoading = false;
    /**
     * Footer stretch (px) past which a release loads more.
     */
    private int pullLoadDelta;

    private float lastY = -1;
    /**
     * True once this gesture has moved the header or the footer; the list itself then gets a
     * cancel instead, so it neither scrolls nor takes the release as a tap.
     */
    private boolean pulling = false;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        headerView = new XListViewHeader(context);
        addHeaderView(headerView, null, false);

        footerView = new XListViewFooter(context);
        footerView.hide();
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enablePullLoad) {
                    startLoadMore();
                }
            }
        });
        pullLoadDelta = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes last, after any footer a caller adds before its first adapter.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listViewListener = listener;
    }

    /**
     * 是否可以加载更多；关闭时底部不显示
     */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            pullLoading = false;
            footerView.show();
            footerView.setState(XListViewFooter.STATE_NORMAL);
        } else {
            footerView.setBottomMargin(0);
            footerView.hide();
        }
    }

    /**
     * 停止刷新，收起头部
     */
    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            headerView.setState(XListViewHeader.STATE_NORMAL);
            headerView.setVisibleHeight(0);
        }
    }

    /**
     * 停止加载更多
     */
    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footerView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * 显示刷新中的头部并立即调用 onRefresh
     */
    public void autoRefresh() {
        setSelection(0);
        headerView.setVisibleHeight(headerView.getContentHeight());
        startRefresh();
    }

    private void startRefresh() {
        pullRefreshing = true;
        headerView.setState(XListViewHeader.STATE_REFRESHING);
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (pullLoading) {
            return;
        }
        pullLoading = true;
        footerView.setState(XListViewFooter.STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int headerHeight = headerView.getVisibleHeight();
                if ((deltaY > 0 && isAtTop()) || (pulling && headerHeight > 0)) {
                    startPulling(ev);
                    headerView.setVisibleHeight(headerHeight + (int) (deltaY / OFFSET_RATIO));
                    if (!pullRefreshing) {
                        headerView.setState(headerView.getVisibleHeight() > headerView.getContentHeight()
                                ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                    }
                    return true;
                }
                int footerMargin = footerView.getBottomMargin();
                if (enablePullLoad && ((deltaY < 0 && isAtEnd()) || (pulling && footerMargin > 0))) {
                    startPulling(ev);
                    footerView.setBottomMargin(footerMargin - (int) (deltaY / OFFSET_RATIO));
                    if (!pullLoading) {
                        footerView.setState(footerView.getBottomMargin() > pullLoadDelta
                                ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
                    }
                    setSelection(getCount() - 1);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (headerView.getVisibleHeight() > 0) {
                    if (!pullRefreshing && released
                            && headerView.getVisibleHeight() > headerView.getContentHeight()) {
                        headerView.setVisibleHeight(headerView.getContentHeight());
                        startRefresh();
                    } else {
                        // While refreshing the header stays fully shown; otherwise it goes away.
                        headerView.setVisibleHeight(pullRefreshing ? headerView.getContentHeight() : 0);
                        if (!pullRefreshing) {
                            headerView.setState(XListViewHeader.STATE_NORMAL);
                        }
                    }
                }
                if (footerView.getBottomMargin() > 0) {
                    boolean load = enablePullLoad && released && footerView.getBottomMargin() > pullLoadDelta;
                    footerView.setBottomMargin(0);
                    if (load) {
                        startLoadMore();
                    } else if (!pullLoading) {
                        footerView.setState(XListViewFooter.STATE_NORMAL);
                    }
                }
                if (pulling) {
                    pulling = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The refresh header (position 0) is at the top of the list.
     */
    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    /**
     * The footer (the last position) is wholly shown.
     */
    private boolean isAtEnd() {
        return getLastVisiblePosition() == getCount() - 1 && (getChildCount() == 0
                || getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getListPaddingBottom());
    }

    /**
     * On the first pulling move, cancels what the list started (scroll, press, tap).
     */
    private void startPulling(MotionEvent ev) {
        if (!pulling) {
            pulling = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
    }
}
