/*
 * Lets a user request a password-reset code for a phone number. Each edit re-runs check(), which
 * greys out or highlights the submit button depending on whether the text passes
 * Utility.isPhoneNumber. A tap runs check() again and only then calls getCode, so an invalid
 * number never reaches the server. After a successful send, RegisterActivity opens with request
 * code 1000, and this screen closes once that activity returns RESULT_OK.
 */
package com.welrozo.hss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.util.Utility;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends BaseActivity {

    /**
     * Both views are assigned by ForgetPasswordActivity_ViewBinding, so they are null before
     * binding and after unbind.
     */
    EditText etNumber;
    TextView tvSubmit;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onChildCreate(Bundle extras) {
        initTitleBar(LEFT_BACK,R.string.text_title_forget_password,RIGHT_NONE);
        etNumber.addTextChangedListener(new EditTextChangeListener());
    }

    /**
     * Only onTextChanged does any work, because check() reads the whole current text and one hook
     * per edit is enough.
     */
    private class EditTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            check();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Returns whether the number is usable and also styles the button: gray with secondary text
     * when the text is empty or not a phone number, theme-colored with white text otherwise.
     */
    private boolean check() {
        String number=etNumber.getText().toString();
        if (TextUtils.isEmpty(number)||!Utility.isPhoneNumber(number)){
            tvSubmit.setBackgroundResource(R.drawable.bg_btn_gray_round);
            tvSubmit.setTextColor(getResources().getColor(R.color.text_color_2));
            return false;
        }else {
            tvSubmit.setBackgroundResource(R.drawable.bg_btn_theme_round);
            tvSubmit.setTextColor(getResources().getColor(R.color.white));
            return true;
        }
    }


    public void onClick() {
        if (check()){
            getCode(etNumber.getText().toString());
        }
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // Request code 1000 matches the one used in getCode, so this reacts only to
        // RegisterActivity finishing with success.
        if (request==1000&&result==RESULT_OK){
            finish();
        }
    }

    private void getCode(final String phone){
        Map<String,Object> map=new HashMap<>();
        map.put("mobile",phone);
        map.put("type",TYPE_FORGET_PASSWORD);
        // Posts mobile and type; the response body is ignored and only a successful onNext moves
        // the flow on.
        ApiManager.getInstance().requestPost(this, false, "common/code/send", Object.class, map, new SubscriberListener<Object>() {
            @Override
            public void onNext(Object o) {
                Utility.shortToast(ForgetPasswordActivity.this,R.string.text_get_code_ok);
                Intent intent=new Intent(ForgetPasswordActivity.this,RegisterActivity.class);
                intent.putExtra(EXTRA_TYPE,TYPE_FORGET_PASSWORD);
                intent.putExtra(EXTRA_PHONE_NUMBER,phone);
                startActivityForResult(intent,1000);
            }
        });
    }


}
