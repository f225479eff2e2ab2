/*
 * Keeps a process-wide in-memory store of MessageNode objects and offers counts, lookup by
 * transaction id, per-user listing and removal. The static ConcurrentHashMap is the store, and
 * queries use only its keys. Iteration follows hash order, not insertion order, so lookups and
 * listings come back in no fixed order.
 */
package com.valvovik.im;

import com.valvovik.message.MessageNode;
import com.valvovik.message.MessagesReaderListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*-----------------------------
 * 模块名      ： IMMessage
 * 功能描述   ：处理IMSDK所有消息，单列
 * 
 -----------------------------*/
public class IMMessage {
	private static IMMessage mIMMessage = null;
	/**
	 * Each value is the map size just before the put; for example, the third message is stored
	 * with 2. After removals, these values can repeat.
	 */
	private static Map<MessageNode,Integer> MsgList = new ConcurrentHashMap<MessageNode,Integer>();
	
	
	/**
	 * 取单列实例
	 * @return
	 */
	public static IMMessage GetInstance()
	{
		// Lazy creation without locking. The instance has no state of its own, because the map is
		// static.
		if(mIMMessage == null)
		{
			mIMMessage = new IMMessage();
		}
		return mIMMessage;
	}
	/**
	 * 取出所有消息数量
	 * @return
	 */
	public long getMessageCount()
	{
		return MsgList.size();
	}
	
	/**
	 * 取出未读消息数量
	 * @return
	 */
	public long getNotReadCount(){
		long result = 0 ;
		// Counts each stored node whose getIsRead is false. An empty store gives 0.
		for(Map.Entry<MessageNode, Integer> node : MsgList.entrySet())
		{
			if(node.getKey().getIsRead() == false)
			{
				result++;
			}
		}
		
		return result;
	}

	/**
	 * 删除某用户的消息
	 * @param UserId
	 * @return 删除消息条目
	 */
	public long removeUserMsg(long UserId)
	{
		long result = 0;
		// ConcurrentHashMap iterators allow removal during iteration, so removing the current key
		// does not throw. A message matches when the user is its sender or its recipient, and it
		// is counted once even if both.
		for(Map.Entry<MessageNode, Integer> node : MsgList.entrySet())
		{
			if(node.getKey().getFromId() == UserId)
			{
				MsgList.remove(node.getKey());
				result++;
			}
			else if(node.getKey().getToId() == UserId)
			{
				MsgList.remove(node.getKey());
				result++;
			}
		}
		
		return result;
	}
	
	/**
	 * 发送数据确认
	 * 
	 * @param TransactionId
	 *            事务Id
	 * */
	public boolean SendMsgConfim(long TransactionId) {
		boolean result = false;
		for (Map.Entry<MessageNode, Integer> node : MsgList.entrySet()) {
			// Stops at the first match, so if transaction ids repeat, only one node is marked as
			// sent.
			if (node.getKey().getTransactionId() == TransactionId) {
				node.getKey().setIsSendSucc(true);
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 根据事务ID取出节点
	 * 
	 * @param TransactionId
	 *            事务Id
	 * @return 消息节点
	 * */
	public MessageNode getNodeByTranId(long TransactionId) {
		MessageNode result = null;
		for (Map.Entry<MessageNode, Integer> node : MsgList.entrySet()) {
			if (node.getKey().getTransactionId() == TransactionId) {
				result = node.getKey();
				break;
			}
		}
		return result;
	}

	/**
	 * 根据用户ID取得与某个人所有会话消息
	 * 
	 * @param UserId
	 * @param msgReader
	 *            消息读取监听器
	 * 
	 * */
	public void getMessagesById(long UserId, MessagesReaderListener msgReader) {
		// Matches only messages sent by UserId, not those sent to it. A null reader skips every
		// callback.
		for (Map.Entry<MessageNode, Integer> node : MsgList.entrySet()) {
			if (node.getKey().getFromId() == UserId) {
				if (msgReader == null)
					continue;
				msgReader
						.OnShowMessage(node.getKey().getMsgType(), node.getKey().getIsRead(),
								node.getKey().getMsgTitle(),
								node.getKey().getMsgContent(),
								node.getKey().getMsgTime(),
								node.getKey().getFromId(),
								node.getKey().getToId(),
								node.getKey().getTransactionId());
			}
		}
	}
	/**
	 * 插入一个消息
	 * @param msg 消息
	 * @return 总共消息长度
	 */
	public int addMessage(MessageNode msg)
	{
		// Keys are matched by MessageNode equals and hashCode, so adding an equal node replaces
		// its value instead of raising the count.
		MsgList.put(msg, MsgList.size());
		return MsgList.size();
	}
}
