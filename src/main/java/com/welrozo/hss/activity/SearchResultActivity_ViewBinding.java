/*
 * Attaches SearchResultActivity's view fields to its inflated layout and routes clicks on
 * tv_search, tv_clear and tv_cancel to SearchResultActivity.onClick, which switches on the view
 * id. unbind reverses this once: it nulls the fields, detaches the three listeners and clears
 * target, and a second call throws.
 */
package com.welrozo.hss.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrozo.hss.R;
import com.welrozo.hss.view.xlistview.XListView;

public class SearchResultActivity_ViewBinding<T extends SearchResultActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the listeners from these views.
   */
  private View searchClick;
  private View clearClick;
  private View cancelClick;

  public SearchResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw with this description, so each id must exist in
    // activity_search_result.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    searchClick = view;
    // The listener keeps a reference to target until unbind clears it, and its debouncing base
    // drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onClick'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    clearClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields without clicks are found and cast in one call.
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", XListView.class);
    target.rl_empty_view = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'rl_empty_view'", RelativeLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSearch = null;
    target.tvClear = null;
    target.tvCancel = null;
    target.llTitle = null;
    target.listView = null;
    target.rl_empty_view = null;
    target.tv_empty = null;

    searchClick.setOnClickListener(null);
    searchClick = null;
    clearClick.setOnClickListener(null);
    clearClick = null;
    cancelClick.setOnClickListener(null);
    cancelClick = null;

    this.target = null;
  }
}
