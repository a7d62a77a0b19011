package com.welrozo.hss.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrozo.hss.R;
import com.welrozo.hss.view.AutoSizeListView;

/**
 * Binds the option list and the submit button. The activity sets the submit click listener
 * itself, so unbind() only clears fields.
 */
public class HelpApplyTitleActivity_ViewBinding<T extends HelpApplyTitleActivity> implements Unbinder {
  protected T target;

  public HelpApplyTitleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoSizeListView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.tv_submit = null;

    this.target = null;
  }
}
