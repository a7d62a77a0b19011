/*
 * Looks up the four HelpApplyDetailActivity views that it has no findViewById call for, by id in
 * the source view, and stores them in its fields; unbind sets them to null again. Each lookup
 * throws if the id is missing or the view has another type.
 */
package com.welrozo.hss.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrozo.hss.R;
import com.welrozo.hss.view.xlistview.XListView;

public class HelpApplyDetailActivity_ViewBinding<T extends HelpApplyDetailActivity> implements Unbinder {
  protected T target;

  public HelpApplyDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tv_comment_star = Utils.findRequiredViewAsType(source, R.id.tv_comment_star, "field 'tv_comment_star'", TextView.class);
    target.rlComment = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'rlComment'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", XListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvComment = null;
    target.tv_comment_star = null;
    target.rlComment = null;
    target.listView = null;

    this.target = null;
  }
}
