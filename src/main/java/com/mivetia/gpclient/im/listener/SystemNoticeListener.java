/*
 * Routes three IM event kinds. Received system notices are copied into a SystemMsg list sent with
 * what 501, and raw platform data events are forwarded as text with what 600. Packet timeouts skip
 * the Handler and go to the SendingMsgMg singleton by transaction id. Any other event type is
 * ignored, and OnEvent returns true in every case.
 */
package com.mivetia.gpclient.im.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivetia.gpclient.im.model.SystemMsg;
import com.mivetia.gpclient.im.service.SendingMsgMg;
import com.valvovik.define.EventDefine;
import com.valvovik.listener.IMEventBase;
import com.valvovik.listener.IMListener;
import com.valvovik.net.packetTimeoutWatchEvent;
import com.valvovik.platform.message.platform_message_event;
import com.valvovik.systemnotice.system_notice_packetEvent;

import java.util.ArrayList;

/**
 * Description:系统消息
 */
public class SystemNoticeListener implements IMListener {
    private static final String TAG= "SystemNoticeListener";
    /**
     * May be null; SendToMsg then drops the message silently.
     */
    private Handler mHandler;
    public SystemNoticeListener(Handler handler){
        mHandler = handler;
    }

    /**
     * 发送消息给handler
     * @param bundle
     * @param type
     */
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
            //系统通知
            case EventDefine.EVENT_SYSTEM_NOTICE_RECV:
                system_notice_packetEvent myEvent = (system_notice_packetEvent) event;
                // Notices are read by index from 0 to count - 1; with a count of 0, an empty list
                // is still sent as message 501.
                int iNoticeCount = myEvent.GetNoticeCount();
                ArrayList<SystemMsg> msgList =new ArrayList<SystemMsg>();
                for(int i=0; i<iNoticeCount; i++){
                    SystemMsg item=new SystemMsg( myEvent.GetMessageID(i),myEvent.Getcategory(i),myEvent.Getcontent(i));
                    msgList.add(item);
                }
                Bundle bundle=new Bundle();
                bundle.putSerializable("list",msgList);
                SendToMsg(bundle,501);
                break;
            case EventDefine.EVENT_PACKET_TIME_OUT:
                if(event != null) {
                    packetTimeoutWatchEvent myEvent2 = (packetTimeoutWatchEvent)event;
                    // The timed-out packet's transaction id goes to SendingMsgMg.getErro; this is
                    // the only path in this listener that does not use the Handler.
                    SendingMsgMg.getInstance().getErro( myEvent2.GetuiTransactionId());
                }
                break;
            case EventDefine.EVENT_RECV_DATA:
                platform_message_event myevent=(platform_message_event)event;
                if(myevent != null){
                    Log.d(TAG,"msg:"+myevent.getMsg()+"msgtype:"+myevent.getEventType());
                    Bundle bundle1=new Bundle();
                    bundle1.putString("msg",myevent.getMsg());
                    // Because the switch matched, this value always equals EVENT_RECV_DATA.
                    bundle1.putInt("type",myevent.getEventType());
                    SendToMsg(bundle1,600);
                }
                break;

        }
        return true;
    }
}
