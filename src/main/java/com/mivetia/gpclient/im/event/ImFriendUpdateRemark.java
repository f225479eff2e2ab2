package com.mivetia.gpclient.im.event;

/**
 * Event with no state; an instance says nothing beyond its class.
 */
public class ImFriendUpdateRemark {

    public ImFriendUpdateRemark() {
    }
}
