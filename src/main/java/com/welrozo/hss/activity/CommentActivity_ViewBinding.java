/*
 * This ButterKnife binding assigns CommentActivity's two @BindView fields from the inflated
 * layout. It fails at lookup if either view is missing or has the wrong type, and unbind() sets
 * both fields to null, throwing if called twice.
 */
package com.welrozo.hss.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrozo.hss.R;

public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {
  protected T target;

  public CommentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etComment = null;
    target.tv_send = null;

    this.target = null;
  }
}
