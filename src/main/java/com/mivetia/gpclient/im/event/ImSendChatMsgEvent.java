package com.mivetia.gpclient.im.event;

import com.mivetia.gpclient.model.MsgItem;

/**
 * Carries a MsgItem, which is null when built with the no-argument constructor and setMsg is never
 * called.
 */
public class ImSendChatMsgEvent {

    private MsgItem msg = null;

    public ImSendChatMsgEvent() {
    }
    public ImSendChatMsgEvent(MsgItem msg) {
        this.msg = msg;
    }
    public MsgItem getMsg() {
        return msg;
    }
    public void setMsg(MsgItem msg) {
        this.msg = msg;
    }

}
