/*
 * Wires LoginActivity to its layout. The two inputs are bound as fields. The login,
 * forgot-password and register views are bound as fields and given ButterKnife debouncing click
 * listeners that all call the activity's onClick, which tells them apart by id. The three
 * clickable views are kept here so unbind() can remove their listeners before clearing the fields,
 * and a second unbind() throws.
 */
package com.welrozo.hss.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrozo.hss.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View loginClickView;
  private View forgetPasswordClickView;
  private View registerClickView;

  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // Lookup and type check are split into findRequiredView and castView, so the same view can
    // carry both the field and the click listener.
    loginClickView = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(loginClickView, R.id.tv_login, "field 'tvLogin'", TextView.class);
    loginClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    forgetPasswordClickView = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onClick'");
    target.tvForgetPassword = Utils.castView(forgetPasswordClickView, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    forgetPasswordClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    registerClickView = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = Utils.castView(registerClickView, R.id.tv_register, "field 'tvRegister'", TextView.class);
    registerClickView.setOnClickListener(new DebouncingOnClickListener() {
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

    target.etNumber = null;
    target.etPassword = null;
    target.tvLogin = null;
    target.tvForgetPassword = null;
    target.tvRegister = null;

    // Listeners are removed as well as fields, because each listener holds the activity through
    // target.
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    forgetPasswordClickView.setOnClickListener(null);
    forgetPasswordClickView = null;
    registerClickView.setOnClickListener(null);
    registerClickView = null;

    this.target = null;
  }
}
