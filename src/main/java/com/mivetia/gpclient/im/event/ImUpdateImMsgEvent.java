package com.mivetia.gpclient.im.event;

import com.mivetia.gpclient.model.MsgItem;

/**
 * Holds one MsgItem, null after the empty constructor and set either at construction or later
 * through setMsgItem.
 */
public class ImUpdateImMsgEvent {

    private MsgItem msgItem = null;

    public ImUpdateImMsgEvent() {

    }
    public ImUpdateImMsgEvent(MsgItem msgItem) {
        this.msgItem = msgItem;
    }
    public MsgItem getMsgItem() {
        return msgItem;
    }
    public void setMsgItem(MsgItem msgItem) {
        this.msgItem = msgItem;
    }

}
