/*
 * A profile edit screen that loads the current user, shows name, avatar, gender, birthday, age,
 * email and school, and stores edits in fields until the save button (tv_menu) is pressed. Each
 * edit of name, avatar, gender or birthday shows that button. Saving checks any email that was
 * entered, uploads a newly picked avatar first when there is one and then sends every field
 * through updateUserInfo. An empty email or school sends the user to VerifyInfoActivity, and a
 * successful email verification (request 1111) reloads the user.
 */
package com.welrozo.hss.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrozo.hss.R;
import com.welrozo.hss.entity.UserInfo;
import com.welrozo.hss.glide.GlideCircleTransform;
import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.util.Utility;

public class UserInfoActivity extends BaseActivity {

    ImageView ivIcon;
    TextView tvEditUserFace;
    EditText etUserName,etUserEmail;
    TextView tvUserGender,tvUserBirthday;
    RelativeLayout rlEditUserGender,rlEditUserEmail,rlEditUserBirthday;
    TextView tvUserAge;
    TextView tvSchool;
    RelativeLayout rl_school;

    private String userName;
    /**
     * Index into genders: 0, 1 or 2, because bindUserInfo reads genders[gender] with the value
     * from the server.
     */
    private int gender = 0;
    /**
     * Seconds since the epoch; it is multiplied by 1000 for formatting and divided by 1000 when
     * taken from the date picker.
     */
    private long birthday;
    private String email;
    private String avatar;

    private String genders[] = {"保密","男","女"};
    /**
     * Starts as the current time in ms and is replaced by the birthday in ms when one is known, so
     * the date picker opens on the birthday or on today.
     */
    private long cur;   //当前时间戳
    private int curYear; //当前年
    /**
     * initMonth is zero-based, as DatePickerDialog expects.
     */
    private int initYear,initMonth,initDay;

    /**
     * Set only by updateIcon; while it is false, save sends the avatar URL that was loaded.
     */
    private boolean changedIcon = false;
    private String local_path;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onChildCreate(Bundle extras) {
        initTitleBar(LEFT_BACK,R.string.text_title_user_info,RIGHT_TEXT);
        // The save button stays hidden until an edit shows it.
        tv_menu.setVisibility(View.GONE);
        refreshUser();

        cur = System.currentTimeMillis();
        // curYear is the base for every age shown on this screen.
        curYear = Integer.parseInt(Utility.getFormatDate(cur,"yyyy"));

        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every text change; bindUserInfo restores the button after its own
                // setText.
                tv_menu.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Errors are ignored, so the screen keeps whatever it showed before the call.
     */
    private void refreshUser(){
        getUserInfo(this,new UserListener() {
            @Override
            public void onResponse(UserInfo user) {
                bindUserInfo(user);
            }

            @Override
            public void onError(ApiException apiException) {

            }
        });
    }

    private void bindUserInfo(UserInfo user){
        if (user != null){
            tvSchool.setText(user.getSchool());
            avatar = user.getAvatar();
            // The name watcher shows the save button; a loaded name is no edit, so the button
            // keeps its state.
            int menuVisibility = tv_menu.getVisibility();
            etUserName.setText(user.getNickname());
            tv_menu.setVisibility(menuVisibility);
            gender = user.getGender();
            email = user.getEmail();
            // Fails for a gender outside 0 to 2, because it indexes the three-entry array.
            tvUserGender.setText(genders[gender]);
            birthday = user.getBirthday();
            if (!TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(UserInfoActivity.this)
                        .load(user.getAvatar())
                        .transform(new GlideCircleTransform(UserInfoActivity.this))
                        .placeholder(R.mipmap.default_user_face)
                        .error(R.mipmap.default_user_face)
                        .into(ivIcon);
            }

            // With no email the field cannot be edited; an email can then be added only through
            // the row click that opens verification.
            if (TextUtils.isEmpty(email)){
                etUserEmail.setEnabled(false);
            }else{
                etUserEmail.setText(email);
                etUserEmail.setEnabled(true);
            }

            // A birthday of 0 or less counts as unknown, so date and age are left unset and cur
            // stays at the current time.
            if (birthday > 0){
                tvUserBirthday.setText(Utility.getFormatDate(birthday * 1000,"yyyy-MM-dd"));
                long birthYear = Integer.parseInt(Utility.getFormatDate(birthday * 1000,"yyyy"));
                // Age is the year difference plus one: a birth year 10 before curYear shows 11.
                tvUserAge.setText(curYear - birthYear + 1 + "");
                cur = birthday * 1000;
            }

            initYear = Integer.parseInt(Utility.getFormatDate(cur,"yyyy"));
            // "MM" gives 1 to 12, but the picker wants 0 to 11, so "03" becomes 2.
            initMonth = (Integer.parseInt(Utility.getFormatDate(cur,"MM"))) - 1;
            initDay = Integer.parseInt(Utility.getFormatDate(cur,"dd"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1111 is the request code of the email verification started from onClick; on success the
        // user is reloaded so the new email appears.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK){
            refreshUser();
        }else{
            // Result codes 1001 and 1002 are handled the same way: both carry the chosen image
            // path in the "Path" extra.
            switch (resultCode){
                case 1001:
                    updateIcon(data.getStringExtra("Path"));
                    break;
                case 1002:
                    updateIcon(data.getStringExtra("Path"));
                    break;
            }
        }
    }


    /**
     * Only previews the image and marks it changed; the upload waits until save.
     */
    private void updateIcon(String path){
        local_path = path;
        changedIcon = true;
        tv_menu.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(local_path)
                .transform(new GlideCircleTransform(this))
                .into(ivIcon);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_icon:
            case R.id.tv_edit_user_face:
                selectSinglePicture(UserInfoActivity.this);
                break;
            case R.id.rl_edit_user_gender:
                showSingleChoiceDialog();
                break;
            case R.id.rl_edit_user_birthday:
                // Used as the picker's max date, so a birthday cannot lie in the future.
                long curTime = System.currentTimeMillis();//设置当前时间最大

                DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // month + 1 turns it back to 1-based, and nothing is zero-padded, so the
                        // third month and seventh day become year-3-7.
                        String fullTime = year + "-" + (month + 1) + "-" + dayOfMonth;
                        initYear = year;
                        initMonth = month;
                        initDay = dayOfMonth;

                        tvUserBirthday.setText(fullTime);
                        // Divided by 1000 to store seconds, the same unit bindUserInfo reads from
                        // the server.
                        birthday = Utility.getDateFromStr(fullTime) / 1000;
                        // Uses the same year-difference-plus-one rule as bindUserInfo.
                        tvUserAge.setText((curYear - initYear + 1) + "");
                        tv_menu.setVisibility(View.VISIBLE);
                    }
                },initYear,initMonth,initDay);
                dpd.getDatePicker().setMaxDate(curTime);
                dpd.show();
                break;
            case R.id.rl_edit_user_email:
                // Once an email exists the row does nothing, and the email is edited in its text
                // field.
                if(TextUtils.isEmpty(email))
                {
                    Intent intent = new Intent(this,VerifyInfoActivity.class);
                    intent.putExtra(EXTRA_NEED_GO_HOME,false);
                    startActivityForResult(intent,1111);
                }
                break;
            case R.id.rl_school:
                // A school can only be set through verification while it is empty; the activity is
                // started without a result, so this screen does not reload afterwards.
                if(TextUtils.isEmpty(tvSchool.getText().toString()))
                {
                    Intent intent = new Intent(this,VerifyInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_menu:
                userName = etUserName.getText().toString().trim();
                // The email is read again from the field, so typed changes replace the loaded
                // value.
                email = etUserEmail.getText().toString().trim();
                // An empty email passes; a non-empty one must be a valid address, or save stops
                // after a toast.
                if (!TextUtils.isEmpty(email)) {
                    if (!Utility.isEmailAddress(email)) {
                        shortToast(R.string.text_message_email_error);
                        return;
                    }
                }

                if (changedIcon && !TextUtils.isEmpty(local_path)) {
                    // Uploading first means updateUserInfo receives the remote path; if the upload
                    // fails, nothing is saved.
                    uploadSinglePicture(local_path, new UploadListener() {
                        @Override
                        public void onResponse(String remotePath) {
                            avatar = remotePath;
                            updateUserInfo(UserInfoActivity.this,userName,avatar,gender,birthday,email);
                        }

                        @Override
                        public void onError(ApiException e) {

                        }
                    });
                }else{
                    // With no new image, the avatar keeps the URL that was loaded.
                    updateUserInfo(this,userName,avatar,gender,birthday,email);
                }
                break;
        }
    }

    private void showSingleChoiceDialog(){
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
        // This local list from resources shadows the field, and which + 1 stores the first item as
        // gender 1, so the list is assumed to start at the field's index 1 entry.
        final String []genders =getResources().getStringArray(R.array.user_gender_list);
        // -1 opens the dialog with no item selected.
        alertDialog.setSingleChoiceItems(genders, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvUserGender.setText(genders[which]);
                gender = which + 1;
                tv_menu.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }
}
