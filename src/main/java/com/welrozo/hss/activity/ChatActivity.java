/*
 * A full-screen input screen that posts a chat message and then closes, open only to logged-in
 * users; anyone else is sent to LoginActivity and this screen finishes. The send button passes the
 * trimmed text to send(), which posts it to "v1/talking/send" and, when entries come back, stores
 * them through DbUtil, broadcasts them on EventBus and finishes. A layout listener on the root
 * view watches how far its bottom edge moves, and any touch event that reaches the activity also
 * routes through onBackPressed to close the screen.
 */
package com.welrozo.hss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welrozo.hss.R;
import com.welrozo.hss.entity.ChatEntity;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.util.DbUtil;
import com.welrozo.hss.util.Utility;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChatActivity extends BaseActivity implements View.OnLayoutChangeListener {
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;
    @BindView(R.id.tv_send)
    TextView tv_send;

    /**
     * The minimum change in the root view's bottom edge, in pixels, that onLayoutChange treats as
     * the keyboard opening or closing.
     */
    private int keyHeight;

    private boolean isSending = false;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onChildCreate(Bundle extras) {
        // A third of the display height, so on a 1920 px tall display a move of more than 640 px
        // is needed.
        keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;
        etComment.setHint(R.string.text_hint_chat_content);
        // This is registered before the login check, so it is attached even on the path that
        // redirects to LoginActivity and finishes.
        rl_root.addOnLayoutChangeListener(this);
        if (!Utility.isLogin(this)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            //发送按钮
            tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimming makes whitespace-only input count as empty, so it shows the toast
                    // instead of sending.
                    String content = etComment.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        shortToast(R.string.text_message_chat_content_empty);
                    } else {
                        send(content);

                    }
                }
            });
            etComment.requestFocus();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onBackPressed();
        return true;
    }

    private void send(String content) {
        // Stops repeated taps from posting the same message twice. The flag is cleared when the
        // reply or error arrives; a non-empty reply also finishes the activity.
        if (isSending) {
            return;
        }
        isSending = true;
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        ApiManager.getInstance().requestPost(this, true, "v1/talking/send", ChatEntity[].class, params,
                new SubscriberListener<ChatEntity[]>() {

                    @Override
                    public void onNext(ChatEntity[] chatEntities) {
                        isSending = false;
                        // An empty array leaves the screen open with the flag already cleared, so
                        // the user can send again.
                        List<ChatEntity> list = Arrays.asList(chatEntities);
                        if (list.size() > 0) {
                            // The entries are saved locally first, and then the same array is
                            // posted on EventBus to subscribers of ChatEntity[].
                            DbUtil.getChatService().saveChatList(list);
                            EventBus.getDefault().post(chatEntities);
                            finish();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The base listener's error handling still runs before the flag is reset,
                        // which allows a retry.
                        super.onError(e);
                        isSending = false;
                    }
                });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Requiring both bottoms to be non-zero skips the first layout pass, where oldBottom is 0.
        // With keyHeight 640, a bottom going from 1920 to 1100 (a change of 820) counts as
        // opening, and going back from 1100 to 1920 counts as closing and leaves the screen;
        // changes of 640 or less match neither branch.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            Utility.log("监听到软件盘弹起");

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            Utility.log("监听到软件盘关闭");
            onBackPressed();

        }
    }
}
