/*
 * Feedback form with a character counter, an optional picture and a submit menu item. Text is
 * required on every path: with an empty body the menu only shows a hint, even if a picture was
 * chosen. With text and a picture, the picture is uploaded first and its response string goes into
 * the submission; with text alone, the text is posted directly. A picked picture comes back
 * through onActivityResult, which stores its path and shows a rounded preview.
 */
package com.welrozo.hss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrozo.hss.R;
import com.welrozo.hss.glide.GlideRoundTransform;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.util.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    /**
     * Only used as the upper bound shown in the counter.
     */
    private static final int MAX_FEED_BACK_TEXT_LENGTH = 1000;

    EditText etContent;
    TextView tvInputNum;
    ImageView ivAddImage;

    private String local_path;

    @Override
    protected void onChildCreate(Bundle extras) {
        initTitleBar(LEFT_BACK, R.string.text_title_feed_back, RIGHT_TEXT);
        tv_menu.setText("提交");
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the edit text's current length after each change and passes it, together
                // with 1000, to the counter string resource.
                tvInputNum.setText(getResources().getString(R.string.text_feed_back_input_length,
                        etContent.getText().length(), MAX_FEED_BACK_TEXT_LENGTH));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_menu:
                // Cases: no picture and no text shows the hint; text present submits; a picture
                // with no text reaches the final else and shows the same hint.
                if (TextUtils.isEmpty(local_path) && !check()) {
                    Utility.shortToast(this, R.string.text_feed_back_content_hint);
                } else if (check()) {
                    final String content = etContent.getText().toString().trim();
                    if (!TextUtils.isEmpty(local_path)) {
                        // If the upload fails, nothing is submitted and no message is shown.
                        uploadSinglePicture(local_path,
                                new UploadListener() {
                                    @Override
                                    public void onResponse(String result) {
                                        submit(content, result);
                                    }

                                    @Override
                                    public void onError(ApiException e) {

                                    }
                                });
                    } else {
                        submit(content);
                    }

                } else {
                    Utility.shortToast(this, R.string.text_feed_back_content_hint);
                }
                break;
            case R.id.iv_add_image:
                // The picked picture's result arrives in onActivityResult.
                selectSinglePicture(this);
                break;
        }
    }

    public boolean check() {
        return !TextUtils.isEmpty(etContent.getText().toString().trim());
    }

    /**
     * 提交意见反馈
     *
     * @param content
     */
    private void submit(String content) {
        submit(content, "");
    }

    /**
     * images is only added when non-empty, so a text-only submission omits the key. On success, a
     * toast is shown and the screen closes through onBackPressed.
     */
    private void submit(String content, String images) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        if (!TextUtils.isEmpty(images)) {
            params.put("images", images);
        }
        ApiManager.getInstance().requestPost(this, true, "v1/feed-back/create",
                Object.class, params, new SubscriberListener<Object>() {
                    @Override
                    public void onNext(Object result) {
                        shortToast(R.string.text_feed_back_ok);
                        onBackPressed();
                    }
                });
    }

    private void updatePic(String path) {
        // Keeping the path is what makes the next submission upload this picture.
        local_path = path;
        Glide.with(this).load(local_path)
                .transform(new GlideRoundTransform(this))
                .into(ivAddImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode. Both 1001 and 1002 deliver the path under
        // "Path".
        switch (resultCode) {
            case 1001:
                updatePic(data.getStringExtra("Path"));
                break;
            case 1002:
                updatePic(data.getStringExtra("Path"));
                break;
        }

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_feed_back;
    }
}
