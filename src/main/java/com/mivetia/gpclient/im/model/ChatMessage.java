/*
 * Carries one chat message between the network, storage and the UI as a Serializable bean: who
 * sent it, its text or image data, when it was sent, where it goes, its type code and its send
 * state. Integer constants name the type codes and send states, but the fields accept any int.
 * compareTo orders messages by timestamp so lists of them can be sorted chronologically.
 */
package com.mivetia.gpclient.im.model;

import java.io.Serializable;

public class ChatMessage implements Serializable,Comparable<ChatMessage>{
	
	/**
	 * Type codes for msgType; MSG_TIP_TYPE is the largest int value, so it never equals any of the
	 * small codes above.
	 */
	public final static int MSG_UNKONW_TYPE = -1;
	public final static int MSG_PROMPT_TYPE = 0;
	public final static int MSG_TEXT_TYPE = 1;
	public final static int MSG_IMAGE_TYPE = 2; 
	public final static int MSG_SHARE_TYPE = 10;
	public final static int MSG_CARD_TYPE = 11; 
	
	public final static	int  MSG_TYPE_SYS = 0xff;
	public final static int  MSG_TIP_TYPE = 0x7fffffff;
	// define the simple status in send view
	public final static int  NO_SEND = 0;
	public final static int  SEND_SUCCESS = 1;
	public final static int  SENDING = 2;
	
	
	/*begin : sended data*/
	private long sendId;
	/* end */
	
	/* begin : db field*/
	private int id;
	/* end */	
	
	
	/* begin : info about sender*/
	private String account;
	private String nickName;
	/* end */
	
	/*begin : meesage info*/
	private String content;
	private long timestamp;
	private long targetId;
	/* end */
	
	/*fixed message type in send and recv*/
	private int msgType;
	
	private int sendTag;
    private String senderImg;
	
	/*begin image msg*/
	private String localUrl; 
	private String remoteHighUrl;
	private String remoteLowUrl;
	private long fileSize;
	/*end image msg*/
	
	private long trancationId;
	
	public long getSendId() {
		return sendId;
	}
	public void setSendId(long sendId) {
		this.sendId = sendId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}
	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getSendTag() {
		return sendTag;
	}

	public void setSendTag(int sendTag) {
		this.sendTag = sendTag;
	}

	public String getSenderImg() {
		return senderImg;
	}

	public void setSenderImg(String senderImg) {
		this.senderImg = senderImg;
	}
	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getRemoteHighUrl() {
		return remoteHighUrl;
	}

	public void setRemoteHighUrl(String remoteHighUrl) {
		this.remoteHighUrl = remoteHighUrl;
	}

	public String getRemoteLowUrl() {
		return remoteLowUrl;
	}

	public void setRemoteLowUrl(String remoteLowUrl) {
		this.remoteLowUrl = remoteLowUrl;
	}
	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	/**
	 * Leaves msgType, sendTag, id and the image fields at their defaults: 0 for numbers, which
	 * matches MSG_PROMPT_TYPE and NO_SEND, and null for strings.
	 */
	public ChatMessage(long sendId, String account, String nickName,
			String content, long timestamp) {
		super();
		this.sendId = sendId;
		this.account = account;
		this.nickName = nickName;
		this.content = content;
		this.timestamp = timestamp;
	}

	public ChatMessage() {
		super();
	}

	/**
	 * Prints only the sender, content, timestamp and type; ids other than sendId, image data and
	 * send state are left out.
	 */
	@Override
	public String toString() {
		return "ChatMessage [sendId=" + sendId + ", account=" + account
				+ ", nickName=" + nickName + ", content=" + content
				+ ", timestamp=" + timestamp + ", msgType=" + msgType + "]";
	}
	public long getTrancationId() {
		return trancationId;
	}
	public void setTrancationId(long trancationId) {
		this.trancationId = trancationId;
	}
	/**
	 * Orders by timestamp ascending using comparisons rather than subtraction, so large long
	 * values can't overflow: 5 against 9 gives -1, putting the earlier message first. Equal
	 * timestamps return 0, so the stable Collections.sort keeps such messages in their existing
	 * order, while a TreeSet would keep only one of them.
	 */
	@Override
	public int compareTo(ChatMessage other) {
		if ( other.getTimestamp() == this.timestamp)
			return 0;
		else if ( other.getTimestamp() < this.timestamp)
			return 1;
		else
			return -1;
	}
}
