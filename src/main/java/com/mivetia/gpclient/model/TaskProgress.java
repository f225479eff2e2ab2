/*
 * Holds one progress entry of a task as four ints: an id, a current rate, a threshold and a
 * status, each with a getter and setter. It is Serializable so it can travel inside TaskInfo's
 * rateObj list.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;

public class TaskProgress implements Serializable{
    
    private static final long serialVersionUID = -5516950968264109519L;
    private int cId;
    private int curRate;
    private int threshold;
    private int status;
    public int getcId() {
        return cId;
    }
    public void setcId(int cId) {
        this.cId = cId;
    }
    public int getCurRate() {
        return curRate;
    }
    public void setCurRate(int curRate) {
        this.curRate = curRate;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getThreshold() {
        return threshold;
    }
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
    
    
}
