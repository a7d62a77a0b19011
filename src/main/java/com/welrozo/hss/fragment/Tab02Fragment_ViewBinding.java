/*
 * Assigns Tab02Fragment's list, send text, layouts and refresh view from the root view, sends
 * debounced taps on tv_send to the fragment's no-argument onClick, and reverses all of it in
 * unbind.
 */
package com.welrozo.hss.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrozo.hss.R;

/**
 * Binds Tab02Fragment's views. Required lookups throw if an id is missing or the view has another
 * type. rlContent comes from rl_content.
 */
public class Tab02Fragment_ViewBinding<T extends Tab02Fragment> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the click listener after the fragment's tvSend field is nulled.
   */
  private View tvSendView;

  public Tab02Fragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped View is dropped because Tab02Fragment.onClick takes no argument.
        target.onClick();
      }
    });
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.rlSend = Utils.findRequiredViewAsType(source, R.id.rl_send, "field 'rlSend'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws rather than acting on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.tvSend = null;
    target.rlContent = null;
    target.rlSend = null;
    target.swipeRefreshLayout = null;

    // Removing the listener lets go of the anonymous listener, which holds the fragment through
    // target.
    tvSendView.setOnClickListener(null);
    tvSendView = null;

    this.target = null;
  }
}
