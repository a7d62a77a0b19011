/*
 * A full-screen screen for writing and posting a comment, open only to logged-in users. It reads
 * the comment type (1 by default), a draft text and a related ID from the launching intent, and
 * restores the draft with the cursor at its end. Leaving by back press or by an unconsumed touch
 * hands the current trimmed text back with RESULT_OK as a draft. Sending posts relation_id, type
 * and content to "v1/comment/create". On success, the returned comment is given the stored user's
 * info and returned under its own result code. isSending blocks duplicate posts and is reset only
 * on error, because success finishes the activity.
 */
package com.welrozo.hss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.welrozo.hss.R;
import com.welrozo.hss.entity.CommentEntity;
import com.welrozo.hss.entity.UserData;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.util.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布评论
 */

public class CommentActivity extends BaseActivity {
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_send)
    TextView tv_send;
    private String defText;
    private int type;
    private String id;

    private boolean isSending = false;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onChildCreate(Bundle extras) {
        if (!Utility.isLogin(this)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            Intent intent = getIntent();
            type = intent.getIntExtra(EXTRA_COMMENT_TYPE, 1);
            defText = intent.getStringExtra(EXTRA_COMMENT_DEF_CONTENT);
            if (!TextUtils.isEmpty(defText)) {
                etComment.setText(defText);
                // The cursor is placed after the last character of the restored draft.
                etComment.setSelection(defText.length());
            }
            // getStringExtra gives null when the extra is absent, and that null goes into the
            // request as relation_id.
            id = intent.getStringExtra(EXTRA_DETAIL_ID);
            //发送按钮
            tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = etComment.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        shortToast(R.string.text_message_comment_content_empty);
                    } else {
                        send(content);
                    }
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        // The draft result must be set before super.onBackPressed() finishes the activity.
        beforeFinish();
        super.onBackPressed();
        overridePendingTransition(R.anim.out_to_bottom, R.anim.out_to_bottom);
    }

    private void beforeFinish() {
        // Blank input is still returned, as an empty string under the draft key.
        String content = etComment.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_COMMENT_DEF_CONTENT, content);
        setResult(RESULT_OK, intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This mirrors onBackPressed for touches no child view consumed, returning the draft and
        // using the same exit animation.
        beforeFinish();
        finish();
        overridePendingTransition(R.anim.out_to_bottom, R.anim.out_to_bottom);
        return true;
    }

    private void send(String content) {
        // The flag is never cleared on success, because the activity finishes.
        if (isSending) {
            return;
        }
        isSending = true;
        // The map holds Object values so that type is sent as an int alongside the string fields.
        Map<String, Object> params = new HashMap<>();
        params.put("relation_id", id);
        params.put("type", type);
        params.put("content", content);
        ApiManager.getInstance().requestPost(this, false, "v1/comment/create", CommentEntity.class, params,
                new SubscriberListener<CommentEntity>() {

                    @Override
                    public void onNext(CommentEntity commentEntity) {
                        shortToast(R.string.text_message_comment_success);
                        Intent intent = new Intent();
                        // If no user data is stored, the comment is returned without user info.
                        UserData userData = Utility.getUserData(CommentActivity.this);
                        if (userData != null) {
                            commentEntity.setUserinfo(userData.getUserinfo());
                        }
                        intent.putExtra(EXTRA_COMMENT, commentEntity);
                        // A posted comment, as distinct from the RESULT_OK draft return.
                        setResult(RESULT_CODE_COMMENT_DONE, intent);
                        finish();
                        overridePendingTransition(R.anim.out_to_bottom, R.anim.out_to_bottom);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The base listener's error handling still runs before the flag is reset,
                        // which allows the user to retry.
                        super.onError(e);
                        isSending = false;
                    }
                });
    }
}
