/*
 * Turns group events from the IM library into Handler messages. A group-list event becomes a list
 * of FriendGroupInfo sent with what 500. A group-action event becomes one FriendGroupInfo plus raw
 * action and result codes, sent with what 502. The receiver reads each Bundle by the string keys
 * set here, and any other event type is ignored while OnEvent still returns true.
 */
package com.mivetia.gpclient.im.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mivetia.gpclient.im.model.FriendGroupInfo;
import com.valvovik.define.EventDefine;
import com.valvovik.group.GroupActionEvent;
import com.valvovik.group.GroupListEvent;
import com.valvovik.listener.IMEventBase;
import com.valvovik.listener.IMListener;
import com.valvovik.protobuf.ClientProtoBuf;

import java.util.ArrayList;

/**
 * Description:群操作
 */
public class GroupListener implements IMListener {

    /**
     * Must be non-null, because SendToMsg calls sendMessage on it without a check.
     */
    private Handler handler = null;

    public GroupListener(Handler h) {
        handler = h;
    }

    /**
     * 把消息发送个handler
     * @param bundle
     * @param MsgType
     */
    private void SendToMsg(Bundle bundle,int MsgType){
        // Wraps the bundle in a new Message whose what field is the code the receiver switches on;
        // the Handler processes it later on its own thread.
        Message msg = new Message();
        msg.what = MsgType;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public boolean OnEvent(IMEventBase event) {
        switch (event.getEventType()) {
            case EventDefine.EVENT_GROUP_GET_LIST:
                GroupListEvent gpEvent = (GroupListEvent) event;
                ArrayList<FriendGroupInfo> groupList = new ArrayList<>();
                Bundle bundle = new Bundle();
                // Stays 0 when the cast event is null, so the receiver still gets message 500 with
                // count 0 and an empty list.
                int count = 0;
                if (gpEvent != null) {
                    count = gpEvent.Count();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            // Null entries are skipped, so the list can be shorter than the
                            // "count" sent beside it; e.g. count 3 with one null index gives a
                            // list of 2.
                            if (gpEvent.getGroupIdByIndex(i) != null) {
                                ClientProtoBuf.Group group = gpEvent.getGroupIdByIndex(i);
                                FriendGroupInfo groupinfo = new FriendGroupInfo();
                                groupinfo.setGroupId(group.getID());
                                groupinfo.setGroupName(group.getName());
                                groupList.add(groupinfo);
                            }
                        }
                    }
                }
                bundle.putInt("count", count);
                bundle.putSerializable("groupList", groupList);
                SendToMsg(bundle, 500);
                break;
            case EventDefine.EVENT_GROUP_ACTION:
                GroupActionEvent gpEventAct = (GroupActionEvent)event;

                ClientProtoBuf.Group group = gpEventAct.getGroup();
                FriendGroupInfo groupInfo = new FriendGroupInfo();
                // The action and the header result are passed through unchanged; interpreting them
                // is left to the Handler.
                int actionInt = gpEventAct.getmAction();
                int resultInt = gpEventAct.mhead.iResult;
                Bundle bundle_groupManger = new Bundle();
                bundle_groupManger.putInt("resultInt", resultInt);
                bundle_groupManger.putInt("actionInt",actionInt);
                // With no group attached, an empty FriendGroupInfo is still sent, so the
                // "groupInfo" key is always present.
                if(group != null){
                    groupInfo.setGroupId(group.getID());
                    groupInfo.setGroupName(group.getName());
                }
                bundle_groupManger.putSerializable("groupInfo", groupInfo);
                SendToMsg(bundle_groupManger,502);
        }

        return true;
    }
}
