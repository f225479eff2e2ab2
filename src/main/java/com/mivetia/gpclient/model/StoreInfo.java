/*
 * Plain holder for three store settings: a show flag, a URL and a message, each with a getter and
 * setter. The flag starts false and the strings start null until set.
 */
package com.mivetia.gpclient.model;

public class StoreInfo {
    private boolean store_show;
    private String store_url;
    private String store_msg;

    public boolean getStore_show() {
        return store_show;
    }

    public void setStore_show(boolean store_show) {
        this.store_show = store_show;
    }

    public String getStore_url() {
        return store_url;
    }

    public void setStore_url(String store_url) {
        this.store_url = store_url;
    }

    public String getStore_msg() {
        return store_msg;
    }

    public void setStore_msg(String store_msg) {
        this.store_msg = store_msg;
    }
}
