package com.welrozo.hss.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.welrozo.hss.view.xlistview.XListView;

/**
 * 行可左滑显示删除按钮的 XListView
 * <p>
 * A row's root is a horizontal ViewGroup: child 0 the content (as wide as the list), child 1 the
 * delete view of a fixed width just beyond the right edge. Dragging a row left scrolls its root to
 * show child 1; a drag right, a tap anywhere else or a data change hides it again. One row is open
 * at a time.
 */
public class SwipeListView extends XListView {

    private static final int MODE_NONE = 0;
    private static final int MODE_SWIPE = 1;
    private static final int MODE_OTHER = 2;

    private final int touchSlop;

    private float downX, downY;
    private int mode = MODE_NONE;
    /**
     * The row under the finger at ACTION_DOWN, when it can swipe.
     */
    private ViewGroup touchRow;
    private int touchRowStartScroll;
    /**
     * The row whose delete view is shown.
     */
    private ViewGroup openRow;
    /**
     * True while a gesture that only closed the open row is swallowed.
     */
    private boolean swallowGesture = false;

    private ListAdapter adapter;
    private final DataSetObserver closeOnChange = new DataSetObserver() {
        @Override
        public void onChanged() {
            closeOpenRow();
        }

        @Override
        public void onInvalidated() {
            closeOpenRow();
        }
    };

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(closeOnChange);
        }
        closeOpenRow();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(closeOnChange);
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                mode = MODE_NONE;
                swallowGesture = false;
                touchRow = null;
                if (openRow != null) {
                    if (isOnDeleteView(openRow, downX, downY)) {
                        // Lets the delete view take its click.
                        return super.onInterceptTouchEvent(ev);
                    }
                    // A tap anywhere else only hides the delete view.
                    closeOpenRow();
                    swallowGesture = true;
                    return true;
                }
                touchRow = findSwipeRow(downX, downY);
                if (touchRow != null) {
                    touchRowStartScroll = touchRow.getScrollX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkSwipeStart(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swallowGesture) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallowGesture = false;
            }
            return true;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && mode == MODE_NONE && checkSwipeStart(ev)) {
            return true;
        }
        if (mode != MODE_SWIPE) {
            return super.onTouchEvent(ev);
        }
        int deleteWidth = touchRow.getChildAt(1).getWidth();
        int scroll = touchRowStartScroll - (int) (ev.getX() - downX);
        scroll = Math.max(0, Math.min(deleteWidth, scroll));
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                touchRow.scrollTo(scroll, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the delete view's width it opens, otherwise it closes.
                if (action == MotionEvent.ACTION_UP && scroll > deleteWidth / 2) {
                    touchRow.scrollTo(deleteWidth, 0);
                    openRow = touchRow;
                } else {
                    touchRow.scrollTo(0, 0);
                }
                mode = MODE_NONE;
                touchRow = null;
                break;
        }
        return true;
    }

    /**
     * Decides on a move whether this gesture swipes the row; true when it starts swiping now.
     */
    private boolean checkSwipeStart(MotionEvent ev) {
        if (mode != MODE_NONE || touchRow == null) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            mode = MODE_SWIPE;
            getParent().requestDisallowInterceptTouchEvent(true);
            // Cancels what the list started for this gesture (press, tap, pull).
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        if (Math.abs(dy) > touchSlop) {
            mode = MODE_OTHER;
        }
        return false;
    }

    /**
     * Lets a parent ViewPager leave a row's horizontal drag to this list.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (touchRow != null && mode != MODE_OTHER) {
            int deleteWidth = touchRow.getChildAt(1).getWidth();
            if (direction > 0 ? touchRow.getScrollX() < deleteWidth : touchRow.getScrollX() > 0) {
                return true;
            }
        }
        return super.canScrollHorizontally(direction);
    }

    /**
     * The adapter's row at the point, if it has a delete view to show.
     */
    private ViewGroup findSwipeRow(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION || position < getHeaderViewsCount()
                || position >= getCount() - getFooterViewsCount()) {
            return null;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1
                && ((ViewGroup) row).getChildAt(1).getWidth() > 0) {
            return (ViewGroup) row;
        }
        return null;
    }

    private boolean isOnDeleteView(ViewGroup row, float x, float y) {
        if (row.getParent() != this) {
            return false;
        }
        int deleteWidth = row.getChildAt(1).getWidth();
        return y >= row.getTop() && y < row.getBottom()
                && x >= row.getRight() - deleteWidth && x < row.getRight();
    }

    private void closeOpenRow() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }
}
