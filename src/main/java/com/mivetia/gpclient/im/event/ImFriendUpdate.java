package com.mivetia.gpclient.im.event;

import com.mivetia.gpclient.im.model.UserCommonData;

/**
 * Carries a UserCommonData value. The field has package access, so classes in this package can
 * read it without the getter.
 */
public class ImFriendUpdate {
    UserCommonData commonData;

    public ImFriendUpdate(UserCommonData commonData) {
        this.commonData = commonData;
    }

    public UserCommonData getCommonData() {
        return commonData;
    }

    public void setCommonData(UserCommonData commonData) {
        this.commonData = commonData;
    }
}
