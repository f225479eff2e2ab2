package com.mivetia.gpclient.friend.circle.model;

import java.util.List;

/**
 * Answer of get_message_infos: code, msg and data holding one page of messages.
 */
public class FriendCircleMsgRoot extends BaseModel {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		private List<FriendCircleMsg> messages;

		public List<FriendCircleMsg> getMessages() {
			return messages;
		}

		public void setMessages(List<FriendCircleMsg> messages) {
			this.messages = messages;
		}
	}
}
