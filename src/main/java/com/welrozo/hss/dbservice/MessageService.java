package com.welrozo.hss.dbservice;

import com.welrozo.hss.dao.MessageItemDao;
import com.welrozo.hss.entity.MessageItem;

/**
 * The home notices seen so far, with their local read flag.
 */
public class MessageService {

    private MessageItemDao messageItemDao;

    public MessageService(MessageItemDao messageItemDao) {
        this.messageItemDao = messageItemDao;
    }

    /**
     * Stored notices not yet opened.
     */
    public int getUnreadCount() {
        return (int) messageItemDao.queryBuilder()
                .where(MessageItemDao.Properties.IsRead.eq(false))
                .count();
    }

    /**
     * Stores the latest notice; one already stored keeps its read flag.
     */
    public void saveMessage(MessageItem item) {
        MessageItem stored = messageItemDao.load(item.getId());
        if (stored != null) {
            item.setIsRead(stored.getIsRead());
        }
        messageItemDao.insertOrReplace(item);
    }

    public boolean isRead(MessageItem item) {
        MessageItem stored = messageItemDao.load(item.getId());
        return stored != null && stored.getIsRead();
    }

    public void setRead(MessageItem item) {
        item.setIsRead(true);
        messageItemDao.insertOrReplace(item);
    }
}
