/*
 * Wires a Tab00Fragment's views into its package-visible fields when built from the fragment and
 * its root view, and undoes that in unbind. Each lookup is required, so a missing id or a view of
 * the wrong class throws while the constructor runs. The search text and the message row both send
 * taps to the fragment's onClick(View), which must tell them apart by the view's id.
 */
package com.welrozo.hss.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrozo.hss.R;
import com.welrozo.hss.view.xlistview.XScrollView;

public class Tab00Fragment_ViewBinding<T extends Tab00Fragment> implements Unbinder {
  protected T target;

  /**
   * Kept beside the typed field so unbind can still detach the listener after the fragment's own
   * field has been nulled.
   */
  private View tvSearchView;

  private View rlMessageView;

  public Tab00Fragment_ViewBinding(final T target, View source) {
    this.target = target;

    // viewTitle is taken as a plain View, with no cast to a narrower type.
    target.viewTitle = Utils.findRequiredView(source, R.id.view_title, "field 'viewTitle'");
    View view;
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    // The debouncing listener drops a rapid second tap, so the fragment's handler does not run
    // twice for one touch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvRedDot = Utils.findRequiredViewAsType(source, R.id.tv_red_dot, "field 'tvRedDot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_message, "field 'rlMessage' and method 'onClick'");
    target.rlMessage = Utils.castView(view, R.id.rl_message, "field 'rlMessage'", RelativeLayout.class);
    rlMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", XScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewTitle = null;
    target.tvSearch = null;
    target.tvMessage = null;
    target.tvRedDot = null;
    target.rlMessage = null;
    target.llTitle = null;
    target.scrollView = null;

    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    rlMessageView.setOnClickListener(null);
    rlMessageView = null;

    this.target = null;
  }
}
