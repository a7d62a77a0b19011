/*
 * Lazily builds one ChatService and one MessageService around the matching DAOs from DbCore's
 * session, then hands out the cached instances through static getters.
 */
package com.welrozo.hss.util;

import com.welrozo.hss.dao.ChatEntityDao;
import com.welrozo.hss.dao.MessageItemDao;
import com.welrozo.hss.dbservice.ChatService;
import com.welrozo.hss.dbservice.DbCore;
import com.welrozo.hss.dbservice.MessageService;

public class DbUtil {

	private static ChatService chatService;
	private static MessageService messageService;

	private static ChatEntityDao getChatDao() {
		return DbCore.getDaoSession().getChatEntityDao();
	}

	private static MessageItemDao getMessageDao() {
		return DbCore.getDaoSession().getMessageItemDao();
	}

	/**
	 * DbCore's session is read only on the first call, so it must be ready by then. Later calls
	 * return the same cached service.
	 */
	public static ChatService getChatService() {
		if (chatService == null)
			chatService = new ChatService(getChatDao());
		return chatService;
	}

	public static MessageService getMessageService() {
		if (messageService == null)
			messageService = new MessageService(getMessageDao());
		return messageService;
	}

}
