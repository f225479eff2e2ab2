/*
 * Handles user-setting events from the IM library. A remark-change response is broadcast on the
 * default EventBus as ImFriendUpdate and ImFriendUpdateRemark events. A friend-status event is
 * reduced to a Bundle and sent to the Handler with what 550. The other listed responses are only
 * logged, and OnEvent returns true for every event, including those that fall to the default
 * branch.
 */
package com.mivetia.gpclient.im.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivetia.gpclient.im.event.ImFriendUpdate;
import com.mivetia.gpclient.im.event.ImFriendUpdateRemark;
import com.valvovik.define.EventDefine;
import com.valvovik.listener.IMEventBase;
import com.valvovik.listener.IMListener;
import com.valvovik.protobuf.Userstatus;
import com.valvovik.userinfo.FriendStatusEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserSettingListener implements IMListener {
    private static final String TAG = "UserSettingListener";
    /**
     * May be null; SendToMsg then drops the message silently.
     */
    private Handler mHandler;
    public UserSettingListener(Handler handler){
        mHandler = handler;
    }
    private void SendToMsg(Bundle bundle,int type){
        Message msg;
        msg = new Message();
        msg.what = type;
        msg.setData( bundle  );
        if(mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }
    @Override
    public boolean OnEvent(IMEventBase event) {
        switch (event.getEventType())
        {
            case EventDefine.EVENT_ID_REMARK_USER_C2GS_RSP:
                Log.e(TAG, "备注修改成功");
                // Subscribers on the default bus receive both posts independently of the Handler;
                // the ImFriendUpdate carries null.
                EventBus.getDefault().post(new ImFriendUpdate(null));
                EventBus.getDefault().post(new ImFriendUpdateRemark());
                break;
            case EventDefine.EVENT_ID_UPDATE_USER_SETTINGS_C2GS_RSP:
                Log.v(TAG, "更新用户设置的ack");
                break;
            case EventDefine.EVENT_USER_SETTING_USER_INFOEX:
                Log.v(TAG, "获取用户扩展信息");
                break;
            case EventDefine.EVENT_USER_SETTING_GET:
                Log.v(TAG, "hello");
                break;
            case EventDefine.EVENT_ID_C_CHANGE_STATUS_C2S_RSP:
                Log.v(TAG, "发送状态修改的ack");
                break;
            case EventDefine.EVENT_USER_SETTING_FRIEND_STATUS:
                FriendStatusEvent event1=(FriendStatusEvent)event;
                Log.v(TAG,"更新：  "+event1.getUserId()+"--标志"+event1.getChangedFlag());
                if(event1!=null){
                    // Starts at 100, so only a status whose shifted value is below 100 replaces
                    // it; if none is lower, 100 and an empty xmlStr are sent.
                    int statusGameFlag=100;
                    String xmlStr="";
                    Bundle update_status=new Bundle();
                    update_status.putLong("userid",event1.getUserId());
                    update_status.putInt("flag",event1.getChangedFlag());
                    // Flag 1 adds "status" and flag 2 adds "name"; any other flag sends only
                    // userid, flag, xmlStr and statusGameFlag.
                    if(event1.getChangedFlag()==1){
                        update_status.putInt("status",event1.getStatus());
                    }else if(event1.getChangedFlag()==2){
                        update_status.putString("name",event1.getNickName());
                    }
                    if(event1.getStatusObj()!=null){
                        List<Userstatus.UserStatus.StatusX> statusXList=  event1.getStatusObj().getStatusXList();
                        if(statusXList != null){
                            // 取高16位最小的状态及其描述
                            for (int j=0;j<statusXList.size();j++){
                                int statusInt=statusXList.get(j).getStatus();
                                // Arithmetic shift keeps the sign: 0x00030005 becomes 3, while a
                                // status with the top bit set turns negative and so wins the
                                // minimum.
                                statusInt>>=16;
                                // Strict less-than keeps the first entry on ties; shifted values
                                // 3, 2, 2 take the description of the second entry.
                                if(statusGameFlag>statusInt){
                                    statusGameFlag=statusInt;
                                    xmlStr=statusXList.get(j).getDesc();
                                }
                            }
                        }
                    }
                    update_status.putString("xmlStr",xmlStr);
                    update_status.putInt("statusGameFlag",statusGameFlag);
                    SendToMsg(update_status,550);

                }
                break;
            default:
                break;
        }


        return true;
    }
}
