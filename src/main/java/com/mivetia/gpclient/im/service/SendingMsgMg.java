/*
 * Singleton that tracks chat messages in flight in three maps keyed by transaction id: sending,
 * downloading and uploading. For an upload, changeUploadContentValue replaces the message content
 * with a file-reference marker, persists it and posts events. delUpload then sends whatever
 * content the message holds at that point, so the marker must already be in place. delUpload moves
 * the message into the sending map under the new transaction id that the send returns. From there
 * del marks it sent and persists it, while getErro reports failures from the sending or upload
 * maps. Every public method is synchronized on the one instance, so the maps are never touched
 * concurrently through it.
 */
package com.mivetia.gpclient.im.service;

import android.content.Context;

import com.mivetia.gpclient.im.event.GetUpLoadKeyOk;
import com.mivetia.gpclient.im.event.ImSendChatMsgEvent;
import com.mivetia.gpclient.im.event.SendErro;
import com.mivetia.gpclient.im.event.UploadOk;
import com.mivetia.gpclient.im.logic.ImDataManager;
import com.mivetia.gpclient.im.model.ChatMessage;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;
import com.valvovik.im.SingleChat;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SendingMsgMg
{
	private static SendingMsgMg instance = new SendingMsgMg();
	
	private SendingMsgMg(){}
	
	/**
	 * LinkedHashMap keeps insertion order; putting a message with an id already present replaces
	 * the earlier one.
	 */
	private Map<Long,ChatMessage> sendingMsg = new LinkedHashMap<Long,ChatMessage>();
	
	private Map<Long,ChatMessage> downloadMsg = new LinkedHashMap<Long,ChatMessage>();
	
	private Map<Long,ChatMessage> uploadMsg = new LinkedHashMap<Long,ChatMessage>();
	
	
	public static SendingMsgMg getInstance()
	{
		return instance;
	}
	
	public synchronized void add(ChatMessage message)
	{
		sendingMsg.put(message.getTrancationId(), message);
	}
	
	public synchronized void del(long transtionId,Context context)
	{
		ChatMessage msg = null;
		// The key scan finds the same entry a direct get(transtionId) would.
		for(long key : sendingMsg.keySet())
		{
			if(key == transtionId)
			{
				msg = sendingMsg.get(key);
				break;
			}
		}
		
		if(msg != null)
		{
			msg.setSendTag(1);//成功
			ChatMsgDaoImp.getInstance(context).updateChatMessage(msg);
		}
		
		// Runs even when nothing was found, in which case it changes nothing.
		sendingMsg.remove(transtionId);
	}
	
	public synchronized void addDownload(ChatMessage message)
	{
		downloadMsg.put(message.getTrancationId(), message);
	}
	
	public synchronized void addUpload(ChatMessage message)
	{
		uploadMsg.put(message.getTrancationId(), message);
	}
	
	public synchronized ChatMessage getDownloadMsg(long transtionId)
	{
		ChatMessage msg = null;
		for(long key : downloadMsg.keySet())
		{
			if(key == transtionId)
			{
				msg = downloadMsg.get(key);
				break;
			}
		}
		return msg;
	}
	
	public synchronized ChatMessage getUploadMsg(long transtionId)
	{
		ChatMessage msg = null;
		for(long key : uploadMsg.keySet())
		{
			if(key == transtionId)
			{
				msg = uploadMsg.get(key);
				break;
			}
		}
		return msg;
	}
	
	public synchronized void delDonwload(long transtionId,Context context)
	{
		ChatMessage msg = null;
		for(long key : downloadMsg.keySet())
		{
			if(key == transtionId)
			{
				msg = downloadMsg.get(key);
				break;
			}
		}
		
		if(msg != null)
		{
			// Persists the message with any local path set earlier by changeDownloadloadPathValue;
			// the send tag is left as it is.
			ChatMsgDaoImp.getInstance(context).updateChatMessage(msg);
		}
		downloadMsg.remove(transtionId);
	}
	
	public synchronized void delUpload(long transtionId)
	{
		ChatMessage msg = null;
		for(long key : uploadMsg.keySet())
		{
			if(key == transtionId)
			{
				msg = uploadMsg.get(key);
				break;
			}
		}
		if(msg != null)
		{
			String content = Utils.formatSendContent(2, msg.getContent(), false);
			// PostMsg returns a fresh transaction id, which replaces the upload id on the message.
			// Later del or getErro calls must therefore use this new id.
			long trsId = SingleChat.PostMsg(msg.getTargetId(), content);
			msg.setTrancationId(trsId);
			SendingMsgMg.getInstance().add(msg);
			EventBus.getDefault().post(new UploadOk(msg));
		}
		// transtionId is still the original upload id, so this drops the upload entry while the
		// message lives on in the sending map.
		uploadMsg.remove(transtionId);
	}
	
	public synchronized void changeUploadContentValue(long transtionId,String fileID)
	{
		ChatMessage msg = null;
		for(long key : uploadMsg.keySet())
		{
			if(key == transtionId)
			{
				msg = uploadMsg.get(key);
				break;
			}
		}
		if(msg != null && Utils.applicationContext != null)
		{
			// Builds a marker from a fixed token, the random UUID with its dashes removed (32 hex
			// characters), and the file id. ChatEmotionUtils.handImg matches exactly this shape,
			// so only file ids made of letters and digits render as images.
			String temp = "{6CC86067947941BFBF160C4928C0C446}-["+
						  UUID.randomUUID().toString().replaceAll("-", "")+";"+fileID+"]";
			msg.setContent(temp);
			msg.setSendTag(0);//更新数据库
			ChatMsgDaoImp.getInstance(Utils.applicationContext).updateChatMessage(msg);
			
			// Only the in-memory object gets tag 2; the database row keeps the 0 written just
			// above.
			msg.setSendTag(2);//2 上传成功， 需要发送消息
			//发送消息
			EventBus.getDefault().post(new GetUpLoadKeyOk(msg));
			//更新消息列表
			MsgItem msgitem = new MsgItem();
			msgitem.setMessageType(1001);
			// The long target id is cast to int for the list item and for the head-icon lookup.
			msgitem.setMessageId((int)msg.getTargetId());
			msgitem.setTitle(msg.getNickName());
			msgitem.setDescription(Utils.applicationContext.getText(R.string.chat_msg_image).toString());
			msgitem.setTimestamp(msg.getTimestamp());
			msgitem.setImgurl(LocalAccountInfo.getHeadIconUrl(ImDataManager.getInstance().getFriendHeadIcon(msgitem.getMessageId())));
			msgitem.setRedDotVisisble(false);
			EventBus.getDefault().post(new ImSendChatMsgEvent(msgitem));

		}
	}
	/**
	 * Updates only the in-memory message; the path reaches the database when delDonwload persists
	 * it.
	 */
	public synchronized void changeDownloadloadPathValue(long transtionId,String filePath)
	{
		ChatMessage msg = null;
		for(long key : downloadMsg.keySet())
		{
			if(key == transtionId)
			{
				msg = downloadMsg.get(key);
				break;
			}
		}
		if(msg != null)
		{
			msg.setLocalUrl(filePath);
		}
	}
	
	/**
	 * Checks the sending map first, then the upload map. The first match posts SendErro and is
	 * removed; downloads are never checked. Removing an entry during the for-each is followed at
	 * once by return, so iteration never continues over the changed map.
	 */
	public synchronized void getErro(long transtionId)
	{
		for(long key : sendingMsg.keySet())
		{
			if(key == transtionId)
			{
				ChatMessage msg = sendingMsg.get(key);
				if(msg != null)
				{
					EventBus.getDefault().post(new SendErro(msg));
					sendingMsg.remove(transtionId);
					return;
				}
				break;
			}
		}
		
		for(long key : uploadMsg.keySet())
		{
			if(key == transtionId)
			{
				ChatMessage msg = uploadMsg.get(key);
				if(msg != null)
				{
					EventBus.getDefault().post(new SendErro(msg));
					uploadMsg.remove(transtionId);
					return;
				}
				break;
			}
		}
	}
}
