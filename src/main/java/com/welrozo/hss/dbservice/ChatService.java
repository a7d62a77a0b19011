package com.welrozo.hss.dbservice;

import android.content.Context;

import com.welrozo.hss.MyApplication;
import com.welrozo.hss.dao.ChatEntityDao;
import com.welrozo.hss.entity.ChatEntity;
import com.welrozo.hss.entity.UserData;
import com.welrozo.hss.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Local chat history, kept per logged-in user (ChatEntity.owner: the user's mobile).
 */
public class ChatService {

    private ChatEntityDao chatEntityDao;

    public ChatService(ChatEntityDao chatEntityDao) {
        this.chatEntityDao = chatEntityDao;
    }

    /**
     * Stores the entries for the logged-in user; an entry with the same id is replaced.
     */
    public void saveChatList(List<ChatEntity> list) {
        String owner = getOwner(MyApplication.getContext());
        for (ChatEntity chatEntity : list) {
            chatEntity.setOwner(owner);
        }
        chatEntityDao.insertOrReplaceInTx(list);
    }

    /**
     * Up to pageSize of the logged-in user's entries created before beforeCreatedAt (seconds),
     * newest first; empty when nobody is logged in.
     */
    public List<ChatEntity> getChatList(Context context, long beforeCreatedAt, int pageSize) {
        String owner = getOwner(context);
        if (owner == null) {
            return new ArrayList<>();
        }
        return chatEntityDao.queryBuilder()
                .where(ChatEntityDao.Properties.Owner.eq(owner),
                        ChatEntityDao.Properties.Created_at.lt(beforeCreatedAt))
                .orderDesc(ChatEntityDao.Properties.Created_at, ChatEntityDao.Properties.Id)
                .limit(pageSize)
                .list();
    }

    private static String getOwner(Context context) {
        UserData userData = Utility.getUserData(context);
        return userData == null ? null : userData.getMobile();
    }
}
