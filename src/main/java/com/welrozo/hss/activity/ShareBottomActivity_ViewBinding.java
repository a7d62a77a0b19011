/*
 * Connects the share sheet's seven text buttons to the target activity and sends every click on
 * them to the target's single onClick(View). The constructor finds each view by id under source,
 * checks that it is a TextView, stores it in the matching target field and keeps its own reference
 * in a private field. unbind then reverses this: it nulls the target's fields, removes each
 * listener through the kept references and clears target, so a second unbind throws.
 */
package com.welrozo.hss.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrozo.hss.R;

public class ShareBottomActivity_ViewBinding<T extends ShareBottomActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of unbind, so a null value marks a binding
     * that has already been released.
     */
    protected T target;

    /**
     * These references stay here after the target's fields are nulled, so unbind can still reach
     * each view to remove its listener.
     */
    private View tvShareByWxView;
    private View tvShareByCircleView;
    private View tvShareByWbView;
    private View tvShareByQqView;
    private View tvShareByKjView;
    private View tvShareByCopyView;
    private View tvCancelView;

    /**
     * source is the view tree that is searched; every id below must be present in it, or binding
     * fails before the remaining views are connected.
     */
    public ShareBottomActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // If the id is missing, Butter Knife puts the quoted description into the error message,
        // which names both the field and the method that needed it.
        view = Utils.findRequiredView(source, R.id.tv_share_by_wx, "field 'tvShareByWx' and method 'onClick'");
        // castView fails when the view is not a TextView, so a layout change to another widget
        // type shows up here and not at the first click.
        target.tvShareByWx = Utils.castView(view, R.id.tv_share_by_wx, "field 'tvShareByWx'", TextView.class);
        tvShareByWxView = view;
        // All seven listeners call the same onClick, so the target has to tell the buttons apart
        // by view id; the debouncing base class drops a repeat click that arrives before the
        // earlier one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_by_circle, "field 'tvShareByCircle' and method 'onClick'");
        target.tvShareByCircle = Utils.castView(view, R.id.tv_share_by_circle, "field 'tvShareByCircle'", TextView.class);
        tvShareByCircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_by_wb, "field 'tvShareByWb' and method 'onClick'");
        target.tvShareByWb = Utils.castView(view, R.id.tv_share_by_wb, "field 'tvShareByWb'", TextView.class);
        tvShareByWbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_by_qq, "field 'tvShareByQq' and method 'onClick'");
        target.tvShareByQq = Utils.castView(view, R.id.tv_share_by_qq, "field 'tvShareByQq'", TextView.class);
        tvShareByQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_by_kj, "field 'tvShareByKj' and method 'onClick'");
        target.tvShareByKj = Utils.castView(view, R.id.tv_share_by_kj, "field 'tvShareByKj'", TextView.class);
        tvShareByKjView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_by_copy, "field 'tvShareByCopy' and method 'onClick'");
        target.tvShareByCopy = Utils.castView(view, R.id.tv_share_by_copy, "field 'tvShareByCopy'", TextView.class);
        tvShareByCopyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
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
        // unbind may run only once per binding; the null target left by the first call makes the
        // second call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvShareByWx = null;
        target.tvShareByCircle = null;
        target.tvShareByWb = null;
        target.tvShareByQq = null;
        target.tvShareByKj = null;
        target.tvShareByCopy = null;
        target.tvCancel = null;

        // The anonymous listener holds the target, so removing it means a view that outlives the
        // activity no longer keeps it in memory.
        tvShareByWxView.setOnClickListener(null);
        tvShareByWxView = null;
        tvShareByCircleView.setOnClickListener(null);
        tvShareByCircleView = null;
        tvShareByWbView.setOnClickListener(null);
        tvShareByWbView = null;
        tvShareByQqView.setOnClickListener(null);
        tvShareByQqView = null;
        tvShareByKjView.setOnClickListener(null);
        tvShareByKjView = null;
        tvShareByCopyView.setOnClickListener(null);
        tvShareByCopyView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;

        // Clearing target last gives the guard above its null value for any later call.
        this.target = null;
    }
}
