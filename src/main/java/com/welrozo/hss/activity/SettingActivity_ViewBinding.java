/*
 * Binds SettingActivity's view fields to views found under a source view and routes their clicks
 * to the activity's onClick. The constructor looks up each id, casts it to the field's type and
 * stores it on the target. For each clickable view it also keeps its own reference and attaches a
 * debouncing listener. unbind reverses this: it nulls the target's fields, detaches and drops the
 * listeners, then clears target, so a second call throws.
 */
package com.welrozo.hss.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrozo.hss.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {

    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    protected T target;
    /**
     * Kept apart from the target's fields because unbind nulls those first and still needs the
     * views to detach their listeners.
     */
    private View rlClearCacheView;
    private View rlMessageNotifyView;
    private View rlModifyPasswordView;
    private View rlAboutUsView;
    private View rlShareView;
    private View rlCheckUpdateView;
    private View rlGiveGoodView;
    private View tvLogoutView;

    public SettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source; the quoted description names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.rl_clear_cache, "field 'rlClearCache' and method 'onClick'");
        target.rlClearCache = Utils.castView(view, R.id.rl_clear_cache, "field 'rlClearCache'", RelativeLayout.class);
        rlClearCacheView = view;
        // The clicked view is passed through so onClick can switch on its id. ButterKnife's
        // debouncing listener drops repeat clicks that arrive too close together.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Bound as a plain field with no click listener.
        target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
        // Wired to onClick like the other rows, but onClick has no case for this id, so a tap here
        // has no effect.
        view = Utils.findRequiredView(source, R.id.rl_message_notify, "field 'rlMessageNotify' and method 'onClick'");
        target.rlMessageNotify = Utils.castView(view, R.id.rl_message_notify, "field 'rlMessageNotify'", RelativeLayout.class);
        rlMessageNotifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // No listener here; checked-state changes are handled by the listener the activity sets in
        // onChildCreate.
        target.switchMessage = Utils.findRequiredViewAsType(source, R.id.switch_message, "field 'switchMessage'", Switch.class);
        view = Utils.findRequiredView(source, R.id.rl_modify_password, "field 'rlModifyPassword' and method 'onClick'");
        target.rlModifyPassword = Utils.castView(view, R.id.rl_modify_password, "field 'rlModifyPassword'", RelativeLayout.class);
        rlModifyPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about_us, "field 'rlAboutUs' and method 'onClick'");
        target.rlAboutUs = Utils.castView(view, R.id.rl_about_us, "field 'rlAboutUs'", RelativeLayout.class);
        rlAboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onClick'");
        target.rlShare = Utils.castView(view, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
        rlShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_check_update, "field 'rlCheckUpdate' and method 'onClick'");
        target.rlCheckUpdate = Utils.castView(view, R.id.rl_check_update, "field 'rlCheckUpdate'", RelativeLayout.class);
        rlCheckUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_give_good, "field 'rlGiveGood' and method 'onClick'");
        target.rlGiveGood = Utils.castView(view, R.id.rl_give_good, "field 'rlGiveGood'", RelativeLayout.class);
        rlGiveGoodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The logout entry is a TextView rather than a row layout, so it is cast to TextView.
        view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onClick'");
        target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
        tvLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, after which the target is already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Fields are cleared before the listeners so the activity holds no bound views after this
        // point.
        target.rlClearCache = null;
        target.tvCache = null;
        target.rlMessageNotify = null;
        target.switchMessage = null;
        target.rlModifyPassword = null;
        target.rlAboutUs = null;
        target.rlShare = null;
        target.rlCheckUpdate = null;
        target.rlGiveGood = null;
        target.tvLogout = null;

        // Each listener is detached before its reference is dropped so the view no longer calls
        // back into the target.
        rlClearCacheView.setOnClickListener(null);
        rlClearCacheView = null;
        rlMessageNotifyView.setOnClickListener(null);
        rlMessageNotifyView = null;
        rlModifyPasswordView.setOnClickListener(null);
        rlModifyPasswordView = null;
        rlAboutUsView.setOnClickListener(null);
        rlAboutUsView = null;
        rlShareView.setOnClickListener(null);
        rlShareView = null;
        rlCheckUpdateView.setOnClickListener(null);
        rlCheckUpdateView = null;
        rlGiveGoodView.setOnClickListener(null);
        rlGiveGoodView = null;
        tvLogoutView.setOnClickListener(null);
        tvLogoutView = null;

        // Cleared last; this null is what the guard above checks.
        this.target = null;
    }
}
