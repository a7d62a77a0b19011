/*
 * Signs a user in with a phone number and password. A shared text watcher reruns check() on every
 * edit; it styles the login button as active or grey and reports whether both inputs pass. A login
 * tap that passes goes to login(), which posts the credentials and, on a non-null user, stores it,
 * returns result code 100 and finishes. Register and forgot-password taps open those screens. A
 * 101 result from any screen started for result is also turned into 100 and closes this one.
 */
package com.welrozo.hss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.entity.UserData;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.util.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity{

        /**
         * Set from the layout by LoginActivity_ViewBinding; onClick is public so that binding can
         * route the three button taps to it.
         */
        EditText etNumber;
        EditText etPassword;
        TextView tvLogin;
        TextView tvForgetPassword;
        TextView tvRegister;

        /**
         * Set while a login request is pending. login() returns early while this is set, so a
         * repeated request is dropped.
         */
        private boolean isSending = false;

        /**
         * One instance watches both fields, since check() reads both of them each time.
         */
        private EditTextChangeListener listener;

        @Override
        protected void onChildCreate(Bundle extras) {
                initTitleBar(LEFT_BACK, R.string.text_btn_login, RIGHT_NONE);

                listener = new EditTextChangeListener();
                etNumber.addTextChangedListener(listener);
                etPassword.addTextChangedListener(listener);
        }

        /**
         * True only when the number is non-empty, passes Utility.isPhoneNumber and the password is
         * non-empty; for example, a valid number with an empty password gives false and the grey
         * style.
         */
        private boolean check() {
                String number = etNumber.getText().toString();
                if (!(TextUtils.isEmpty(number) || !Utility.isPhoneNumber(number)) && !TextUtils.isEmpty(etPassword.getText().toString())) {
                        tvLogin.setBackgroundResource(R.drawable.bg_btn_theme_round);
                        tvLogin.setTextColor(getResources().getColor(R.color.white));
                        return true;
                } else {
                        tvLogin.setBackgroundResource(R.drawable.bg_btn_gray_round);
                        tvLogin.setTextColor(getResources().getColor(R.color.text_color_2));
                        return false;
                }
        }

        public void onClick(View view) {
                switch (view.getId()) {
                case R.id.tv_register:
                        Intent intent = new Intent(this, RegisterActivity.class);
                        intent.putExtra(EXTRA_TYPE, TYPE_REGISTER);
                        startActivityForResult(intent, 0);
                        break;

                case R.id.tv_forget_password:
                        startActivity(new Intent(this, ForgetPasswordActivity.class));
                        break;

                // A tap while check() is false does nothing; the button only looks disabled and
                // still receives clicks.
                case R.id.tv_login:
                        if (check()) {
                                String number = etNumber.getText().toString();
                                String password = etPassword.getText().toString();
                                if (TextUtils.isEmpty(number)) {
                                        shortToast(R.string.text_hint_input_number);
                                        return;
                                }
                                if (!Utility.isPhoneNumber(number)) {
                                        shortToast(R.string.text_input_number_error);
                                        return;
                                }
                                if (TextUtils.isEmpty(password)) {
                                        shortToast(R.string.text_hint_input_password);
                                        return;
                                }

                                login(number, password);
                        }
                        break;
                }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // requestCode is not checked, and register is the only screen started for result
                // here; 100 is also what a successful login returns, so the caller sees one
                // outcome either way.
                if (resultCode == 101){
                        setResult(100);
                        finish();
                }

        }

        private void login(String number, String password) {
                // Drops a second tap while a request is pending; the flag is reset in onCompleted,
                // not in onNext.
                if (isSending) return;
                isSending = true;
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", number);
                map.put("type", 1);
                map.put("password", password);
                ApiManager.getInstance().requestPost(this, true, "common/member/login", UserData.class, map, new SubscriberListener<UserData>() {
                        @Override
                        public void onNext(UserData userData) {
                                // A null body leaves the screen open and shows no message here.
                                if (userData != null) {
                                        Utility.shortToast(LoginActivity.this, R.string.text_login_ok);
                                        Utility.setUserData(LoginActivity.this, userData);
                                        setResult(100);
                                        finish();
                                }
                        }

                        @Override
                        public void onCompleted() {
                                super.onCompleted();
                                // Cleared after super.onCompleted so that a new login can be sent.
                                isSending = false;
                        }
                });
        }

        @Override
        protected int getContentLayout() {
                return R.layout.activity_login;
        }

        private class EditTextChangeListener implements TextWatcher {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Runs on each keystroke in either field, so the button style always
                        // follows the current text.
                        check();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
        }
}
