/*
 * Tests the chat and message stores behind DbUtil against the logged-in user. Chat entries saved
 * under one user must stay hidden from a logged-out session and from other users. They must come
 * back newest first, limited by a createdAt cutoff and a page size. Notices must keep their read
 * state when saved again.
 */
package com.welrozo.hss.dbservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.entity.ChatEntity;
import com.welrozo.hss.entity.MessageItem;
import com.welrozo.hss.util.DbUtil;
import com.welrozo.hss.util.Utility;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbServiceTest extends AppTestCase {

    private static ChatEntity chat(long id, long createdAt) {
        return new ChatEntity(id, "消息" + id, 1, 1, createdAt, null, null);
    }

    /**
     * Fetches one page of the current user's chat ids, older than before, with at most pageSize
     * entries.
     */
    private List<Long> ids(long before, int pageSize) {
        List<Long> ids = new ArrayList<>();
        for (ChatEntity entity : DbUtil.getChatService().getChatList(app(), before, pageSize)) {
            ids.add(entity.getId());
        }
        return ids;
    }

    @Test
    public void chatListHoldsOnlyTheUsersOlderEntriesNewestFirst() {
        ChatService chats = DbUtil.getChatService();
        loginAs("13800000001");
        // createdAt values 100, 300 and 200 are given out of order, so the newest-first order must
        // come from the store.
        chats.saveChatList(new ArrayList<>(Arrays.asList(chat(1, 100), chat(2, 300), chat(3, 200))));
        Utility.logout(app());
        assertTrue(ids(Long.MAX_VALUE, 20).isEmpty());

        loginAs("13800000005");
        chats.saveChatList(new ArrayList<>(Arrays.asList(chat(4, 150))));
        assertEquals(Arrays.asList(4L), ids(Long.MAX_VALUE, 20));
        Utility.logout(app());
        loginAs("13800000001");
        assertEquals(Arrays.asList(2L, 3L, 1L), ids(Long.MAX_VALUE, 20));
        // A cutoff of 300 drops id 2, whose createdAt is exactly 300, so the cutoff is strict.
        assertEquals(Arrays.asList(3L, 1L), ids(300, 20));
        // A page size of 2 keeps the two newest entries, ids 2 and 3.
        assertEquals(Arrays.asList(2L, 3L), ids(Long.MAX_VALUE, 2));
    }

    @Test
    public void noticeStaysReadWhenSavedAgain() {
        MessageService messages = DbUtil.getMessageService();
        messages.saveMessage(new MessageItem(1L, "通知", "", "", 100, false));
        assertEquals(1, messages.getUnreadCount());
        // Marked read through a separate but equal item, so read state is matched by notice data
        // rather than by object identity.
        messages.setRead(new MessageItem(1L, "通知", "", "", 100, false));
        MessageItem again = new MessageItem(1L, "通知", "", "", 100, false);
        // Saving the same notice again with its read flag false must not reset its stored read
        // state.
        messages.saveMessage(again);
        assertTrue(messages.isRead(again));
        messages.saveMessage(new MessageItem(2L, "新通知", "", "", 200, false));
        // Only the new notice 2 counts as unread.
        assertEquals(1, messages.getUnreadCount());
        assertFalse(messages.isRead(new MessageItem(2L, "新通知", "", "", 200, false)));
    }
}
