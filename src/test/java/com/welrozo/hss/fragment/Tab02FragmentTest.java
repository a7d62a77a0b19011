/*
 * Tests the chat tab of MainActivity, opened on home index 2, with stored history, paging, sending
 * and logout. store fills the chat store before the tab opens, and openChatTab keeps the activity
 * controller that closeMain tears down after each test. The rows are read from ChatAdapter's list,
 * where index 0 is the newest entry. Messages go out through ApiManager or ChatActivity, and the
 * test checks what reaches the store and the tab, including answers that arrive once HeartService
 * is started.
 */
package com.welrozo.hss.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;
import com.welrozo.hss.activity.ChatActivity;
import com.welrozo.hss.activity.MainActivity;
import com.welrozo.hss.activity.SettingActivity;
import com.welrozo.hss.adapter.ChatAdapter;
import com.welrozo.hss.entity.ChatEntity;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.service.HeartService;
import com.welrozo.hss.util.DbUtil;
import com.welrozo.hss.util.Utility;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tab02FragmentTest extends AppTestCase {

    private static final String USER = "13800000001";

    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) {
            // Pauses, stops and destroys the activity, so its fragments and service launches do
            // not carry into the next test.
            main.pause().stop().destroy();
        }
    }

    /** Stores n sent entries, ids 1..n, a minute apart. */
    private void store(int n) {
        List<ChatEntity> list = new ArrayList<>();
        for (long id = 1; id <= n; id++) {
            // Created times are 60 s apart, so a higher id is always newer.
            list.add(new ChatEntity(id, "消息" + id, 1, 1, 1700000000L + id * 60, null, null));
        }
        DbUtil.getChatService().saveChatList(list);
    }

    /**
     * Stores the controller in main, which closeMain and the tests use; the call fails if no
     * Tab02Fragment was attached.
     */
    private Tab02Fragment openChatTab() {
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("extra_home_index", 2)).setup();
        idle();
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Tab02Fragment) {
                return (Tab02Fragment) fragment;
            }
        }
        throw new AssertionError("no chat tab");
    }

    private List<ChatEntity> shown(Tab02Fragment tab) {
        return ((ChatAdapter) tab.recyclerView.getAdapter()).getList();
    }

    private List<Long> ids(Tab02Fragment tab) {
        List<Long> ids = new ArrayList<>();
        for (ChatEntity entity : shown(tab)) {
            ids.add(entity.getId());
        }
        return ids;
    }

    /**
     * Inclusive and descending; range(45, 26) gives the 20 ids from 45 down to 26.
     */
    private static List<Long> range(long from, long downTo) {
        List<Long> ids = new ArrayList<>();
        for (long id = from; id >= downTo; id--) {
            ids.add(id);
        }
        return ids;
    }

    private void pull(Tab02Fragment tab) throws Exception {
        // The swipe listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called as a finished pull would call it; this depends on the library keeping the field
        // name mListener.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(tab.swipeRefreshLayout)).onRefresh();
        idle();
    }

    private void send(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        // A one-element array lets the anonymous listener set a flag that the lambda below reads.
        boolean[] sent = {false};
        ApiManager.getInstance().requestPost(app(), false, "v1/talking/send", ChatEntity[].class, params,
                new SubscriberListener<ChatEntity[]>() {
                    @Override
                    public void onNext(ChatEntity[] chatEntities) {
                        sent[0] = true;
                    }
                });
        waitFor("sent " + content, () -> sent[0]);
    }

    @Test
    public void chatTabShowsHistoryTwentyAtATimeNewestAtTheBottom() throws Exception {
        loginAs(USER);
        store(45);
        Tab02Fragment tab = openChatTab();
        // The first load shows the 20 newest of 45 entries.
        assertEquals(range(45, 26), ids(tab));
        View bottom = null;
        for (int i = 0; i < tab.recyclerView.getChildCount(); i++) {
            View child = tab.recyclerView.getChildAt(i);
            // The child with the largest bottom edge is the lowest on screen, and it must hold the
            // newest entry.
            if (bottom == null || child.getBottom() > bottom.getBottom()) {
                bottom = child;
            }
        }
        assertEquals("消息45", ((TextView) bottom.findViewById(R.id.tv_content)).getText().toString());

        pull(tab);
        // Each pull adds the next 20 older entries; the second pull finds only 5 left (ids 5 down
        // to 1) and must stop the refresh indicator.
        assertEquals(range(45, 6), ids(tab));
        pull(tab);
        assertEquals(range(45, 1), ids(tab));
        assertFalse(tab.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void messageSentFromChatActivityIsStoredAndShown() {
        loginAs(USER);
        Tab02Fragment tab = openChatTab();
        // With no stored history, the tab shows a single row.
        waitFor("question list", () -> shown(tab).size() == 1);
        tab.tvSend.performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(R.id.et_comment)).setText("你好");
        chat.findViewById(R.id.tv_send).performClick();
        waitFor("chat screen to close", chat::isFinishing);
        // The newest stored entry, fetched with a page size of 1, must be the sent text, and it
        // must also head the tab's list.
        assertEquals("你好", DbUtil.getChatService().getChatList(app(), Long.MAX_VALUE, 1).get(0).getContent());
        assertEquals("你好", shown(tab).get(0).getContent());
    }

    @Test
    public void faqAnswerReachesChatTabThroughHeartService() {
        loginAs(USER);
        Tab02Fragment tab = openChatTab();
        waitFor("question list", () -> shown(tab).size() == 1);
        // MainActivity has asked for HeartService but Robolectric does not run it, so the service
        // is built from the same intent and started by hand after the question is sent.
        Intent service = shadowOf(main.get()).getNextStartedService();
        assertEquals(HeartService.class.getName(), service.getComponent().getClassName());
        send("如何申请帮扶");
        Robolectric.buildService(HeartService.class, service).create().startCommand(0, 1);
        // Three rows: the answer at index 0, the question at 1, and the single row shown on an
        // empty history.
        waitFor("answer", () -> shown(tab).size() == 3);
        assertEquals("在首页点击帮扶申请，阅读申请须知后选择主题并填写表单。", shown(tab).get(0).getContent());
        assertEquals("如何申请帮扶", shown(tab).get(1).getContent());

        send("忘记密码怎么办？");
        // The main looper's clock is moved on 5 s before waiting for the second answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("second answer", () -> shown(tab).size() == 5);
        assertEquals(2, shown(tab).get(0).getCategory());
        // After this second exchange, the stored unread chat count must read 2.
        assertEquals((Integer) 2, Utility.get(app(), "sp_unread_chat_count", 0));
    }

    @Test
    public void logoutClearsChatList() {
        loginAs(USER);
        store(3);
        Tab02Fragment tab = openChatTab();
        assertEquals(3, shown(tab).size());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_logout).performClick();
        // Logging out from SettingActivity must empty the open tab's list at once, without
        // reopening it.
        assertTrue(shown(tab).isEmpty());

        main.get().findViewById(R.id.rb_tab_0).performClick();
        // Switching away and back reloads the tab, which then shows one row with category 3.
        main.get().findViewById(R.id.rb_tab_2).performClick();
        waitFor("question list", () -> shown(tab).size() == 1);
        assertEquals(3, shown(tab).get(0).getCategory());
    }
}
