/*
 * Assigns the lesson list and its empty-state layout from the given view to the activity; both ids
 * are required. unbind() nulls them and the target, so calling it a second time throws
 * IllegalStateException.
 */
package com.welrozo.hss.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrozo.hss.R;

public class MyLessonActivity_ViewBinding<T extends MyLessonActivity> implements Unbinder {
  protected T target;

  public MyLessonActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.rl_empty_view = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'rl_empty_view'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.rl_empty_view = null;

    this.target = null;
  }
}
