package com.mivetia.gpclient.im.event;

import com.mivetia.gpclient.model.MsgItem;

/**
 * Holds an optional MsgItem; the no-argument constructor leaves it null until setMsg is called.
 */
public class ImFriendDelEvent {

    private MsgItem msg = null;

    public ImFriendDelEvent() {
    }
    public ImFriendDelEvent(MsgItem msg) {
        this.msg = msg;
    }
    public MsgItem getMsg() {
        return msg;
    }
    public void setMsg(MsgItem msg) {
        this.msg = msg;
    }

}
