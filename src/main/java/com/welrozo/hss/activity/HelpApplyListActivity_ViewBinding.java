/*
 * Binds the list, the empty-state container and its text view from the given root view into the
 * activity's fields. unbind() nulls those fields and drops the activity reference, so a second
 * call throws IllegalStateException.
 */
package com.welrozo.hss.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrozo.hss.R;
import com.welrozo.hss.view.xlistview.XListView;

public class HelpApplyListActivity_ViewBinding<T extends HelpApplyListActivity> implements Unbinder {
  protected T target;

  public HelpApplyListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted string
    // names the field in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", XListView.class);
    target.rl_empty_view = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'rl_empty_view'", RelativeLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.rl_empty_view = null;
    target.tv_empty = null;

    this.target = null;
  }
}
