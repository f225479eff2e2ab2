/*
 * Holds two counts kept as strings rather than numbers, with package-private fields and public
 * getters and setters. Both stay null until set.
 */
package com.mivetia.gpclient.model;

public class UserTongBaoInfo {

    // 钻石
    String creditCount;
    // 礼券
    String billCount;

    public String getCreditCount() {
        return creditCount;
    }

    public void setCreditCount(String creditCount) {
        this.creditCount = creditCount;
    }

    public String getBillCount() {
        return billCount;
    }

    public void setBillCount(String billCount) {
        this.billCount = billCount;
    }
}
