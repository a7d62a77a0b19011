/*
 * One form handles three flows chosen by the type extra. Type sets the title and whether the
 * get-code button shows, picks the endpoint that submit calls, and is sent as "type" with a code
 * request. onClick checks the number for both buttons; getCode or submit then posts a map through
 * ApiManager and acts only on success, in onNext. Registering stores the returned user and ends
 * with result 101, while a reset ends with RESULT_OK.
 */
package com.welrozo.hss.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
 * 注册（extra_type 1）、找回密码（3，验证码已由上一页发送）、修改密码（4）。
 */
public class RegisterActivity extends BaseActivity {

    EditText etNumber;
    EditText etCode;
    TextView tvGetCode;
    EditText etPassword;
    TextView tvSubmit;

    /**
     * Stays register when no extras arrive; any type other than register or forget-password gets
     * the modify title, and every type but register submits to reset-password.
     */
    private int type = TYPE_REGISTER;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void onChildCreate(Bundle extras) {
        String phone = null;
        if (extras != null) {
            type = extras.getInt(EXTRA_TYPE, TYPE_REGISTER);
            phone = extras.getString(EXTRA_PHONE_NUMBER);
        }
        if (type == TYPE_REGISTER) {
            initTitleBar(LEFT_BACK, R.string.text_title_register, RIGHT_NONE);
        } else if (type == TYPE_FORGET_PASSWORD) {
            initTitleBar(LEFT_BACK, R.string.text_title_forget_password, RIGHT_NONE);
            // ForgetPasswordActivity has already sent the code.
            tvGetCode.setVisibility(View.GONE);
        } else {
            initTitleBar(LEFT_BACK, R.string.text_title_modify_password, RIGHT_NONE);
        }
        // A number handed over by the previous screen is fixed.
        if (!TextUtils.isEmpty(phone)) {
            etNumber.setText(phone);
            etNumber.setEnabled(false);
        }
    }

    /**
     * Both bound buttons land here; the number checks run before the switch, so neither a code
     * request nor a submit is sent with an empty or malformed number.
     */
    public void onClick(View view) {
        String number = etNumber.getText().toString();
        if (TextUtils.isEmpty(number)) {
            shortToast(R.string.text_hint_input_number);
            return;
        }
        if (!Utility.isPhoneNumber(number)) {
            shortToast(R.string.text_input_number_error);
            return;
        }
        switch (view.getId()) {
            case R.id.tv_get_code:
                getCode(number);
                break;
            case R.id.tv_submit:
                String code = etCode.getText().toString();
                String password = etPassword.getText().toString();
                // Code and password are checked only for being empty; no length or format rule
                // applies here.
                if (TextUtils.isEmpty(code)) {
                    shortToast(R.string.text_hint_input_code);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    shortToast(R.string.text_hint_input_password);
                    return;
                }
                submit(number, code, password);
                break;
        }
    }

    private void getCode(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        // A code requested from the forget or modify screen carries that screen's type, not the
        // register one.
        map.put("type", type);
        // Only onNext is overridden, so nothing on this screen reacts to a failed request.
        ApiManager.getInstance().requestPost(this, false, "common/code/send", Object.class, map, new SubscriberListener<Object>() {
            @Override
            public void onNext(Object o) {
                Utility.shortToast(RegisterActivity.this, R.string.text_get_code_ok);
            }
        });
    }

    private void submit(String phone, String code, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", code);
        map.put("password", password);
        if (type == TYPE_REGISTER) {
            ApiManager.getInstance().requestPost(this, true, "common/member/register", UserData.class, map, new SubscriberListener<UserData>() {
                @Override
                public void onNext(UserData userData) {
                    Utility.shortToast(RegisterActivity.this, R.string.text_register_ok);
                    // The returned user is stored before setResult and finish, so it is in place
                    // by the time the caller gets the result.
                    Utility.setUserData(RegisterActivity.this, userData);
                    // LoginActivity closes itself on 101, as after a login.
                    setResult(101);
                    finish();
                }
            });
        } else {
            // Forget-password and modify-password both post the same mobile, code and password
            // fields to this one endpoint.
            ApiManager.getInstance().requestPost(this, true, "common/member/reset-password", Object.class, map, new SubscriberListener<Object>() {
                @Override
                public void onNext(Object o) {
                    Utility.shortToast(RegisterActivity.this, R.string.text_reset_password_ok);
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }
}
