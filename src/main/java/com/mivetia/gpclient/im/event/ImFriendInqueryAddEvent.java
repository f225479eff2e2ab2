package com.mivetia.gpclient.im.event;

import com.mivetia.gpclient.model.MsgItem;

/**
 * Carries one MsgItem, supplied by its only constructor and replaceable through setItem.
 */
public class ImFriendInqueryAddEvent {

    private MsgItem item = null;

    public ImFriendInqueryAddEvent(MsgItem item) {
        this.item = item;
    }

    public MsgItem getItem() {
        return item;
    }
    public void setItem(MsgItem item) {
        this.item = item;
    }
}
