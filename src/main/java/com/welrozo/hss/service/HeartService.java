package com.welrozo.hss.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.welrozo.hss.entity.ChatEntity;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.util.DbUtil;
import com.welrozo.hss.util.Utility;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天心跳. While a user is logged in, it asks every INTERVAL ms for the chat entries newer than the
 * newest one stored, stores them, posts them newest first as ChatEntity[] on EventBus and adds the
 * received ones to "sp_unread_chat_count". Started by MainActivity, stopped by
 * BaseActivity.stopHeartService or by itself once the user logged out.
 */
public class HeartService extends Service {

    private static final long INTERVAL = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running = false;

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // MainActivity starts it on every resume; one poll loop is enough.
        if (!running) {
            running = true;
            handler.post(heartbeat);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        handler.removeCallbacks(heartbeat);
        super.onDestroy();
    }

    private void poll() {
        if (!running) {
            return;
        }
        if (!Utility.isLogin(this)) {
            stopSelf();
            return;
        }
        List<ChatEntity> newest = DbUtil.getChatService().getChatList(this, Long.MAX_VALUE, 1);
        Map<String, Object> params = new HashMap<>();
        params.put("last_id", newest.isEmpty() ? 0 : newest.get(0).getId());
        ApiManager.getInstance().requestGet(this, "v1/talking/list", ChatEntity[].class, params,
                new SubscriberListener<ChatEntity[]>() {
                    @Override
                    public void onNext(ChatEntity[] chatEntities) {
                        if (!running || chatEntities == null || chatEntities.length == 0
                                || !Utility.isLogin(HeartService.this)) {
                            return;
                        }
                        // The server sends them oldest first.
                        List<ChatEntity> list = new ArrayList<>(Arrays.asList(chatEntities));
                        DbUtil.getChatService().saveChatList(list);
                        int received = 0;
                        for (ChatEntity chatEntity : list) {
                            if (chatEntity.getCategory() != 1) {
                                received++;
                            }
                        }
                        if (received > 0) {
                            int unread = Utility.get(HeartService.this, "sp_unread_chat_count", 0);
                            Utility.put(HeartService.this, "sp_unread_chat_count", unread + received);
                        }
                        // The chat tab puts index 0 at the bottom, the newest place.
                        Collections.reverse(list);
                        EventBus.getDefault().post(list.toArray(new ChatEntity[list.size()]));
                    }

                    @Override
                    public void onError(ApiException e) {
                        // No toast from the background: the next beat tries again.
                        Utility.log("heartbeat failed: " + e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        if (running) {
                            handler.postDelayed(heartbeat, INTERVAL);
                        }
                    }
                });
    }
}
