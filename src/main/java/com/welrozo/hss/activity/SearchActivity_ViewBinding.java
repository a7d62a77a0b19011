/*
 * Connects SearchActivity's view fields to its inflated layout and sends clicks on four of those
 * views to SearchActivity.onClick, which tells them apart by view id. The constructor looks up
 * each view by id in source, casts it to the field's type and assigns it. unbind later nulls those
 * fields and removes the click listeners, and it may run only once.
 */
package com.welrozo.hss.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrozo.hss.R;
import com.welrozo.hss.view.AutoSizeListView;
import com.welrozo.hss.view.WordWrapView;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the listeners set on these views.
   */
  private View rlBackClick;
  private View tvClearClick;
  private View tvSearchClick;
  private View tvDeleteHistoryClick;

  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method in this description when
    // the layout lacks the id, so every id here must exist in activity_search.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = Utils.castView(view, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    rlBackClick = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run onClick twice; all four listeners call the same onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onClick'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    tvClearClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onClick'");
    target.tv_search = Utils.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    tvSearchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.wwvHotWords = Utils.findRequiredViewAsType(source, R.id.wwv_hot_words, "field 'wwvHotWords'", WordWrapView.class);
    target.llHot = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'llHot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delete_history, "field 'tvDeleteHistory' and method 'onClick'");
    target.tvDeleteHistory = Utils.castView(view, R.id.tv_delete_history, "field 'tvDeleteHistory'", TextView.class);
    tvDeleteHistoryClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvHistory = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'lvHistory'", AutoSizeListView.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_back = null;
    target.etSearch = null;
    target.tvClear = null;
    target.tv_search = null;
    target.llTitle = null;
    target.wwvHotWords = null;
    target.llHot = null;
    target.tvDeleteHistory = null;
    target.lvHistory = null;
    target.llHistory = null;

    // The anonymous listeners hold target, so removing them stops the views from keeping the
    // activity reachable.
    rlBackClick.setOnClickListener(null);
    rlBackClick = null;
    tvClearClick.setOnClickListener(null);
    tvClearClick = null;
    tvSearchClick.setOnClickListener(null);
    tvSearchClick = null;
    tvDeleteHistoryClick.setOnClickListener(null);
    tvDeleteHistoryClick = null;

    this.target = null;
  }
}
