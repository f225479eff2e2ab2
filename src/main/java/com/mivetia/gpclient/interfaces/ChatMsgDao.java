/*
 * Declares the storage operations for chat messages: listing them by user id, time value and a
 * begin/end range, finding the oldest item, inserting with or without a returned id, updating,
 * checking a collect flag, counting, looking up by id, and deleting by id or by friend.
 */
package com.mivetia.gpclient.interfaces;

import com.mivetia.gpclient.im.model.ChatMessage;

import java.util.List;

/**
 * 聊天消息记录CRUD类
 *
 */
public interface ChatMsgDao {
	/**
	 * 获取聊天消息
	 */
	public List<ChatMessage> allChatMessages(int userId, int time, long begin, long end);

	/**
	 找出最开始的联系人那一个
     */
	public ChatMessage getOldestItem();
	/**
	 * 插入聊天消息
	 *
	 */
	public boolean insertChatMessage(ChatMessage chatMessage);

	/**
	 * 插入聊天消息
	 *
	 */
	public int insertChatMessageReturnId(ChatMessage chatMessage);

	/**
	 * 更新聊天消息
	 *
	 */
	public boolean updateChatMessage(ChatMessage chatMessage);

	/**
	 * 查询
	 *
	 */
	public boolean hasCollect(int id);

	public int getCount();

	public ChatMessage getChatMessageById(int id);

	public boolean deletAll(long friend, String frendName);

	public boolean deleteById(int id);

}
