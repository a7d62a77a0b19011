/*
 * Connects NavigationPageFragment to its layout. The constructor finds the icon image and the
 * tv_open text view by id and gives tv_open a debouncing click listener that calls the fragment's
 * onClick. unbind clears both fields and the target, removes that listener, and throws
 * IllegalStateException if called twice.
 */
package com.welrozo.hss.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrozo.hss.R;

public class NavigationPageFragment_ViewBinding<T extends NavigationPageFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener, which holds a reference to the target
     * fragment.
     */
    private View tvOpenView;

    public NavigationPageFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onClick'");
        target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
        tvOpenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvOpen = null;

        tvOpenView.setOnClickListener(null);
        tvOpenView = null;
    }
}
