/*
 * Wraps a group response payload as a listener event. The constructor parses the bytes into a
 * ClientProtoBuf.Group. GroupPacket.OnGroupRSP then fills in the action, result and transaction id
 * through the setters before passing the event to IMListenerMgr.proc.
 */
package com.valvovik.group;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

public class GroupActionEvent extends IMEventBase {

	private ClientProtoBuf.Group group = null;
	private long   mTranId;
	private int    mAction;
	private int	   mResult;
		
	public GroupActionEvent(int EventType,byte[] datas,ProtocolHead headdata,String sTickString,String sTitleString,boolean bPushMessage) {
		super(EventType,datas, headdata, sTickString, sTitleString, bPushMessage);
		try {
			// If the payload cannot be parsed, the stack trace is printed and group stays null, so
			// getGroup can return null.
			group = ClientProtoBuf.Group.parseFrom(datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}
	
	public ClientProtoBuf.Group getGroup() {
		return group;
	}
	
	public long getmTranId() {
		return mTranId;
	}

	public void setmTranId(long mTranId) {
		this.mTranId = mTranId;
	}
	
	public int getmAction() {
		return mAction;
	}

	public void setmAction(int mAction) {
		this.mAction = mAction;
	}

	public int getmResult(){
		return mResult;
	}

	public void setmResult(int mResult){
		this.mResult = mResult;
	}
}
