/*
 * This ButterKnife binding finds the three views that ChatActivity marks with @BindView and
 * assigns them to its package-visible fields; unbind() sets those fields back to null.
 */
package com.welrozo.hss.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrozo.hss.R;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  protected T target;

  public ChatActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if a view ID is missing or has the wrong type, and the quoted
    // field name is used in that error message.
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etComment = null;
    target.rl_root = null;
    target.tv_send = null;

    this.target = null;
  }
}
