/*
 * Finds CommonDetailActivity's views under a root view, stores them in its fields, and wires five
 * clickable views to its onClick. Each lookup is required and fails when its id is missing or the
 * view has the wrong type. unbind reverses this: it clears the fields and the click listeners, and
 * a second call throws because target is already null.
 */
package com.welrozo.hss.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrozo.hss.R;
import com.welrozo.hss.view.xlistview.XListView;

public class CommonDetailActivity_ViewBinding<T extends CommonDetailActivity> implements Unbinder {
    /**
     * Held until unbind; null means the bindings are already cleared.
     */
    protected T target;

    /**
     * Clicked views are kept so unbind can detach their listeners, including those with no field
     * in the activity.
     */
    private View viewTvComment;
    private View viewRlGood;
    private View viewTvMenu;
    private View viewRlBad;
    private View viewRlAllComment;
    private View viewTvCollect;

    public CommonDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", XListView.class);
        target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
        // tv_comment is both a field and a click source, so one lookup serves both the cast and
        // the listener.
        view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onClick'");
        target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
        viewTvComment = view;
        // Every click listener forwards to target.onClick, which switches on the view id; the
        // debouncing base class drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_all_comment = Utils.findRequiredViewAsType(source, R.id.tv_all_comment, "field 'tv_all_comment'", TextView.class);
        target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
        target.tvGood = Utils.findRequiredViewAsType(source, R.id.tv_good, "field 'tvGood'", TextView.class);
        target.tvBad = Utils.findRequiredViewAsType(source, R.id.tv_bad, "field 'tvBad'", TextView.class);
        target.tv_good_count = Utils.findRequiredViewAsType(source, R.id.tv_good_count, "field 'tv_good_count'", TextView.class);
        target.tv_bad_count = Utils.findRequiredViewAsType(source, R.id.tv_bad_count, "field 'tv_bad_count'", TextView.class);
        // rl_good, rl_bad, tv_collect, tv_menu and rl_all_comment need only a click listener, so
        // no activity field is set for them.
        view = Utils.findRequiredView(source, R.id.rl_good, "method 'onClick'");
        viewRlGood = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_bad, "method 'onClick'");
        viewRlBad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_collect, "method 'onClick'");
        viewTvCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_menu, "method 'onClick'");
        viewTvMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_all_comment, "method 'onClick'");
        viewRlAllComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listView = null;
        target.llComment = null;
        target.tvComment = null;
        target.tv_all_comment = null;
        target.tv_comment_count = null;
        target.tvGood = null;
        target.tvBad = null;
        target.tv_good_count = null;
        target.tv_bad_count = null;

        // Removing each listener drops the anonymous listener's reference to the activity.
        viewTvComment.setOnClickListener(null);
        viewTvComment = null;
        viewRlGood.setOnClickListener(null);
        viewRlGood = null;
        viewRlBad.setOnClickListener(null);
        viewRlBad = null;
        viewTvCollect.setOnClickListener(null);
        viewTvCollect = null;
        viewTvMenu.setOnClickListener(null);
        viewTvMenu = null;
        viewRlAllComment.setOnClickListener(null);
        viewRlAllComment = null;

        this.target = null;
    }
}
