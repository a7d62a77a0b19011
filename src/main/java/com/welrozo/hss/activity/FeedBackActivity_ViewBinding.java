/*
 * Binds the edit text, counter and add-image view to the activity's fields. It also attaches
 * debounced click listeners to the add-image view and the menu container, and both listeners
 * forward to the activity's onClick, which tells them apart by view id. The two clicked views are
 * kept here so unbind can detach their listeners as well as null the activity's fields. A second
 * unbind finds the target already cleared and throws.
 */
package com.welrozo.hss.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrozo.hss.R;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  protected T target;

  private View ivAddImageView;

  private View rlMenuView;

  public FeedBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvInputNum = Utils.findRequiredViewAsType(source, R.id.tv_input_num, "field 'tvInputNum'", TextView.class);
    // This view is both stored as a field and given a click handler, so it is fetched once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.iv_add_image, "field 'ivAddImage' and method 'onClick'");
    target.ivAddImage = Utils.castView(view, R.id.iv_add_image, "field 'ivAddImage'", ImageView.class);
    ivAddImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The menu container only gets a click handler; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.rl_menu, "method 'onClick'");
    rlMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etContent = null;
    target.tvInputNum = null;
    target.ivAddImage = null;

    ivAddImageView.setOnClickListener(null);
    ivAddImageView = null;
    rlMenuView.setOnClickListener(null);
    rlMenuView = null;

    this.target = null;
  }
}
