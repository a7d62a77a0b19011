/*
 * Connects MyCollectionPageFragment to its layout. The constructor finds the swipe list view, the
 * empty-state panel and the empty-text view by id and assigns them to the fragment's
 * package-visible fields, so the layout must contain all three. unbind clears those fields and
 * drops the target, and a second unbind throws IllegalStateException.
 */
package com.welrozo.hss.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrozo.hss.R;
import com.welrozo.hss.view.SwipeListView;

public class MyCollectionPageFragment_ViewBinding<T extends MyCollectionPageFragment> implements Unbinder {
    protected T target;

    public MyCollectionPageFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", SwipeListView.class);
        target.rl_empty_view = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'rl_empty_view'", RelativeLayout.class);
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.rl_empty_view = null;
        target.tv_empty = null;
    }
}
