/*
 * Assigns the guide pager from the given view to the activity and throws if R.id.viewPager is
 * missing or is not a ViewPager. unbind() clears the pager and the target, and a second call
 * throws.
 */
package com.welrozo.hss.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrozo.hss.R;

public class NavigateActivity_ViewBinding<T extends NavigateActivity> implements Unbinder {
  protected T target;

  public NavigateActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;

    this.target = null;
  }
}
