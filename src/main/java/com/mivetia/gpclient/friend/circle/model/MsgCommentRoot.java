package com.mivetia.gpclient.friend.circle.model;

import java.util.List;

/**
 * Answer of get_message_comment_infos: code, msg and the list of comments.
 */
public class MsgCommentRoot extends BaseModel {
	private List<MsgComment> data;

	public List<MsgComment> getData() {
		return data;
	}

	public void setData(List<MsgComment> data) {
		this.data = data;
	}
}
