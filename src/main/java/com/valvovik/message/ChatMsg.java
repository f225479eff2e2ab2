/*
 * Serializable chat record holding send time, text, sender, recipient and a single or team chat
 * flag, ordered by the time string it carries.
 */
package com.valvovik.message;

import com.valvovik.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

public class ChatMsg implements Serializable ,Comparable<ChatMsg>{

	public static final int SINGLE_CHAT = 0;
	public static final int TEAM_CHAT = 1;
	//纯文本类型消息
	private String  MsgTime;//发送消息时间
	private String 	MsgContent;//消息语句
	private String 	MsgFrom;//谁发的
	private String 	MsgTo;//发给谁
	private Integer MsgType;//群聊还是单聊
	
	//通过字符串中的时间 排序
	@Override
	public int compareTo(ChatMsg oth) {
		
		// Stays 0 when either time is null or when both parse to the same moment.
		int result = 0;
		if(this.getMsgTime() != null && oth.getMsgTime() != null)
		{
			String time1;
			String time2;
			String format = null;
			// When both strings are 23 characters long they are parsed whole with an explicit
			// pattern. Otherwise each is cut to its first 19 characters and parsed with a null
			// format, so both must be at least 19 characters long.
			if(this.getMsgTime().length() == oth.getMsgTime().length() && this.getMsgTime().length() == 23 )
			{
				time1 = this.getMsgTime();
				time2 = oth.getMsgTime();
				format = "yyyy-MM-dd HH:mm:ss";
			}else{
				time1 = this.getMsgTime().substring(0, 19);
				time2 = oth.getMsgTime().substring(0, 19);
			}
			Date da1 = DateUtil.str2Date(time1,format);
			Date da2 = DateUtil.str2Date(time2,format);
			// An earlier time on this returns 1 and a later one returns -1, so sorting a list puts
			// the newest message first.
			if(da1.before(da2))
			{
				result = 1;
			}
			else if(da2.before(da1)) 
			{
				result = -1;
			}
		}
		
		return result;
	}
	//取得消息发送时间
	public String getMsgTime() {
		return MsgTime;
	}
	//设置消息发送时间
	public void setMsgTime(String msgTime) {
		MsgTime = msgTime;
	}
	//取得消息类型
	public Integer getMsgType() {
		return MsgType;
	}
	//设置消息类型·
	public void setMsgType(Integer msgType) {
		MsgType = msgType;
	}
	//取得消息内容
	public String getMsgContent() {
		return MsgContent;
	}
	//设置消息内容
	public void setMsgContent(String msgContent) {
		MsgContent = msgContent;
	}
	//取得消息来源
	public String getMsgFrom() {
		return MsgFrom;
	}
	//设置消息发送源
	public void setMsgFrom(String msgFrom) {
		MsgFrom = msgFrom;
	}
	//取出发给谁
	public String getMsgTo() {
		return MsgTo;
	}
	//发给谁
	public void setMsgTo(String msgTo) {
		MsgTo = msgTo;
	}
}
